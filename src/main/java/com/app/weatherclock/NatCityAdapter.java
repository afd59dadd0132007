/*
 * Lists national locations for picking a city, showing each name and tagging the row with a key
 * built from its latitude and longitude. A tap blocks further taps and plays an animation. When
 * the animation ends, PrefClass's city-add mode decides the use: mode 0 stores a new saved city
 * and fetches its weather, mode 1 sets the time-machine city, mode 3 the offline city and mode 2
 * the market city. Results go out as empty messages to the static handlers of NatCityActivity,
 * TimeMachineActivity, OfflineActivity and MarketActivity, each checked for null first.
 */
package com.app.weatherclock;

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

import java.util.List;

public class NatCityAdapter extends ArrayAdapter<NatLocations> {

	Context context;
	
	int layoutResourceId;
	
	public static Handler mHandler;
	
	public boolean click = true;
	
	public ConversationClass conv = new ConversationClass();
	
	PrefClass pref = new PrefClass();
	
	List<NatLocations> values;
	
	
	
	public NatCityAdapter(Context context, int layoutResourceId, List<NatLocations> values) {
		super(context, layoutResourceId, values);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.values = values;
		initHandler();
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View row = inflater.inflate(layoutResourceId, parent, false);
			    final TextView textView = (TextView) row.findViewById(R.id.province_item);
			    final ImageView imageView = (ImageView) row.findViewById(R.id.province_item_icon);
			    // A one-element array lets the anonymous listener write the checkCity result,
			    // because a captured local must be final.
			    final boolean[] city_status = new boolean[1];
			    Typeface persianFont = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
			    textView.setTypeface(persianFont);
			    final DatabaseClass dc = new DatabaseClass();
			    final String cityname = values.get(position).getLocname();
			    // The key is the latitude, the literal "and", then the longitude. A getlat of 35.7
			    // and a getlng of 51.4 give "35.7and51.4", and that exact string is what
			    // checkCity, addNewCity, updateCity and the prefs receive.
			    final String citylatlong = values.get(position).getlat()+"and"+values.get(position).getlng();
			    textView.setText(cityname);
			    textView.setTag(citylatlong);
			    row.setOnClickListener(new View.OnClickListener(){
			    	@Override
				 public void onClick(View v) {
						if(click==true){
							// Taps stay blocked from here on. Only the duplicate-city, offline and
							// failed-add branches, or handler message 1, set click back to true.
							click=false;
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.listanim);
				    			 imageView.setImageResource(R.drawable.ic_city);
								 animation.setAnimationListener(new Animation.AnimationListener() {
							    			
							    			@Override
							    			public void onAnimationStart(Animation animation) {
							    				
							    				
							    			}
							    			
							    			@Override
							    			public void onAnimationRepeat(Animation animation) {
							    				
							    			}
							    			
							    			@Override
							    			public void onAnimationEnd(Animation animation) {
							    				// The pending city-add mode decides where the chosen city goes
							    				if(pref.getCityAdd(context)==0){
								    				if(pref.isOnline(context)==true){
									    				// When checkCity returns true, the else branch sends
									    				// NatCityActivity message 5 and adds nothing.
									    				city_status[0] = dc.checkCity(context, citylatlong);
									    				if(city_status[0]==false){
									    					try{
									    						imageView.setImageResource(R.drawable.ic_success);
									    						// The city is stored before its weather update and
									    						// before message 2. If any of these throws, the
									    						// exception is printed and taps are re-enabled.
									    						dc.addNewCity(context, citylatlong,cityname);
									    						WeatherClass weather = new WeatherClass();
									    						weather.updateCity(context,citylatlong,1);
									    						if(NatCityActivity.mHandler!=null){
									    							// Message 2 is sent only after both the store and
									    							// the weather update have returned without throwing.
									    							NatCityActivity.mHandler.sendEmptyMessage(2);
									    						}
									    					}catch(Exception e){
									    						e.printStackTrace();
									    						click=true;
									    					}
									    				}else{
									    					if(NatCityActivity.mHandler!=null){
										    					NatCityActivity.mHandler.sendEmptyMessage(5);
									    					}
									    					click=true;
									    				}
									    			}else{
									    				Toast.makeText(context,"ارتباط اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
									    				click=true;
									    			}
							    				}else if(pref.getCityAdd(context)==1){
							    					// The mode goes back to 0 before the prefs are
							    					// written and the messages sent, so the next pick
							    					// from this list adds a saved city unless a caller
							    					// sets a mode again.
							    					pref.setCityAdd(context, 0);
							    					pref.setTimeCity(context, citylatlong);
							    					pref.setTimeCityName(context, cityname);
							    					try{
							    						// Each handler message has its own try, so a throw
							    						// while notifying TimeMachineActivity still lets
							    						// NatCityActivity get message 6.
							    						if(TimeMachineActivity.mHandler!=null){
							    							TimeMachineActivity.mHandler.sendEmptyMessage(1);
							    						}
							    					}catch(Exception e){
							    						e.printStackTrace();
							    					}
							    					try{
							    						if(NatCityActivity.mHandler!=null){
							    							NatCityActivity.mHandler.sendEmptyMessage(6);
							    						}
							    					}catch(Exception e){
							    						e.printStackTrace();
							    					}
							    				}else if(pref.getCityAdd(context)==3){
							    					// Only an Activity context can be finished here. Any
							    					// other context throws ClassCastException, which the
							    					// catch prints after the mode and the offline city
							    					// are already written.
							    					try{
							    						pref.setCityAdd(context, 0);
							    						pref.setOfflineCity(context, citylatlong);
							    						if(OfflineActivity.mHandler!=null){
							    							OfflineActivity.mHandler.sendEmptyMessage(1);
							    						}
							    						((Activity) context).finish();
							    					}catch(Exception e){
							    						e.printStackTrace();
							    					}
							    				}else if(pref.getCityAdd(context)==2){
							    					try{
							    						pref.setCityAdd(context, 0);
							    						pref.setMarketCity(context, citylatlong);
							    						// Unlike mode 3, the screen closes only when
							    						// MarketActivity's handler exists. When it is null,
							    						// the mode is reset and the city saved, yet the list
							    						// stays open with taps still blocked.
							    						if(MarketActivity.mHandler!=null){
							    							MarketActivity.mHandler.sendEmptyMessage(6);
							    							((Activity) context).finish();
							    						}
							    					}catch(Exception e){
							    						e.printStackTrace();
							    					}
							    				}
											}
						    			});
						   row.startAnimation(animation);
						   }	
					  }
					});
		return row;
	}
	
	
	private void initHandler() {
		// The static handler is replaced per adapter, and cleared when NatCityActivity is
		// destroyed. Message 1 unblocks taps on the latest one only.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					click_on();
					break;
				}
			}
		};
	}
	public void click_on(){
		click = true;
	}
}
