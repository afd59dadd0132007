/*
 * Lists notification messages whose items are id strings, and each row shows that message's title
 * from DatabaseClass, styled by its read flag. Tapping a row plays an animation, marks the message
 * read in the database, stores its id through PrefClass and opens NotifContentActivity. The click
 * flag gates taps for the whole list while an animation runs, and message 1 on the static handler
 * can set that gate open again.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class MessageAdapter extends ArrayAdapter<String> {

	Context context;
	
	int layoutResourceId;
	
	public static Handler mHandler;
	
	public boolean click = true;
	
	public boolean city_status;
	
	public  ArrayList<String> locations = new ArrayList<String>();
	
	public PrefClass pref = new PrefClass();
	
	
	/**
	 * The values field initializer runs before this body, so rows read the list passed in.
	 * initHandler then replaces the static handler with one bound to this adapter.
	 */
	public MessageAdapter(Context context, int layoutResourceId, ArrayList<String> values) {
		super(context, layoutResourceId, values);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.values = values;
		initHandler();
	}
	
	ArrayList<String> values=new ArrayList<String>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View row = inflater.inflate(layoutResourceId, parent, false);
			    final TextView textView = (TextView) row.findViewById(R.id.message_item);
			    final ImageView imageView = (ImageView) row.findViewById(R.id.message_item_icon);
			  
			    Typeface yekan = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
			    textView.setTypeface(yekan);
			    // Every item must parse as an int, or Integer.parseInt throws while the row is
			    // built. An item "7" looks up the title and read status of id 7.
			    final DatabaseClass db = new DatabaseClass();
			    String title = db.getNotifTitle(context, Integer.parseInt(values.get(position)));
			    // Unread messages use the darker color and the closed icon
			    if(db.getNotifStatus(context, Integer.parseInt(values.get(position)))==false){
			    	textView.setText(title);
			    	textView.setTextColor(Color.parseColor("#1bb1c6"));
			    	imageView.setImageResource(R.drawable.ic_message_closed);
			    }else{
			    	textView.setText(title);
			    	textView.setTextColor(Color.parseColor("#86d4e0"));
			    	imageView.setImageResource(R.drawable.ic_message_opened);
			    }
			    textView.setTag(values.get(position));
			    row.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
						// One flag covers every row, so a tap anywhere is ignored from animation
						// start until the animation end sets click back to true.
						if(click==true){
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.listanim);
							 animation.setAnimationListener(new Animation.AnimationListener() {
					    			
					    			@Override
					    			public void onAnimationStart(Animation animation) {
					    				textView.setTextColor(Color.parseColor("#86d4e0"));
								    	imageView.setImageResource(R.drawable.ic_message_opened);
					    				click = false;
					    			}
					    			
					    			@Override
					    			public void onAnimationRepeat(Animation animation) {
					    				
					    			}
					    			
					    			@Override
					    			public void onAnimationEnd(Animation animation) {
					    				// The database write, the saved current id and the launch
					    				// all wait for the animation to finish. The intent carries
					    				// no extras, so the chosen id reaches NotifContentActivity
					    				// only through setCurrentNotif.
					    				db.setNotifReaded(context, Integer.parseInt(values.get(position)));
										click = true;
										pref.setCurrentNotif(context, Integer.parseInt(values.get(position)));
										Intent cityIntent =new Intent(context,NotifContentActivity.class);
										context.startActivity(cityIntent);
									}
								});
								row.startAnimation(animation);
						   }	
			    }
			});
			return row;
	}
	/**
	 * mHandler is static, so the adapter built last owns it, and message 1 reaches only that
	 * adapter's click_on.
	 */
	private void initHandler() {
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
