package com.app.weatherclock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The province names of the air quality spinner. Each row, shown or dropped down, puts the name
 * into the given text view in the app's font.
 */
public class SpAqiAdapter extends ArrayAdapter<String> {

    Context context;
    int textViewResourceId;

    public SpAqiAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> values) {
        super(context, resource, textViewResourceId, values);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setFont(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setFont(super.getDropDownView(position, convertView, parent));
    }

    private View setFont(View row) {
        TextView textView = (TextView) row.findViewById(textViewResourceId);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "yekan.ttf"));
        return row;
    }
}
