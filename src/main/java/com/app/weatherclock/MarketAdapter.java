/*
 * Turns a list of MarketData items into list rows showing title, description, type, amount and
 * price in the bundled font. Each row is tagged with its item's sku, and the last row gets its own
 * margins. A static Handler lets other code switch the public click flag back on by sending
 * message 1.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MarketAdapter extends ArrayAdapter<MarketData> {

    Context context;
    int layoutResourceId;
    List<MarketData> values;
    /**
     * Starts true and is set back to true by click_on; nothing in this class sets it false.
     */
    public boolean click = true;
    /**
     * Static and replaced by each new adapter's constructor, so a message reaches only the most
     * recently created adapter.
     */
    public static Handler mHandler;
    /**
     * Margins are in pixels; params2 (20 top, 15 bottom) is applied to the last row in getView.
     */
    public LinearLayout.LayoutParams params, params2;

    public PrefClass pref = new PrefClass();

    public MarketAdapter(Context context, int layoutResourceId, List<MarketData> values) {
        super(context, layoutResourceId, values);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.values =  values;
        initHandler();
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 0);
        params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 20, 0, 15);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call, so the font and texts are set again every time.
        View item = inflater.inflate(layoutResourceId, parent, false);
        TextView title =  item
                .findViewById(R.id.market_item_title);
        TextView desc =  item
                .findViewById(R.id.market_item_desc);
        TextView type =  item
                .findViewById(R.id.market_item_type);
        TextView amount =  item
                .findViewById(R.id.market_item_amount);
        TextView price =  item
                .findViewById(R.id.market_item_price);
        LinearLayout l_item =  item
                .findViewById(R.id.l_item);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
        title.setTypeface(font);
        desc.setTypeface(font);
        type.setTypeface(font);
        amount.setTypeface(font);
        price.setTypeface(font);
        // The position indexes the list passed to the constructor, which is the same list given to
        // the superclass.
        MarketData marketData = values.get(position);
        title.setText(marketData.title);
        desc.setText(marketData.desc);
        type.setText("نوع محصول: " + marketData.type);
        amount.setText("میزان استفاده: " + marketData.amount);
        price.setText("قیمت: " + marketData.price);
        // The sku is stored as the row's tag, so code that holds the row view can read which item
        // it shows.
        item.setTag(marketData.sku);
        // Only the final row gets params2; for five items that is position 4, and every other row
        // keeps the layout file's own parameters.
        if( position == (values.size() - 1) ){
            l_item.setLayoutParams(params2);
        }
        return item;
    }

    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Message 1 re-enables clicks; any other message is ignored.
                if( msg.what == 1 ) {
                    click_on();
                }
            }
        };
    }

    public void click_on(){
        click = true;
    }

}
