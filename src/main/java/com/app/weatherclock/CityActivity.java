/*
 * Shows the cities of the province saved in preferences as a list, and reacts to numbered messages
 * that other screens and the list adapter post to its static handler. onCreate installs that
 * handler first, then pings ProvinceAdapter's handler with message 1, then fills the list from
 * db.getCity for the saved province id. The handler codes are: 1 shows an error toast and reloads
 * the list, 2 shows the loading overlay, 3 hides the overlay and reloads, 4 stops the small
 * spinner, 5 shows a toast and 6 closes the screen. Because mHandler is static, the instance
 * created most recently receives everything posted to CityActivity.mHandler.
 */
package com.app.weatherclock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class CityActivity extends Activity {

    /**
     * Instance handler used only by load_animation to post its delayed start.
     */
    final Handler handler = new Handler();

    public  ArrayList<String> locations = new ArrayList<String>();
    public CityAdapter adapter;

    public  PrefClass pref = new PrefClass();
    TextView txt_title;
    ListView list_city;
    /**
     * Written by initHandler on each onCreate; other classes check it for null before posting.
     */
    public static Handler mHandler;
    ImageView loading_img,loading_img_big;
    public ArrayList<String> drawer_items=new ArrayList<String>();
    ConversationClass cnv = new ConversationClass();
    DatabaseClass db = new DatabaseClass();
    RelativeLayout loadinglayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.AppBlue));
        }

        Typeface fontFa = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface fontFaBold = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
        // Runs before the check below, so CityActivity.mHandler is already set there and only
        // ProvinceAdapter's handler decides whether message 1 is sent.
        initHandler();

        if(ProvinceAdapter.mHandler!=null && CityActivity.mHandler !=null){
            try {
                ProvinceAdapter.mHandler.sendEmptyMessage(1);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        loading_img = (ImageView)findViewById(R.id.loading_img);
        txt_title = (TextView)findViewById(R.id.txt_title);
        list_city = (ListView)findViewById(R.id.list_city);
        txt_title.setTypeface(fontFaBold);
        loadinglayout = (RelativeLayout)findViewById(R.id.loadin_layout);
        loading_img_big = (ImageView)findViewById(R.id.loading_img_big);

        //Listview
        txt_title.setText("انتخاب شهرستان ");
        // Province id stored earlier in preferences; it selects which cities the query returns.
        int p_id=pref.getSelectedProvince(CityActivity.this);
        try {
            // If the query throws SQLiteException, the stack trace is printed and the list is left
            // without an adapter.
            adapter = new CityAdapter(this, R.layout.city_item_list,db.getCity(CityActivity.this,p_id));
            list_city.setAdapter(adapter);

        }catch (SQLiteException e){
            e.printStackTrace();
        }

        // Divider height is given in pixels.
        list_city.setDividerHeight(15);

    }
    public void close_activity(){
        finish();
    }
    public void loading(){
        loadinglayout.setVisibility(RelativeLayout.VISIBLE);
    }
    /**
     * INVISIBLE hides the overlay but keeps its layout space; the big spinner's animation is also
     * cancelled so it stops running behind the hidden overlay.
     */
    public void stop_loading(){
        loadinglayout.setVisibility(RelativeLayout.INVISIBLE);
        loading_img_big.clearAnimation();
    }
    public void stop_loading_small(){
        loading_img.clearAnimation();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // Error path: hides the overlay, shows a toast, then rebuilds the adapter from
                    // a fresh query so the list matches the database.
                    case 1:
                        cancel_add();
                        int p_id=pref.getSelectedProvince(CityActivity.this);
                        // Clears the old adapter's backing list before a new adapter replaces it.
                        adapter.clear();
                        adapter  = new CityAdapter(CityActivity.this,R.layout.city_item_list,db.getCity(CityActivity.this,p_id));
                        list_city.setAdapter(adapter);
                        break;
                    case 2:
                        loading();
                        break;
                    // Same reload as case 1, but after hiding the loading overlay instead of
                    // reporting an error.
                    case 3:
                        stop_loading();
                        int p_id2=pref.getSelectedProvince(CityActivity.this);
                        adapter.clear();
                        adapter  = new CityAdapter(CityActivity.this,R.layout.city_item_list,db.getCity(CityActivity.this,p_id2));
                        list_city.setAdapter(adapter);
                        break;
                    case 4:
                        stop_loading_small();
                        break;
                    case 5:
                        Toast.makeText(CityActivity.this, "شهر مورد نظر قبلا انتخاب شده است",Toast.LENGTH_LONG).show();
                        break;
                    case 6:
                        close_activity();
                        break;

                    default:
                        break;
                }
            }
        };
    }
    /**
     * Hides the overlay with INVISIBLE and shows a long toast.
     */
    public void cancel_add(){
        loadinglayout.setVisibility(RelativeLayout.INVISIBLE);
        Toast.makeText(CityActivity.this, "مشکلی پیش آمده است",Toast.LENGTH_LONG).show();

    }
    public void rotateLoading(){
        // Spins 20000 degrees around the image centre over 300000 ms, about 55 full turns in five
        // minutes.
        RotateAnimation anim = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Only the last setInterpolator call takes effect, so the spin decelerates.
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300000);
        // setFillAfter keeps the image at its final angle when the animation ends.
        anim.setFillAfter(true);
        loading_img_big.startAnimation(anim);
    }
    public void load_animation(){
        // After a 1000 ms delay, starts the same spin on the small image and sends message 1 to
        // ProvinceActivity if its handler exists.
        handler.postDelayed(new Runnable() {
            public void run() {
                RotateAnimation anim = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setDuration(300000);
                anim.setFillAfter(true);
                loading_img.startAnimation(anim);
                if(ProvinceActivity.mHandler!=null)
                    ProvinceActivity.mHandler.sendEmptyMessage(1);
            }
        }, 1000);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
