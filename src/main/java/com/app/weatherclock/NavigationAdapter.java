/*
 * Builds navigation drawer rows in which positions 0 to 12 are fixed menu entries with their own
 * icons and positions above 12 are saved cities. Menu rows show their list string and carry their
 * position as tag. City rows treat the list string as a city key, show the name DatabaseClass
 * returns for it after ConversationClass.correctName, and carry the key as tag.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class NavigationAdapter extends ArrayAdapter<String> {

	Context context;
	
	int layoutResourceId;
	
	/**
	 * values is assigned after its field initializer has run, so rows read the caller's list.
	 */
	public NavigationAdapter(Context context, int layoutResourceId, ArrayList<String> values) {
		super(context, layoutResourceId, values);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.values = values;
	}
	
	ArrayList<String> values=new ArrayList<String>();
	ConversationClass conv = new ConversationClass();
	public ConversationClass cnv = new ConversationClass();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View row = inflater.inflate(layoutResourceId, parent, false);
			    Typeface yekan = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
			    TextView textView = (TextView) row.findViewById(R.id.drawer_item_text);
			    ImageView imageView = (ImageView) row.findViewById(R.id.drawer_item_icon);
			    LinearLayout divider = (LinearLayout) row.findViewById(R.id.item_divider);
			  
			    textView.setTypeface(yekan);
			    // The tag type differs by row: an Integer position here, which becomes a String
			    // city key for positions above 12. Code reading the tag therefore gets an Integer
			    // or a String depending on the row.
			    textView.setTag(position);
			    // Position 12 is the last fixed entry and the only row whose divider is made
			    // visible, just before the first city row.
			    if(position==12){
			    	divider.setVisibility(View.VISIBLE);
			    }
			    if(position==0){
			    	imageView.setImageResource(R.drawable.ic_home);
			    }
			    if(position==1){
			    	imageView.setImageResource(R.drawable.ic_update);
			    }
			    if(position==2){
			    	imageView.setImageResource(R.drawable.ic_world);
			    }
			    if(position==3){
			    	imageView.setImageResource(R.drawable.ic_air);
			    }
			    if(position==4){
			    	imageView.setImageResource(R.drawable.ic_route2);
			    }
			    if(position==5){
			    	imageView.setImageResource(R.drawable.ic_sat);
			    }
			    if(position==6){
			    	imageView.setImageResource(R.drawable.ic_disconnect);
			    }
			    if(position==7){
			    	imageView.setImageResource(R.drawable.ic_time);
			    }
			    if(position==8){
			    	imageView.setImageResource(R.drawable.ic_store);
			    }
			    if(position==9){
			    	imageView.setImageResource(R.drawable.ic_message);
			    }
			    if(position==10){
			    	imageView.setImageResource(R.drawable.ic_settings);
			    }
			    if(position==11){
			    	imageView.setImageResource(R.drawable.ic_heart);
			    }
			    if(position==12){
			    	imageView.setImageResource(R.drawable.ic_about);
			    }
			    // Entries after the fixed menu items are saved cities
			    if(position>12){
			    	// For a list of 13 menu strings plus two city keys, positions 13 and 14 take
			    	// this branch, and each does its own database lookup for the name.
			    	DatabaseClass dc = new DatabaseClass();
			    	String txt = dc.getCityName(context, values.get(position));
			    	textView.setText(conv.correctName(txt));
			    	textView.setTag(values.get(position));
			    	imageView.setImageResource(R.drawable.location);
			    }else{
			    	textView.setText(values.get(position));
			    }
			    
			    
			    
		return row;
	}
}
