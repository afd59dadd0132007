/*
 * Turns a list of province id strings into rows, using DatabaseClass.getCityName for each label
 * and storing the id as the row's tag. A tap plays the listanim animation, and only when it ends
 * are the id saved and CityActivity started. One click flag per adapter gates taps on every row. A
 * what 1 message to the static handler reopens the gate. Each new adapter overwrites the static
 * handler, so messages reach the most recently built one.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

public class ProvinceAdapter extends ArrayAdapter<String> {
    Context context;
    int layoutResourceId;
    /**
     * Tap gate. The first tap sets it false, so later taps do nothing until click_on runs through
     * a what 1 message, or the tapped row fails to open its cities.
     */
    public boolean click = true;
    ArrayList<String> values = new ArrayList<String>();
    PrefClass pref = new PrefClass();
    public static Handler mHandler;

    public ProvinceAdapter(Context context, int resource, ArrayList<String> values) {
        super(context, resource, values);
        this.context = context;
        this.layoutResourceId = resource;
        // values is the same list given to super, so changes made through the ArrayAdapter, such
        // as clear(), show here too.
        this.values = values;
        initHandler();

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row, loads the font and attaches a
        // new listener.
        final View rowView = inflater.inflate(layoutResourceId, parent, false);
        final TextView textView = (TextView) rowView.findViewById(R.id.province_item);
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.province_item_icon);
        Typeface font;
        font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
        textView.setTypeface(font);

        DatabaseClass database = new DatabaseClass();

        // The name lookup runs twice. When it returns null the row keeps its layout text and gets
        // no tag, and a tap then lands in the catch in onAnimationEnd.
        if(database.getCityName(context,values.get(position))!=null)
        {
            textView.setText(database.getCityName(context,values.get(position)));
            textView.setTag(values.get(position));
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // add some animation when a list item was clicked

                if(click == true) {
                    // The gate closes before the animation starts, so taps on this row or any
                    // other are ignored while it plays. After a successful launch the gate stays
                    // closed until click_on runs or a new adapter is built.
                    click=false;
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.listanim);
                    // The row's icon switches to the city drawable as soon as it is tapped and
                    // keeps it.
                    imageView.setImageResource(R.drawable.ic_city);
                    fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                                // A missing tag or a non-numeric id throws here; the exception is
                                // printed, no screen opens and taps are re-enabled.
                                try {
                                    String p_id = textView.getTag().toString();
                                    pref.setSelectedProvince(context, Integer.parseInt(p_id));
                                    final Intent intent = new Intent(context, CityActivity.class);
                                    // context is the one passed to the constructor.
                                    // ProvinceActivity passes itself, so this starts the screen
                                    // from that activity.
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    click=true;
                                }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // Navigation is tied to the end of this animation, not to the tap itself.
                    rowView.startAnimation(fadeInAnimation);
                }
            }
        });

        return rowView;
    }

    /******************************************************************
     * Method  :  Handlers
     ******************************************************************/
    private void initHandler() {


        //***** Click Handler *****//
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 has an effect; any other code is ignored.
                switch (msg.what) {
                    case 1:
                        click_on();
                        break;


                    default:
                        break;

                }
            }
        };

    }

    public void click_on()
    {
        click=true;
    }
}
