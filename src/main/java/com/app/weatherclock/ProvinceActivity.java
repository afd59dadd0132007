/*
 * Shows a list of provinces read through DatabaseClass and lets the user pick one. A tap stores
 * the row's province id in preferences through PrefClass and opens CityActivity. The list is built
 * once in onCreate and can be rebuilt later through the static handler. Each rebuilt
 * ProvinceAdapter also replaces the adapter's own static handler. Both static handlers are cleared
 * when the screen is destroyed.
 */
package com.app.weatherclock;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class ProvinceActivity extends AppCompatActivity {

    /**
     * Instance handler that load_animation uses to start the spinner one second late.
     */
    final Handler handler = new Handler();
    ImageView loading_img;
    TextView txt_title;
    ListView list_province ;
    public ProvinceAdapter adapter ;
    /**
     * Static so other classes can post to it. what 1 reloads the list from the database, what 2
     * closes this screen, and other codes are ignored. Cleared when this screen is destroyed.
     */
    public static Handler mHandler;
    public PrefClass pref = new PrefClass();
    public ConversationClass cnv = new ConversationClass();
    public DatabaseClass db = new DatabaseClass();
    public ArrayList<String> drawer_items = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        loading_img = findViewById(R.id.loading_img);
        txt_title = findViewById(R.id.txt_title);
        list_province = findViewById(R.id.list_province);

        // Registers the static handler before the list is filled. Handler() binds to this main
        // thread's looper, so posted messages run only after onCreate returns.
        initHandler();

        txt_title.setText("انتخاب استان ");
        txt_title.setTypeface(bold);

        // On a database error the trace is printed and the list gets no adapter, but the screen
        // still opens.
        try {
            // Each new ProvinceAdapter runs its own initHandler, so building it here makes
            // ProvinceAdapter.mHandler point at this adapter.
            adapter = new ProvinceAdapter(ProvinceActivity.this, R.layout.province_item_list, db.getProvinces(ProvinceActivity.this));
            list_province.setAdapter(adapter);
        } catch (SQLiteException e)
        {
            e.printStackTrace();
        }

        // setDividerHeight takes pixels, not dp.
        list_province.setDividerHeight(15);

        list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The tag holds the province id that ProvinceAdapter.getView sets. A row with no
                // tag throws here.
                String p_id = ((TextView)view.findViewById(R.id.province_item)).getTag().toString();
                pref.setSelectedProvince(ProvinceActivity.this , Integer.parseInt(p_id));

                final Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                startActivityForResult(intent, 0);

            }
        });
    }

    /**
     * Spins loading_img about its centre, 20000 degrees over 300000 ms, which is about 55.6 turns
     * in five minutes. It starts after a 1000 ms delay, and setFillAfter keeps the last angle.
     */
    public  void load_animation()
    {
        handler.postDelayed(new Runnable() {
            public void run() {
                //process angle frames
                final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 20000.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                // Each setInterpolator call replaces the one before, so the decelerate
                // interpolator set last is the one that runs.
                rotateAnim.setInterpolator(new DecelerateInterpolator()); // for smooth animation
                rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                rotateAnim.setInterpolator(new DecelerateInterpolator());
                rotateAnim.setDuration(300000); // duration in mS
                rotateAnim.setFillAfter(true);
                loading_img.startAnimation(rotateAnim);
            }
        }, 1000);
    }

    /******************************************************************
     * Method  :  Handlers
     ******************************************************************/
    private void initHandler() {

        //***** Province Handler *****//
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    case 1:
                        // Clearing empties the current data list, because ArrayAdapter works on
                        // the list it was given.
                        adapter.clear();
                        // Fresh rows come from the database. The new adapter starts with its tap
                        // gate open and takes over ProvinceAdapter.mHandler.
                        adapter = new ProvinceAdapter(ProvinceActivity.this, R.layout.province_item_list, db.getProvinces(ProvinceActivity.this));
                        list_province.setAdapter(adapter);
                        break;

                    case 2:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handlers, this screen's and its adapter's, would keep the closed screen
        // reachable.
        mHandler = null;
        ProvinceAdapter.mHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time this screen returns to the foreground, including after coming back from
        // CityActivity.
        Havashenas.runningCounter = 0;
    }

}
