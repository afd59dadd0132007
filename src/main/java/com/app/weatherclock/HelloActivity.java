/*
 * Startup screen that uses stored preference flags to decide where the app goes next, and may
 * refresh the weather before it leaves. onCreate starts crash reporting, the optional speed probe
 * and the ad SDK, then branches. With no database it builds one on a background task and opens
 * HelpActivity. On first run it opens HelpActivity. Otherwise it opens MainActivity at once or,
 * when the last update is older than a configured number of seconds, shows a spinner and calls
 * updateAll. The static mHandler is the shared exit point: message 1 opens MainActivity and
 * finishes, and the exit paths in onCreate set it to null before finishing.
 */
package com.app.weatherclock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GoogleApiAvailability;

import io.fabric.sdk.android.Fabric;

import ir.tapsell.plus.TapsellPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import uk.co.lorbero.probelib.SProbe;

public class HelloActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Stored flag read in onCreate; 0 sends the user to HelpActivity instead of the weather
     * screens.
     */
    public int firstrun;
    /**
     * Stored flag read in onCreate; 0 means the database has not been built yet, and it is set to
     * 1 once create_database finishes.
     */
    public int database;
    LinearLayout hello_relative;
    public ImageView img_update;
    public ImageView loading_img;
    RelativeLayout l_bar;
    LinearLayout l_update;
    TextView txt_update;
    RelativeLayout img_hello;
    LinearLayout l_last_update;
    TextView txt_last_title;
    TextView txt_last_date;
    TextView txt_hello;
    final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Filled by updateAll from WeatherClass.getLocations and joined into the comma list sent to
     * ApiClass.
     */
    public ArrayList<String> locations = new ArrayList<>();
    /**
     * Static so code outside this instance can reach it; it is reassigned in initHandler on every
     * onCreate and nulled when the activity moves on.
     */
    public static Handler mHandler;
    public PrefClass pref = new PrefClass();
    GoogleApiAvailability api = GoogleApiAvailability.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello);
        // Runs before any branch so that a message 1 arriving during startup already has a
        // receiver.
        initHandler();

        loading_img = (ImageView) findViewById(R.id.loading_img);
        img_update = (ImageView) findViewById(R.id.img_update);
        img_hello = (RelativeLayout) findViewById(R.id.img_hello);
        hello_relative = (LinearLayout) findViewById(R.id.hello_relative);
        l_bar = findViewById(R.id.l_bar);
        l_update =  findViewById(R.id.l_update);
        txt_update = (TextView) findViewById(R.id.txt_update);
        l_last_update =  findViewById(R.id.l_update);
        txt_last_title = (TextView) findViewById(R.id.txt_last_title);
        txt_last_date = (TextView) findViewById(R.id.txt_last_date);
        txt_hello = (TextView) findViewById(R.id.txt_hello);

        txt_update.setText("در حال به‌روزرسانی، صبر کنید...");
        txt_hello.setText("سلام!");

        Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        txt_update.setTypeface(font);
        txt_last_title.setTypeface(font);
        txt_last_date.setTypeface(font);
        txt_hello.setTypeface(font);

        firstrun = pref.getfirstrun(HelloActivity.this);
        database = pref.getDatabase(HelloActivity.this);

        // Crashlytics
        Fabric.with(this, new Crashlytics());
        // The speed probe asks for permissions only when the remote setting equals exactly 1; any
        // exception is printed and startup continues.
        if (pref.getSettingV2_int(this, "v3_speed_enabled") == 1) {
            try {
                // SpeedTest
                SProbe.askPermissions(this);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
        try {
            if (pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1) {
                // Whenever the plus ad setting is on, the other ad activation key is stored as 0
                // before the SDK is initialised with the stored app key.
                pref.setSetting(getApplicationContext(), "v2_tapsell_activation", 0);
                TapsellPlus.initialize(this, pref.getSettingV2_string(getApplicationContext(), "tapsell_app_key"));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // First launch path: the spinner shows and the activity stays open until the background
        // database build calls onPostExecute.
        if( database == 0 ){

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(HelloActivity.this, R.color.AppBlue));
                getWindow().setStatusBarColor(ContextCompat.getColor(HelloActivity.this, R.color.AppBlue));
            }
            try{
                loading_img.setVisibility(View.VISIBLE);
                img_hello.setVisibility(View.VISIBLE);
                l_bar.setVisibility(View.VISIBLE);
                // Spins 20000 degrees about the view's centre over 300000 ms, about 66.7 degrees
                // per second on average, and fillAfter keeps the last angle.
                RotateAnimation rotateAnim = new RotateAnimation(0, 20000,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setInterpolator(new DecelerateInterpolator());
                rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                rotateAnim.setInterpolator(new DecelerateInterpolator());
                rotateAnim.setDuration(300000);
                rotateAnim.setFillAfter(true);
                loading_img.startAnimation(rotateAnim);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            new create_database(){
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    try{
                        // The database flag is set even if createDatabase threw, because
                        // doInBackground catches the error and still returns true.
                        pref.setDatabase(HelloActivity.this, 1);
                        pref.setVersioncode(HelloActivity.this, 7);
                        Intent i = new Intent (HelloActivity.this, HelpActivity.class);
                        startActivityForResult(i, 0);
                        // Nulling the static handler before finish means updateAll will no longer
                        // forward to apiService from this screen.
                        mHandler = null;
                        loading_img.clearAnimation();
                        finish();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }.execute();
        }
        else {
            try {
                // Runs on every non-first launch before the first-run check, so the airalert table
                // exists before any weather screen opens.
                v4Init();
                if (firstrun == 0) {
                    pref.setVersioncode(HelloActivity.this, 7);
                    Intent i = new Intent(HelloActivity.this, HelpActivity.class);
                    startActivityForResult(i, 0);
                    mHandler = null;
                    finish();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(ContextCompat.getColor(HelloActivity.this, R.color.AppBlue));
                    }
                    // A stored last-update time of 0 means no update has ever been recorded, so no
                    // refresh is tried and MainActivity opens directly.
                    if (pref.getLastUpdateUnix(HelloActivity.this) == 0) {
                        hello_relative.setBackgroundColor(Color.parseColor("#ffffff"));
                        goToMainActivity();
                        mHandler = null;
                        finish();
                    }
                    else{
                        hello_relative.setBackgroundColor(Color.parseColor("#ffffff"));
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                        // Seconds since the last update in UTC; for example 5000 now minus 1400
                        // stored gives 3600.
                        long diff = ( cal.getTimeInMillis() / 1000 )
                                - pref.getLastUpdateUnix(HelloActivity.this);
                        // The refresh runs only when the age is strictly greater than the setting;
                        // with a threshold of 3600 the age above (3600) would skip it.
                        if(diff > pref.getSettingV2_int(this, "v2_startup_update_time")){
                            l_update.setVisibility(View.VISIBLE);
                            l_last_update.setVisibility(View.VISIBLE);
                            RotateAnimation rotateAnim = new RotateAnimation(0, 20000,
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnim.setInterpolator(new DecelerateInterpolator());
                            rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                            rotateAnim.setInterpolator(new DecelerateInterpolator());
                            rotateAnim.setDuration(300000);
                            rotateAnim.setFillAfter(true);
                            img_update.startAnimation(rotateAnim);
                            // The previous update time is shown only when one is stored; otherwise
                            // the title and date keep their layout text.
                            String date = pref.getLastUpdate(HelloActivity.this);
                            if( date != null ){
                                txt_last_title.setText("آخرین زمان به‌روزرسانی شده:");
                                txt_last_date.setText(date);
                            }
                            // The activity stays on screen after this call; it leaves when
                            // updateAll falls back to goToMainActivity or when message 1 reaches
                            // mHandler.
                            updateAll();
                        }
                        else{
                            goToMainActivity();
                            mHandler = null;
                            finish();
                        }
                    }

                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates the airalert table once, guarded by the stored v4 flag, so later launches skip
     * opening the database.
     */
    public void v4Init(){
        if( pref.getv4Init(this) == 0 ) {
            SQLiteDatabase mydatabase = openOrCreateDatabase("weatherdb", MODE_PRIVATE, null);
            try {
                mydatabase.execSQL("CREATE TABLE IF NOT EXISTS airalert(stationid int);");
            } finally {
                mydatabase.close();
                // Inside finally, the flag is set to 1 and the database closed even if execSQL
                // throws.
                pref.setv4Init(this, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared counter each time this screen comes to the foreground.
        Havashenas.runningCounter = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Update All
    public void updateAll() {
        // Without a network connection, or with no stored locations (null or empty), it goes
        // straight to MainActivity instead of requesting data.
        boolean network = pref.isOnline(HelloActivity.this);
        String cities = "";
        if(network){
            WeatherClass db = new WeatherClass();
            locations = db.getLocations(this);
            if( locations != null ) {
                int size = locations.size();
                if (!locations.isEmpty()) {
                    // Joins the location strings with commas and no trailing comma; for example
                    // ["12","40","7"] becomes "12,40,7".
                    for (int i = 0; i < size; i++) {
                        cities = cities + locations.get(i);
                        if (i != size - 1) {
                            cities = cities + ",";
                        }
                    }
                    new ApiClass().updateWeather(HelloActivity.this, cities);
                    // After the request is sent, apiService receives message 1 only if it is found
                    // running and this screen's handler has not been nulled; otherwise nothing
                    // more happens here.
                    if (isApiServiceRunning()) {
                        try{
                            if( mHandler != null ) {
                                try {
                                    if (apiService.mHandler != null) {
                                        try {
                                            apiService.mHandler.sendEmptyMessage(1);
                                        }catch(Exception ex){ex.printStackTrace();}
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    goToMainActivity();
                }
            }
            else{
                goToMainActivity();
            }
        }
        else {
            goToMainActivity();
        }
    }

    /**
     * Clears only loading_img's animation and does not null mHandler; CLEAR_TOP drops any
     * activities above an existing MainActivity in the task.
     */
    public void goToMainActivity(){
        loading_img.clearAnimation();
        Intent intent = new Intent(HelloActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 0);
        finish();
    }

    // Checking if apiService service is running
    private boolean isApiServiceRunning() {
        // Scans the running services for apiService's class name; any exception is printed and the
        // method returns false.
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (apiService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Runs DatabaseClass.createDatabase off the main thread; the anonymous subclass in onCreate
     * supplies onPostExecute, which moves on to HelpActivity.
     */
    public class create_database extends AsyncTask<Void,Integer,Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                new DatabaseClass().createDatabase(HelloActivity.this);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            // Returns true in every case, including after a caught exception, so the result tells
            // onPostExecute nothing about success.
            return true;
        }
    }

    /**
     * Only message 1 is handled: it opens MainActivity, nulls the handler, stops both spinners and
     * finishes; any other message is ignored.
     */
    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                try {
                    if( msg.what == 1 ) {
                        Intent intent = new Intent(HelloActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 0);
                        mHandler = null;
                        img_update.clearAnimation();
                        loading_img.clearAnimation();
                        finish();
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        };
    }

}
