/*
 * Turns a list of city ids into rows showing the city names from the database, and acts on a
 * tapped row only after the row's animation ends, depending on the mode number from
 * pref.getCityAdd. In mode 0, when online, it adds the city for weather unless checkCity reports
 * it is already saved. Modes 1, 2 and 3 store the city as the time-machine, market or offline
 * city. Each of these three resets the mode to 0, notifies the waiting screens through their
 * static handlers and closes the city screen. The click flag blocks further taps from the start of
 * the animation until a path that stays on the screen sets it back, or until message 1 arrives on
 * the static handler.
 */
package com.app.weatherclock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CityAdapter extends ArrayAdapter<String> {

	Context context;
	int layoutResourceId;   
	/**
	 * Holds city ids, not names; each row resolves its name when it is drawn.
	 */
	ArrayList<String> values=new ArrayList<String>();
	/**
	 * Result of the latest checkCity call; true means the city is already saved.
	 */
	public boolean city_status;
	/**
	 * Tap gate shared by all rows of this adapter.
	 */
	public boolean click = true;
	public ArrayList<String> locations = new ArrayList<String>();
	public  PrefClass pref = new PrefClass();
	/**
	 * Replaced by every new adapter, so message 1 reaches only the most recently built one.
	 */
	public static Handler mHandler;

	public CityAdapter(Context context, int layoutResourceId,
			ArrayList<String> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;		
		this.values = data;
		initHandler();
	}	
	
    @SuppressLint("SetTextI18n") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	// Inflates a new row on each call instead of reusing convertView, and loads the font again
    	// each time.
    	final View row = inflater.inflate(layoutResourceId, parent, false);
        final TextView textView = (TextView) row.findViewById(R.id.city_item);
        final ImageView imageView = (ImageView) row.findViewById(R.id.province_item_icon);
        Typeface fontFa = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
        textView.setTypeface(fontFa);
        DatabaseClass db = new DatabaseClass();
        textView.setText(db.getCityName(context,values.get(position)));
        // The tag keeps the city id so the click handler can read it back without a second lookup.
        textView.setTag(values.get(position));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click){
                    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.listanim);
                    if (CityActivity.mHandler != null) {
                        // Message 4 stops the small spinner on CityActivity.
                        CityActivity.mHandler.sendEmptyMessage(4);
                    }
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Set at animation start, so taps that arrive during the animation are
                            // ignored.
                            click = false;
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Mode 0 adds the city to the weather list; it needs a connection.
                            if (pref.getCityAdd(context) == 0) {
                                if (pref.isOnline(context)) {
                                    DatabaseClass dc = new DatabaseClass();
                                    String cityId = textView.getTag().toString();
                                    city_status = dc.checkCity(context, cityId);
                                    if (!city_status) {
                                        // New city: shows the success icon, calls updateCity with
                                        // flag 1 and sends message 2 to show the loading overlay.
                                        // click stays false until message 1 on this adapter's
                                        // handler calls click_on.
                                        imageView.setImageResource(R.drawable.ic_success);
                                        WeatherClass wc = new WeatherClass();
                                        wc.updateCity(context, cityId, 1);
                                        if (CityActivity.mHandler != null) {
                                            CityActivity.mHandler.sendEmptyMessage(2);
                                        }
                                    } else {
                                        // Already saved: message 5 shows the toast and taps are
                                        // allowed again.
                                        if (CityActivity.mHandler != null) {
                                            CityActivity.mHandler.sendEmptyMessage(5);
                                        }
                                        click = true;
                                    }
                                } else {
                                    // Offline: shows a toast and allows taps again without
                                    // querying.
                                    Toast.makeText(context, "اتصال اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
                                    click = true;
                                }
                            } else if (pref.getCityAdd(context) == 1) {
                                // Resetting the mode to 0 first means the next time this screen
                                // opens it starts in add mode.
                                pref.setCityAdd(context, 0);
                                String cityId = textView.getTag().toString();
                                pref.setTimeCity(context, cityId);
                                //TimeMachine Switch Handler
                                if (TimeMachineActivity.mHandler != null) {
                                    try {
                                        TimeMachineActivity.mHandler.sendEmptyMessage(1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                //Province Activity Handler
                                if (ProvinceActivity.mHandler != null) {
                                    try {
                                        // Message 2 to ProvinceActivity and message 6 to
                                        // CityActivity close both picker screens.
                                        ProvinceActivity.mHandler.sendEmptyMessage(2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                //City Activity Handler
                                if (CityActivity.mHandler != null) {
                                    try {
                                        CityActivity.mHandler.sendEmptyMessage(6);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (pref.getCityAdd(context) == 2) {
                                // Market mode: stores the id, sends message 6 to MarketActivity
                                // and closes the picker screens.
                                pref.setCityAdd(context, 0);
                                String city_num = textView.getTag().toString();
                                pref.setMarketCity(context, city_num);
                                if (MarketActivity.mHandler != null) {
                                    MarketActivity.mHandler.sendEmptyMessage(6);
                                }
                                ProvinceActivity.mHandler.sendEmptyMessage(2);
                                ((Activity) context).finish();
                            } else if (pref.getCityAdd(context) == 3) {
                                // Offline mode: stores the id as the offline city and sends
                                // message 1 to OfflineActivity. Any mode value other than 0 to 3
                                // does nothing and leaves click false.
                                pref.setCityAdd(context, 0);
                                String city_num = textView.getTag().toString();
                                pref.setOfflineCity(context, city_num);
                                if (OfflineActivity.mHandler != null) {
                                    OfflineActivity.mHandler.sendEmptyMessage(1);
                                }
                                if (ProvinceActivity.mHandler != null) {
                                    ProvinceActivity.mHandler.sendEmptyMessage(2);
                                }
                                ((Activity) context).finish();
                            }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    row.startAnimation(animation);

                }
            }
        });
    	
		return row;		
	}

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1 :
                        click_on();
                        break;
                    default:
                        break;
                }
            }
        };
    }
    /**
     * Re-enables taps; it is reached through message 1 on mHandler.
     */
    public void click_on(){
        click = true;
    }

}
