/*
 * Shows a seven-day forecast for the stored current city, with a detail panel per day and a set of
 * ad banners around it. onCreate binds the views and listeners, schedules showAd after a delay
 * read from settings, and starts the init task. That task works out day names, day numbers and
 * month names from today's date in the stored timezone and loads the temperatures through dayTemp;
 * onPostExecute then fills the rows, icons and unit labels and plays the entry animation. Tapping
 * a row calls dayInfo for that day's detail panel, and the share button builds a text summary from
 * the share_* fields that dayTemp and cityName filled. Each ad method is gated by its own setting,
 * and a failing banner calls showAlternateAd, which allows one fallback per screen.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selnemex.Banner;
import com.selnemex.SelneMexAdListener;
import com.selnemex.SelneMexFullAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnetadservices.sdk.MagnetAdLoadListener;
import com.magnetadservices.sdk.MagnetMobileBannerAd;
import com.raykaad.Raykaad;

import ir.talriza.client.AdListener;
import ir.talriza.client.Adad;
import ir.talriza.client.InterstitialAdListener;
import ir.pelravik.Dgad;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Activity behind the weekly screen. Almost all of its state is in public fields that are written
 * by the background init task, by dayTemp and by dayInfo, and then read later on the UI thread by
 * onPostExecute, the row click listener and the share button. The order those writers run in
 * therefore decides what each field holds.
 */
public class WeekActivity extends AppCompatActivity {
    /**
     * Used only by the Location_Test report at the end of onCreate, and only when the
     * v2_week_location_report setting is 1.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout ads_parent;
    TextView txt_city_name;
    ImageView day1_icon,day2_icon,day3_icon,day4_icon,day5_icon,day6_icon,day7_icon,ad_next, magnet_ad_next;
    TextView day1_txt,day2_txt,day3_txt,day4_txt,day5_txt,day6_txt,day7_txt;
    TextView day1_txt_minus,day2_txt_minus,day3_txt_minus,day4_txt_minus,day5_txt_minus,day6_txt_minus,day7_txt_minus;
    TextView day1_separator,day2_separator,day3_separator,day4_separator,day5_separator,day6_separator,day7_separator;
    TextView magnet_title, magnet_desc;
    TextView txt_unit_day1,txt_unit_day2,txt_unit_day3,txt_unit_day4,txt_unit_day5,txt_unit_day6,txt_unit_day7;
    TextView txt_day1_name,txt_day2_name,txt_day3_name,txt_day4_name,txt_day5_name,txt_day6_name,txt_day7_name;
    TextView txt_day1_daynum,txt_day2_daynum,txt_day3_daynum,txt_day4_daynum,txt_day5_daynum,txt_day6_daynum,txt_day7_daynum;
    TextView txt_day1_month_name,txt_day2_month_name,txt_day3_month_name,txt_day4_month_name,txt_day5_month_name,txt_day6_month_name,txt_day7_month_name;
    TextView txt_updating;
    TextView txt_day_per,txt_day_hum,txt_day_wind,txt_day_status;
    RelativeLayout adad,l_ad,dgad,rayka,day_info_layout,selnemex, l_hava_ad, magnetNativeBanner, loadinglayout;
    ImageView close_btn, share_btn, loading_img;
    WebView hava_ad_webview;
    LinearLayout l_1,l_2,l_3,l_4,l_5,l_6,l_7;
    Animation nextAnim,titleAnim;
    TextView tapsell_title,tapsell_desc;
    /**
     * Handler created with the activity on the main thread. Its one use is to post the delayed
     * showAd call from onCreate, so the ad code runs on the UI thread after the delay.
     */
    final Handler adhandler = new Handler();
    /**
     * Gate for the detail panel. dayclick acts only while this is true and sets it false when it
     * opens the panel. Both close paths (close_btn and a tap on day_info_layout) set it back to
     * true, so a second row cannot open while a panel is showing.
     */
    public boolean click = true;
    /**
     * Set by the first call to showAlternateAd and never cleared. Later failures from any banner
     * on this screen therefore get no further fallback.
     */
    boolean alternateShown = false;
    /**
     * speedunit is read again on each dayInfo call, and 1 selects km/h. unit is read in
     * onPostExecute, and 1 selects the C labels. dayTemp reads its own local copy of the unit and
     * does not use this field.
     */
    public int speedunit,unit;
    /**
     * Today's date as yyyy/MM/dd in current_timezone. onPreExecute sets it before doInBackground
     * starts, and incDate parses it back to derive each of the seven days.
     */
    String sourcedate;
    /**
     * Per-day strings for rows 1 to 7. dayTemp fills daytemp_N from weeklydata index 3(N-1),
     * daytemp_N_minus from index 3(N-1)+1 and dayicon_N from index 3(N-1)+2. share_daytemp_N is
     * the integer mean of the two with a unit word. daypreceip, dayhumidity, daywind and daystatus
     * describe only the last tapped day and are overwritten by each dayInfo call.
     */
    public String current_city,current_timezone,
            share_city_name,daytemp_1,daytemp_2,daytemp_3,daytemp_4,daytemp_5,daytemp_6,daytemp_7,
            daytemp_1_minus,daytemp_2_minus,daytemp_3_minus,daytemp_4_minus,daytemp_5_minus,daytemp_6_minus,daytemp_7_minus,
            share_daytemp_1,share_daytemp_2,share_daytemp_3,share_daytemp_4,share_daytemp_5,share_daytemp_6,share_daytemp_7,
            dayname_1,dayname_2,dayname_3,dayname_4,dayname_5,dayname_6,dayname_7,
            share_daystatus_1,share_daystatus_2,share_daystatus_3,share_daystatus_4,share_daystatus_5,share_daystatus_6,share_daystatus_7,
            daynum_1,daynum_2,daynum_3,daynum_4,daynum_5,daynum_6,daynum_7,
            monthname_1,monthname_2,monthname_3,monthname_4,monthname_5,monthname_6,monthname_7,
            daypreceip,dayhumidity,daywind,daystatus,dayicon_1,dayicon_2,dayicon_3,dayicon_4,dayicon_5,dayicon_6,dayicon_7;
    /**
     * The task that is currently running. onPreExecute assigns it, and the watchdog timer and
     * doInBackground both ask it whether it has been cancelled.
     */
    public AsyncTask<Void, Integer,Boolean> init= null;
    /**
     * Result of getFirstWeek, read by dayTemp as seven triples of (temp, minus temp, icon key).
     * Indices 0 to 20 are needed, so the list must hold at least 21 entries. It starts as an empty
     * list, so it is empty rather than null if the fetch throws on the first run.
     */
    public ArrayList<String> weeklydata = new ArrayList<String>();
    /**
     * Detail for one day, as read by dayInfo: index 0 is a precipitation fraction, 1 is the wind
     * value passed to toKM or toMile, 2 is a humidity fraction and 3 is an icon key.
     */
    public ArrayList<String> weekly_info = new ArrayList<String>();
    public PrefClass pref = new PrefClass();
    public ConversationClass cnv = new ConversationClass();
    /**
     * Ten-second watchdog started in onPreExecute. If the init task is still running when it
     * finishes, it cancels the task. onPostExecute cancels the timer so that a finished task is
     * left alone.
     */
    CountDownTimer CountdownTimer;

    /**
     * Wires up the screen in a fixed order. Views are bound and fonts applied first. Then the
     * delayed ad call is scheduled and the init task is started. The share and close listeners are
     * attached next, and the optional location report runs last. The listeners only read fields,
     * so they can safely be attached after the task has started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_layout);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar colour.
        if (Build.VERSION.SDK_INT >= 21){
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat
                    .getColor(this, R.color.AppBlue));

        }

        // Both typefaces are loaded from the app's assets once here and reused for every text view
        // below. The Tapsell callbacks load their own copies.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        // This must be read before the init task starts. onPreExecute, incDate, dayTemp and
        // dayclick all pass this ID to TimeZone.getTimeZone, which falls back to GMT for an ID it
        // does not recognise.
        current_timezone = pref.getCurrentTimezone(WeekActivity.this);

        magnetNativeBanner = (RelativeLayout)findViewById(R.id.magnetNativeBanner);
        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        day_info_layout = (RelativeLayout)findViewById(R.id.day_info_layout);
        l_ad = (RelativeLayout)findViewById(R.id.l_ad);
        ads_parent = (LinearLayout)findViewById(R.id.ads_parent);
        selnemex = (RelativeLayout)findViewById(R.id.selnemex);
        adad= (RelativeLayout)findViewById(R.id.adad);
        dgad = (RelativeLayout)findViewById(R.id.dgad);
        rayka = (RelativeLayout)findViewById(R.id.rayka);
        loading_img = (ImageView)findViewById(R.id.loading_img);
        share_btn = (ImageView)findViewById(R.id.share_btn);
        txt_city_name = (TextView)findViewById(R.id.txt_city_name);
        hava_ad_webview = (WebView)findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout)findViewById(R.id.l_hava_ad);
        txt_updating = (TextView)findViewById(R.id.txt_updating);

        l_1 = (LinearLayout)findViewById(R.id.l_day1);
        l_2 = (LinearLayout)findViewById(R.id.l_day2);
        l_3 = (LinearLayout)findViewById(R.id.l_day3);
        l_4 = (LinearLayout)findViewById(R.id.l_day4);
        l_5 = (LinearLayout)findViewById(R.id.l_day5);
        l_6 = (LinearLayout)findViewById(R.id.l_day6);
        l_7 = (LinearLayout)findViewById(R.id.l_day7);

        day1_txt = (TextView)findViewById(R.id.day1_txt);
        day2_txt = (TextView)findViewById(R.id.day2_txt);
        day3_txt = (TextView)findViewById(R.id.day3_txt);
        day4_txt = (TextView)findViewById(R.id.day4_txt);
        day5_txt = (TextView)findViewById(R.id.day5_txt);
        day6_txt = (TextView)findViewById(R.id.day6_txt);
        day7_txt = (TextView)findViewById(R.id.day7_txt);

        day1_txt_minus = (TextView)findViewById(R.id.day1_txt_minus);
        day2_txt_minus = (TextView)findViewById(R.id.day2_txt_minus);
        day3_txt_minus = (TextView)findViewById(R.id.day3_txt_minus);
        day4_txt_minus = (TextView)findViewById(R.id.day4_txt_minus);
        day5_txt_minus = (TextView)findViewById(R.id.day5_txt_minus);
        day6_txt_minus = (TextView)findViewById(R.id.day6_txt_minus);
        day7_txt_minus = (TextView)findViewById(R.id.day7_txt_minus);

        day1_separator = (TextView)findViewById(R.id.day1_separator);
        day2_separator = (TextView)findViewById(R.id.day2_separator);
        day3_separator = (TextView)findViewById(R.id.day3_separator);
        day4_separator = (TextView)findViewById(R.id.day4_separator);
        day5_separator = (TextView)findViewById(R.id.day5_separator);
        day6_separator = (TextView)findViewById(R.id.day6_separator);
        day7_separator = (TextView)findViewById(R.id.day7_separator);

        txt_unit_day1 = (TextView)findViewById(R.id.txt_unit_day1);
        txt_unit_day2 = (TextView)findViewById(R.id.txt_unit_day2);
        txt_unit_day3 = (TextView)findViewById(R.id.txt_unit_day3);
        txt_unit_day4 = (TextView)findViewById(R.id.txt_unit_day4);
        txt_unit_day5 = (TextView)findViewById(R.id.txt_unit_day5);
        txt_unit_day6 = (TextView)findViewById(R.id.txt_unit_day6);
        txt_unit_day7 = (TextView)findViewById(R.id.txt_unit_day7);

        txt_day1_name = (TextView) findViewById(R.id.txt_day1_name);
        txt_day2_name = (TextView) findViewById(R.id.txt_day2_name);
        txt_day3_name = (TextView) findViewById(R.id.txt_day3_name);
        txt_day4_name = (TextView) findViewById(R.id.txt_day4_name);
        txt_day5_name = (TextView) findViewById(R.id.txt_day5_name);
        txt_day6_name = (TextView) findViewById(R.id.txt_day6_name);
        txt_day7_name = (TextView) findViewById(R.id.txt_day7_name);

        txt_day1_daynum = (TextView) findViewById(R.id.txt_day1_daynum);
        txt_day2_daynum = (TextView) findViewById(R.id.txt_day2_daynum);
        txt_day3_daynum = (TextView) findViewById(R.id.txt_day3_daynum);
        txt_day4_daynum = (TextView) findViewById(R.id.txt_day4_daynum);
        txt_day5_daynum = (TextView) findViewById(R.id.txt_day5_daynum);
        txt_day6_daynum = (TextView) findViewById(R.id.txt_day6_daynum);
        txt_day7_daynum = (TextView) findViewById(R.id.txt_day7_daynum);

        txt_day1_month_name = (TextView) findViewById(R.id.txt_day1_month_name);
        txt_day2_month_name = (TextView) findViewById(R.id.txt_day2_month_name);
        txt_day3_month_name = (TextView) findViewById(R.id.txt_day3_month_name);
        txt_day4_month_name = (TextView) findViewById(R.id.txt_day4_month_name);
        txt_day5_month_name = (TextView) findViewById(R.id.txt_day5_month_name);
        txt_day6_month_name = (TextView) findViewById(R.id.txt_day6_month_name);
        txt_day7_month_name = (TextView) findViewById(R.id.txt_day7_month_name);

        day1_icon = (ImageView)findViewById(R.id.day1_icon);
        day2_icon = (ImageView)findViewById(R.id.day2_icon);
        day3_icon = (ImageView)findViewById(R.id.day3_icon);
        day4_icon = (ImageView)findViewById(R.id.day4_icon);
        day5_icon = (ImageView)findViewById(R.id.day5_icon);
        day6_icon = (ImageView)findViewById(R.id.day6_icon);
        day7_icon = (ImageView)findViewById(R.id.day7_icon);

        txt_day_per = (TextView)findViewById(R.id.txt_hr_per);
        txt_day_hum = (TextView)findViewById(R.id.txt_hr_hum);
        txt_day_wind = (TextView)findViewById(R.id.txt_hr_wind);
        txt_day_status = (TextView)findViewById(R.id.txt_hr_status);
        close_btn = (ImageView)findViewById(R.id.close_btn);

        // All seven rows share one listener. dayclick tells them apart by comparing the view
        // reference against l_1 to l_7, which is how it picks the day offset.
        l_1.setOnClickListener(dayclick);
        l_2.setOnClickListener(dayclick);
        l_3.setOnClickListener(dayclick);
        l_4.setOnClickListener(dayclick);
        l_5.setOnClickListener(dayclick);
        l_6.setOnClickListener(dayclick);
        l_7.setOnClickListener(dayclick);

        //Typeface
        day1_txt.setTypeface(myfont);
        day2_txt.setTypeface(myfont);
        day3_txt.setTypeface(myfont);
        day4_txt.setTypeface(myfont);
        day5_txt.setTypeface(myfont);
        day6_txt.setTypeface(myfont);
        day7_txt.setTypeface(myfont);

        txt_day1_name.setTypeface(myfont);
        txt_day2_name.setTypeface(myfont);
        txt_day3_name.setTypeface(myfont);
        txt_day4_name.setTypeface(myfont);
        txt_day5_name.setTypeface(myfont);
        txt_day6_name.setTypeface(myfont);
        txt_day7_name.setTypeface(myfont);

        txt_day1_daynum.setTypeface(myfont);
        txt_day2_daynum.setTypeface(myfont);
        txt_day3_daynum.setTypeface(myfont);
        txt_day4_daynum.setTypeface(myfont);
        txt_day5_daynum.setTypeface(myfont);
        txt_day6_daynum.setTypeface(myfont);
        txt_day7_daynum.setTypeface(myfont);

        txt_day1_month_name.setTypeface(myfont);
        txt_day2_month_name.setTypeface(myfont);
        txt_day3_month_name.setTypeface(myfont);
        txt_day4_month_name.setTypeface(myfont);
        txt_day5_month_name.setTypeface(myfont);
        txt_day6_month_name.setTypeface(myfont);
        txt_day7_month_name.setTypeface(myfont);

        txt_city_name.setTypeface(bold);
        txt_day_per.setTypeface(myfont);
        txt_day_hum.setTypeface(myfont);
        txt_day_wind.setTypeface(myfont);
        txt_day_status.setTypeface(myfont);

        day1_txt_minus.setTypeface(myfont);
        day2_txt_minus.setTypeface(myfont);
        day3_txt_minus.setTypeface(myfont);
        day4_txt_minus.setTypeface(myfont);
        day5_txt_minus.setTypeface(myfont);
        day6_txt_minus.setTypeface(myfont);
        day7_txt_minus.setTypeface(myfont);

        day1_separator.setTypeface(myfont);
        day2_separator.setTypeface(myfont);
        day3_separator.setTypeface(myfont);
        day4_separator.setTypeface(myfont);
        day5_separator.setTypeface(myfont);
        day6_separator.setTypeface(myfont);
        day7_separator.setTypeface(myfont);

        // Show Ads
        adhandler.postDelayed(new Runnable() {
            // Runs on the main thread after v2_addelay10 milliseconds. By then setContentView has
            // completed, so the ad containers found by id in showAd and its helpers exist.
            public void run() {
                showAd();

            }
        }, pref.getSettingV2_int(WeekActivity.this, "v2_addelay10"));

        //begin anim

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, plain execute() runs tasks one at a time on a single shared
            // thread. The thread pool executor lets this load start without waiting behind any
            // other AsyncTask in the app.
            new init().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new init().execute();

        }

        //Share weather
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built when the button is tapped, from fields that the init task and cityName
                // fill. If it is tapped before they run, Java string concatenation inserts the
                // text null for each missing field. share_daytemp_N already carries its unit word,
                // so no unit is added here.
                String shareTxt =  "گزارش وضعیت آب و هوای شهر "+share_city_name+" در هفته آینده:  \n"+
                        dayname_1+": "+share_daystatus_1+" و "+share_daytemp_1+"\n"+
                        dayname_2+": "+share_daystatus_2+" و "+share_daytemp_2+"\n"+
                        dayname_3+": "+share_daystatus_3+" و "+share_daytemp_3+"\n"+
                        dayname_4+": "+share_daystatus_4+" و "+share_daytemp_4+"\n"+
                        dayname_5+": "+share_daystatus_5+" و "+share_daytemp_5+"\n"+
                        dayname_6+": "+share_daystatus_6+" و "+share_daytemp_6+"\n"+
                        dayname_7+": "+share_daystatus_7+" و "+share_daytemp_7+
                        "\n\n"+"نرم افزار هواشناس\n"+"http://weatherapp.example"+" \n@weatherapp";

                // A plain-text ACTION_SEND wrapped in a chooser, so the user always picks the
                // target app instead of a saved default being used.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "وضعیت آب و هوای شهر "+share_city_name+" در هفته آینده");
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareTxt);
                Intent chooser = Intent.createChooser(shareIntent, "اشتراک وضعیت هوا");
                startActivity(chooser);
                Havashenas.getInstance().trackEvent("Week_Activity","Share Button Clicked","");
            }
        });

        //Close Day View
        close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plays the closing animation, hides the panel and resets click, so the rows can
                // open a panel again.
                Animation an = AnimationUtils.loadAnimation(WeekActivity.this , R.anim.infoanim_off);
                day_info_layout.startAnimation(an);
                day_info_layout.setVisibility(View.INVISIBLE);
                click = true;
            }
        });

        //Close Day View
        day_info_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap anywhere on the open panel closes it exactly as close_btn does, so either
                // path restores the click gate.
                Animation an = AnimationUtils.loadAnimation(WeekActivity.this , R.anim.infoanim_off);
                day_info_layout.startAnimation(an);
                day_info_layout.setVisibility(View.INVISIBLE);
                click = true;
            }
        });

        //Firebase
        //=====================================================================================================================
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();

            if (pref.getSettingV2_int(WeekActivity.this, "v2_week_location_report") == 1) {

                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Both flags default to false. Each isProviderEnabled call has its own try, so an
                // exception from one provider leaves only that flag false and does not affect the
                // other.
                boolean GpsStatus = false;
                boolean NetworkStatus = false;

                // getting GPS status
                try {
                    GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }catch (Exception e){}
                try {
                    NetworkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }catch (Exception e){}

                if(Havashenas.getInstance() != null) {
                    if (mFirebaseAnalytics != null) {
                        // Only four combinations are labelled: both providers on or both off, each
                        // with or without the coarse permission. A mixed case, such as GPS on and
                        // network off, matches no branch, so trackEvent is not called and the
                        // bundle stays empty.
                        if (GpsStatus && NetworkStatus && hasLocationPermission()) {
                            Havashenas.getInstance().trackEvent("Location_Test", "[1]-Loc=1 , Perm=1", "");
                            bundle.putString("Location_Test", "[1]-Loc=1 , Perm=1");
                        } else {
                            if (!GpsStatus && !NetworkStatus && !hasLocationPermission()) {
                                Havashenas.getInstance().trackEvent("Location_Test", "[2]-Loc=0 , Perm=0", "");
                                bundle.putString("Location_Test", "[2]-Loc=0 , Perm=0");
                            } else {
                                if (!GpsStatus && !NetworkStatus && hasLocationPermission()) {
                                    Havashenas.getInstance().trackEvent("Location_Test", "[3]-Loc=0 , Perm=1", "");
                                    bundle.putString("Location_Test", "[3]-Loc=0 , Perm=1");
                                } else {
                                    if (GpsStatus && NetworkStatus && !hasLocationPermission()) {
                                        Havashenas.getInstance().trackEvent("Location_Test", "[4]-Loc=1 , Perm=0", "");
                                        bundle.putString("Location_Test", "[4]-Loc=1 , Perm=0");
                                    }
                                }
                            }
                        }
                        // This runs for every case that reaches it, including the mixed-provider
                        // case above, which logs Location_Test with an empty bundle.
                        mFirebaseAnalytics.logEvent("Location_Test", bundle);
                    }
                }
            }
        //=====================================================================================================================
    }

    //=====================================================================================================================

    public boolean hasLocationPermission(){
        // Checks only ACCESS_COARSE_LOCATION. The result starts false and stays false if
        // checkSelfPermission throws, because the catch falls through to the final return.
        Boolean permission = false;
        try {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                permission = true;
            }

            return permission;
        }catch (Exception e){
            e.printStackTrace();
        }
        return permission;
    }

    //=====================================================================================================================

    //Days Item Click
    //=====================================================================================================================
    public View.OnClickListener dayclick = new View.OnClickListener(){
        // Opens the detail panel for the tapped row. The row's position gives a day offset from 0
        // to 6, which is turned into a day-of-month number in the current timezone. dayInfo loads
        // that day's data into fields, and the four panel lines are then set from those fields.
        // Taps are ignored while click is false.
        @Override
        public void onClick(View view) {

            if(click == true) {

                // This enables Adad banner ads when v2_adad10 is 0 and v2_newactivity2 is 1.
                // newActivity does the same when v2_adad10 is 1 and v2_newactivity is 1, so the
                // two conditions are each other's complement on v2_adad10.
                if (pref.getSettingV2_int(WeekActivity.this, "v2_adad10") == 0 && pref.getSettingV2_int(WeekActivity.this, "v2_newactivity2") == 1) {
                    try {
                        Adad.enableBannerAds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This value stays 0 only if the view is none of the seven rows. In that case no
                // branch below runs, even though click has already been set false.
                int dayOfMonth = 0;

                // One animation instance is loaded per tap and started only on the tapped row.
                Animation am_item = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.listanim);
                // Raises the panel above the rows in its parent, so that it draws over them when
                // made visible.
                day_info_layout.bringToFront();
                // This is cleared before the branch runs, so a second tap arriving while the first
                // is being handled is ignored.
                click = false;

                // Row 1 is today, so the offset passed to Calendar.add below is 0.
                if(view == l_1 )

                {

                    // The instant is taken and shifted by whole days on a GMT calendar, then
                    // formatted as a day-of-month in current_timezone. For example, with offset 2
                    // and today the 29th of a 30-day month, the result is 1. Only the day number
                    // goes to dayInfo; the month is not passed.
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.DATE, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    dayOfMonth = Integer.parseInt(sdf.format(cal.getTime()));
                    // dayInfo runs synchronously on the UI thread and sets daypreceip,
                    // dayhumidity, daywind and daystatus. It must therefore finish before the
                    // setText calls below read those fields.
                    dayInfo(current_city, dayOfMonth);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(an);
                    // Each line is a label followed by a field from dayInfo. If dayInfo's guard
                    // failed, the field still holds the value from the last successful tap, or
                    // null before any success.
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_1.startAnimation(am_item);

                    Havashenas.getInstance().trackEvent("Week_Activity","Row 1 Clicked","");

                }

                // Row 2 is tomorrow, so the offset is 1. The rest of the branch is the same as row
                // 1.
                if(view == l_2 )

                {

                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.DATE, 1);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    dayOfMonth = Integer.parseInt(sdf.format(cal.getTime()));
                    dayInfo(current_city, dayOfMonth);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(an);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_2.startAnimation(am_item);

                    Havashenas.getInstance().trackEvent("Week_Activity","Row 2 Clicked","");

                }

                // Row 3, offset 2.
                if(view == l_3 )

                {

                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.DATE, 2);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    dayOfMonth = Integer.parseInt(sdf.format(cal.getTime()));
                    dayInfo(current_city, dayOfMonth);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(an);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_3.startAnimation(am_item);

                    Havashenas.getInstance().trackEvent("Week_Activity","Row 3 Clicked","");
                }

                // Row 4, offset 3.
                if(view == l_4 )

                {

                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.DATE, 3);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    dayOfMonth = Integer.parseInt(sdf.format(cal.getTime()));
                    dayInfo(current_city, dayOfMonth);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(an);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_4.startAnimation(am_item);

                    Havashenas.getInstance().trackEvent("Week_Activity","Row 4 Clicked","");

                }

                // Row 5, offset 4.
                if(view == l_5 )

                {

                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.DATE, 4);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    dayOfMonth = Integer.parseInt(sdf.format(cal.getTime()));
                    dayInfo(current_city, dayOfMonth);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(an);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_5.startAnimation(am_item);

                    Havashenas.getInstance().trackEvent("Week_Activity","Row 5 Clicked","");

                }

                // Row 6, offset 5.
                if(view == l_6 )

                {

                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.DATE, 5);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    dayOfMonth = Integer.parseInt(sdf.format(cal.getTime()));
                    dayInfo(current_city, dayOfMonth);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(an);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_6.startAnimation(am_item);

                    Havashenas.getInstance().trackEvent("Week_Activity","Row 6 Clicked","");

                }

                // Row 7, offset 6, the last day covered by weeklydata.
                if(view == l_7 )

                {

                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    cal.add(Calendar.DATE, 6);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    dayOfMonth = Integer.parseInt(sdf.format(cal.getTime()));
                    dayInfo(current_city, dayOfMonth);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(an);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_7.startAnimation(am_item);

                    Havashenas.getInstance().trackEvent("Week_Activity","Row 7 Clicked","");

                }

            }

        }
    };

    //=====================================================================================================================

    //Load Animation
    //=====================================================================================================================
    public void loadAnim(){
        // A single Animation instance is shared by all seven rows, so the rows animate in step.
        // The city name gets its own animation.
        Animation amwb = AnimationUtils.loadAnimation(this, R.anim.weekanim);
        Animation amnm = AnimationUtils.loadAnimation (this, R.anim.weeknameanim);

        // Each row is made visible before its animation starts. onPostExecute calls this after
        // filling the text, so the rows appear with their content already in place.
        l_1.setVisibility(View.VISIBLE);
        l_2.setVisibility(View.VISIBLE);
        l_3.setVisibility(View.VISIBLE);
        l_4.setVisibility(View.VISIBLE);
        l_5.setVisibility(View.VISIBLE);
        l_6.setVisibility(View.VISIBLE);
        l_7.setVisibility(View.VISIBLE);
        txt_city_name.setVisibility(View.VISIBLE);

        txt_city_name.startAnimation(amnm);
        l_1.startAnimation(amwb);
        l_2.startAnimation(amwb);
        l_3.startAnimation(amwb);
        l_4.startAnimation(amwb);
        l_5.startAnimation(amwb);
        l_6.startAnimation(amwb);
        l_7.startAnimation(amwb);

    }
    //=====================================================================================================================

    //Rotate loading Image
    //=====================================================================================================================
    public void rotateLoading(){
        //Rotate image
        RotateAnimation rotate = new RotateAnimation(0, 20000,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        // Each setInterpolator call replaces the one before it, so only the DecelerateInterpolator
        // set last is in effect.
        DecelerateInterpolator lin = new DecelerateInterpolator();
        rotate.setInterpolator(lin);
        AccelerateDecelerateInterpolator lini = new AccelerateDecelerateInterpolator();
        rotate.setInterpolator(lini);
        DecelerateInterpolator linin = new DecelerateInterpolator();
        rotate.setInterpolator(linin);
        // 20000 degrees over 300000 ms is about 55.6 turns in five minutes, or about 67 degrees
        // per second on average, slowing toward the end. fillAfter holds the final angle;
        // onPostExecute clears the animation when loading ends.
        rotate.setDuration(300000);
        rotate.setFillAfter(true);
        loading_img.startAnimation(rotate);
    }
    //=====================================================================================================================

    //Incremental date
    //=====================================================================================================================
    public String incDate(String dt, Integer byDay) {
        // Returns the date byDay days after dt, both as yyyy/MM/dd in current_timezone. The parse
        // and the format use the same zone, so a day count added here is not shifted by the GMT
        // calendar it runs on.
        Calendar c = null;
        try {
            if (dt != null) {
                c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                // The string is read as midnight in current_timezone, which matches how
                // onPreExecute formatted sourcedate.
                formatter.setTimeZone(TimeZone.getTimeZone(current_timezone));
                Date date = formatter.parse(dt);
                c.setTime(date);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calendar.add rolls over months and years. For example, the last day of a 31-day month
        // plus 1 gives the first day of the next month, with the month field moved forward.
        c.add(Calendar.DATE, byDay);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        formatter.setTimeZone(TimeZone.getTimeZone(current_timezone));
        return formatter.format(c.getTime());
    }
    //=====================================================================================================================

    //Get and Show City Name
    //=====================================================================================================================
    public void cityName(String city_id){
        // Looks up the city name in the local database by id and sets it both on the title view
        // and in share_city_name. onPostExecute calls this on the UI thread.
        DatabaseClass dB = new DatabaseClass();
        String city = dB.getCityName(WeekActivity.this, city_id);

        ConversationClass cc = new ConversationClass();
        txt_city_name.setText(cc.correctName(city));
        // The share text reads this field, so sharing before onPostExecute has run gives null for
        // the city.
        share_city_name = cc.correctName(city);

    }
    //=====================================================================================================================

    //Get Day Temp
    //=====================================================================================================================
    public void dayTemp(String city_id){
        // Runs on the init task's background thread. It locks the activity, fetches the week for
        // city_id starting at today's day-of-month, and converts each day's two temperatures to
        // the unit chosen in settings. It also derives the share temperatures and status labels. A
        // city id of "0" makes it do nothing.
        synchronized (this)
        {

            if(pref != null) {
                if (!city_id.equals("0")) {

                    // This local variable hides the unit field and is read fresh on each call, so
                    // the stored unit decides between toCelsius and toFahrenheit.
                    int unit = pref.getUnit(WeekActivity.this);

                    ConversationClass cc = new ConversationClass();
                    WeatherClass w = new WeatherClass();

                    // Today's day-of-month in current_timezone. This is the same calculation
                    // dayclick uses for offset 0.
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    int date = Integer.parseInt(sdf.format(cal.getTime()));


                    // If getFirstWeek throws, weeklydata keeps its previous list, which is empty
                    // on the first run, and the emptiness check below skips the conversion.
                    try {
                        weeklydata = w.getFirstWeek(WeekActivity.this, city_id, date);
                    }catch (Exception e){e.printStackTrace();}

                    // Nothing below checks that the list has 21 entries. A shorter list throws
                    // IndexOutOfBoundsException at the first missing index, and the catch at the
                    // end leaves every field after that point unchanged.
                    if (!weeklydata.isEmpty() && weeklydata != null) {

                        try {

                            if (unit == 1) {

                                // The even-spaced indices 0, 3, ..., 18 are the first temperature
                                // of each day, and 1, 4, ..., 19 (used for the _minus fields) are
                                // the second.
                                daytemp_1 = String.valueOf(cc.toCelsius(weeklydata.get(0), WeekActivity.this));
                                daytemp_2 = String.valueOf(cc.toCelsius(weeklydata.get(3), WeekActivity.this));
                                daytemp_3 = String.valueOf(cc.toCelsius(weeklydata.get(6), WeekActivity.this));
                                daytemp_4 = String.valueOf(cc.toCelsius(weeklydata.get(9), WeekActivity.this));
                                daytemp_5 = String.valueOf(cc.toCelsius(weeklydata.get(12), WeekActivity.this));
                                daytemp_6 = String.valueOf(cc.toCelsius(weeklydata.get(15), WeekActivity.this));
                                daytemp_7 = String.valueOf(cc.toCelsius(weeklydata.get(18), WeekActivity.this));

                                daytemp_1_minus = String.valueOf(cc.toCelsius(weeklydata.get(1), WeekActivity.this));
                                daytemp_2_minus = String.valueOf(cc.toCelsius(weeklydata.get(4), WeekActivity.this));
                                daytemp_3_minus = String.valueOf(cc.toCelsius(weeklydata.get(7), WeekActivity.this));
                                daytemp_4_minus = String.valueOf(cc.toCelsius(weeklydata.get(10), WeekActivity.this));
                                daytemp_5_minus = String.valueOf(cc.toCelsius(weeklydata.get(13), WeekActivity.this));
                                daytemp_6_minus = String.valueOf(cc.toCelsius(weeklydata.get(16), WeekActivity.this));
                                daytemp_7_minus = String.valueOf(cc.toCelsius(weeklydata.get(19), WeekActivity.this));

                                // A null value is replaced with "0", so the parseInt calls below
                                // never receive null.
                                if (daytemp_1 == null) {
                                    daytemp_1 = "0";
                                }
                                if (daytemp_2 == null) {
                                    daytemp_2 = "0";
                                }
                                if (daytemp_3 == null) {
                                    daytemp_3 = "0";
                                }
                                if (daytemp_4 == null) {
                                    daytemp_4 = "0";
                                }
                                if (daytemp_5 == null) {
                                    daytemp_5 = "0";
                                }
                                if (daytemp_6 == null) {
                                    daytemp_6 = "0";
                                }
                                if (daytemp_7 == null) {
                                    daytemp_7 = "0";
                                }

                                if (daytemp_1_minus == null) {
                                    daytemp_1_minus = "0";
                                }
                                if (daytemp_2_minus == null) {
                                    daytemp_2_minus = "0";
                                }
                                if (daytemp_3_minus == null) {
                                    daytemp_3_minus = "0";
                                }
                                if (daytemp_4_minus == null) {
                                    daytemp_4_minus = "0";
                                }
                                if (daytemp_5_minus == null) {
                                    daytemp_5_minus = "0";
                                }
                                if (daytemp_6_minus == null) {
                                    daytemp_6_minus = "0";
                                }
                                if (daytemp_7_minus == null) {
                                    daytemp_7_minus = "0";
                                }

                                int share_daytemp_1_int, share_daytemp_2_int, share_daytemp_3_int, share_daytemp_4_int, share_daytemp_5_int, share_daytemp_6_int, share_daytemp_7_int;

                                // Integer division truncates toward zero. For example, 25 and 14
                                // give 39 / 2 = 19, and -3 and -8 give -11 / 2 = -5. A value that
                                // is not an integer string makes parseInt throw
                                // NumberFormatException; that is caught below, and the share
                                // temperatures are left unset.
                                share_daytemp_1_int = (Integer.parseInt(daytemp_1) + Integer.parseInt(daytemp_1_minus)) / 2;
                                share_daytemp_2_int = (Integer.parseInt(daytemp_2) + Integer.parseInt(daytemp_2_minus)) / 2;
                                share_daytemp_3_int = (Integer.parseInt(daytemp_3) + Integer.parseInt(daytemp_3_minus)) / 2;
                                share_daytemp_4_int = (Integer.parseInt(daytemp_4) + Integer.parseInt(daytemp_4_minus)) / 2;
                                share_daytemp_5_int = (Integer.parseInt(daytemp_5) + Integer.parseInt(daytemp_5_minus)) / 2;
                                share_daytemp_6_int = (Integer.parseInt(daytemp_6) + Integer.parseInt(daytemp_6_minus)) / 2;
                                share_daytemp_7_int = (Integer.parseInt(daytemp_7) + Integer.parseInt(daytemp_7_minus)) / 2;

                                // The share text reads these strings as they are, so the unit word
                                // is attached here rather than in the share button listener.
                                share_daytemp_1 = share_daytemp_1_int + " درجه سانتیگراد";
                                share_daytemp_2 = share_daytemp_2_int + " درجه سانتیگراد";
                                share_daytemp_3 = share_daytemp_3_int + " درجه سانتیگراد";
                                share_daytemp_4 = share_daytemp_4_int + " درجه سانتیگراد";
                                share_daytemp_5 = share_daytemp_5_int + " درجه سانتیگراد";
                                share_daytemp_6 = share_daytemp_6_int + " درجه سانتیگراد";
                                share_daytemp_7 = share_daytemp_7_int + " درجه سانتیگراد";

                            } else {

                                // Same index layout and fallbacks as the Celsius branch. Only the
                                // conversion and the unit word differ.
                                daytemp_1 = String.valueOf(cc.toFahrenheit(weeklydata.get(0), WeekActivity.this));
                                daytemp_2 = String.valueOf(cc.toFahrenheit(weeklydata.get(3), WeekActivity.this));
                                daytemp_3 = String.valueOf(cc.toFahrenheit(weeklydata.get(6), WeekActivity.this));
                                daytemp_4 = String.valueOf(cc.toFahrenheit(weeklydata.get(9), WeekActivity.this));
                                daytemp_5 = String.valueOf(cc.toFahrenheit(weeklydata.get(12), WeekActivity.this));
                                daytemp_6 = String.valueOf(cc.toFahrenheit(weeklydata.get(15), WeekActivity.this));
                                daytemp_7 = String.valueOf(cc.toFahrenheit(weeklydata.get(18), WeekActivity.this));

                                daytemp_1_minus = String.valueOf(cc.toFahrenheit(weeklydata.get(1), WeekActivity.this));
                                daytemp_2_minus = String.valueOf(cc.toFahrenheit(weeklydata.get(4), WeekActivity.this));
                                daytemp_3_minus = String.valueOf(cc.toFahrenheit(weeklydata.get(7), WeekActivity.this));
                                daytemp_4_minus = String.valueOf(cc.toFahrenheit(weeklydata.get(10), WeekActivity.this));
                                daytemp_5_minus = String.valueOf(cc.toFahrenheit(weeklydata.get(13), WeekActivity.this));
                                daytemp_6_minus = String.valueOf(cc.toFahrenheit(weeklydata.get(16), WeekActivity.this));
                                daytemp_7_minus = String.valueOf(cc.toFahrenheit(weeklydata.get(19), WeekActivity.this));


                                if (daytemp_1 == null) {
                                    daytemp_1 = "0";
                                }
                                if (daytemp_2 == null) {
                                    daytemp_2 = "0";
                                }
                                if (daytemp_3 == null) {
                                    daytemp_3 = "0";
                                }
                                if (daytemp_4 == null) {
                                    daytemp_4 = "0";
                                }
                                if (daytemp_5 == null) {
                                    daytemp_5 = "0";
                                }
                                if (daytemp_6 == null) {
                                    daytemp_6 = "0";
                                }
                                if (daytemp_7 == null) {
                                    daytemp_7 = "0";
                                }

                                if (daytemp_1_minus == null) {
                                    daytemp_1_minus = "0";
                                }
                                if (daytemp_2_minus == null) {
                                    daytemp_2_minus = "0";
                                }
                                if (daytemp_3_minus == null) {
                                    daytemp_3_minus = "0";
                                }
                                if (daytemp_4_minus == null) {
                                    daytemp_4_minus = "0";
                                }
                                if (daytemp_5_minus == null) {
                                    daytemp_5_minus = "0";
                                }
                                if (daytemp_6_minus == null) {
                                    daytemp_6_minus = "0";
                                }
                                if (daytemp_7_minus == null) {
                                    daytemp_7_minus = "0";
                                }

                                int share_daytemp_1_int, share_daytemp_2_int, share_daytemp_3_int, share_daytemp_4_int, share_daytemp_5_int, share_daytemp_6_int, share_daytemp_7_int;

                                share_daytemp_1_int = (Integer.parseInt(daytemp_1) + Integer.parseInt(daytemp_1_minus)) / 2;
                                share_daytemp_2_int = (Integer.parseInt(daytemp_2) + Integer.parseInt(daytemp_2_minus)) / 2;
                                share_daytemp_3_int = (Integer.parseInt(daytemp_3) + Integer.parseInt(daytemp_3_minus)) / 2;
                                share_daytemp_4_int = (Integer.parseInt(daytemp_4) + Integer.parseInt(daytemp_4_minus)) / 2;
                                share_daytemp_5_int = (Integer.parseInt(daytemp_5) + Integer.parseInt(daytemp_5_minus)) / 2;
                                share_daytemp_6_int = (Integer.parseInt(daytemp_6) + Integer.parseInt(daytemp_6_minus)) / 2;
                                share_daytemp_7_int = (Integer.parseInt(daytemp_7) + Integer.parseInt(daytemp_7_minus)) / 2;

                                // Fahrenheit unit word for the share text.
                                share_daytemp_1 = share_daytemp_1_int + " فارنهایت";
                                share_daytemp_2 = share_daytemp_2_int + " فارنهایت";
                                share_daytemp_3 = share_daytemp_3_int + " فارنهایت";
                                share_daytemp_4 = share_daytemp_4_int + " فارنهایت";
                                share_daytemp_5 = share_daytemp_5_int + " فارنهایت";
                                share_daytemp_6 = share_daytemp_6_int + " فارنهایت";
                                share_daytemp_7 = share_daytemp_7_int + " فارنهایت";

                            }
                            // Indices 2, 5, ..., 20 hold each day's icon key. onPostExecute passes
                            // these to set_icon, and they are turned into share status labels
                            // below.
                            dayicon_1 = weeklydata.get(2);
                            dayicon_2 = weeklydata.get(5);
                            dayicon_3 = weeklydata.get(8);
                            dayicon_4 = weeklydata.get(11);
                            dayicon_5 = weeklydata.get(14);
                            dayicon_6 = weeklydata.get(17);
                            dayicon_7 = weeklydata.get(20);

                            // get_icon_name calls equals on the key, so a null icon throws here.
                            // The catch then leaves the remaining statuses unchanged.
                            share_daystatus_1 = get_icon_name(dayicon_1);
                            share_daystatus_2 = get_icon_name(dayicon_2);
                            share_daystatus_3 = get_icon_name(dayicon_3);
                            share_daystatus_4 = get_icon_name(dayicon_4);
                            share_daystatus_5 = get_icon_name(dayicon_5);
                            share_daystatus_6 = get_icon_name(dayicon_6);
                            share_daystatus_7 = get_icon_name(dayicon_7);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Maps an icon key to the status label used in the share text. The first ternary sets the
     * default label; each later line keeps the current value unless its key matches. The keys are
     * distinct, so at most one line matches. An unknown key ends with the default, which is the
     * same string the two partly-cloudy keys give. icon must not be null, because equals is called
     * on it.
     */
    public String get_icon_name(String icon){

        String day_status = "";
        // In this mapping clear-day gets the same label as clear-night. getStatus gives clear-day
        // a separate label.
        day_status = icon.equals("clear-day") ? "صاف" : "نیمه ابری" ;
        day_status = icon.equals("clear-night") ? "صاف" : day_status ;
        day_status = icon.equals("rain") ? "بارانی" : day_status ;
        day_status = icon.equals("snow") ? "برفی" : day_status ;
        day_status = icon.equals("sleet" ) ? "برف و باران" : day_status ;
        day_status = icon.equals("wind") ? "بادی" : day_status ;
        day_status = icon.equals("fog") ? "مه" : day_status ;
        day_status = icon.equals("cloudy") ? "ابری" : day_status ;
        day_status = icon.equals("partly-cloudy-day") ? "نیمه ابری" : day_status ;
        day_status = icon.equals("partly-cloudy-night") ? "نیمه ابری" : day_status ;

        return day_status;

    }

    //Get Weekly Information
    //=====================================================================================================================
    public void dayInfo(String city_id,int date){

        // A new WeatherClass is created per tap, and the list it returns replaces weekly_info
        // entirely.
        WeatherClass w = new WeatherClass();
        weekly_info = w.getWeeklyWeather(WeekActivity.this,city_id,date);

        // All four entries must be present and non-null. If the check fails, the four panel fields
        // keep the values from the last successful call, and dayclick then displays those.
        if(weekly_info != null && !weekly_info.isEmpty() && weekly_info.get(0) != null && weekly_info.get(1) != null  && weekly_info.get(2) != null  && weekly_info.get(3) != null ){


            // Read on every call, so a change to the speed unit in settings takes effect on the
            // next tap without reloading the screen.
            speedunit = pref.getSpeedUnit(WeekActivity.this);

            // Index 0 is a fraction that is scaled to a whole percent. For example, 0.35 becomes
            // round(35.0) = 35. parseDouble throws NumberFormatException on text that is not a
            // number, and nothing in this method catches it.
            daypreceip = String.valueOf( Math.round(Double.parseDouble(weekly_info.get(0))*100) )+" درصد";
            // Humidity comes from index 2, not index 1, and is scaled the same way. For example,
            // 0.68 becomes 68.
            dayhumidity = String.valueOf( Math.round(Double.parseDouble(weekly_info.get(2))*100) )+" درصد";

            // A speedunit of 1 selects km/h through toKM; every other value selects miles per hour
            // through toMile.
            if(speedunit == 1){
                daywind = String.valueOf(cnv.toKM(String.valueOf(weekly_info.get(1))))+" کیلومتر در ساعت";
            }else{
                daywind = String.valueOf(cnv.toMile(String.valueOf(weekly_info.get(1))))+" مایل در ساعت";
            }

            // The panel's status uses getStatus, whereas the share text uses get_icon_name. The
            // two differ only in the label for clear-day.
            daystatus = getStatus(weekly_info.get(3));

        }

    }
    //=====================================================================================================================

    //Set icon images
    //=====================================================================================================================
    public void set_icon(int id, String icon){

            // A null key skips everything below, so that row keeps whatever image it had before.
            if(icon != null){
            // The four rewrites below turn hyphenated keys into drawable names. Any other key,
            // such as rain, is used as the drawable name unchanged. Resource names cannot contain
            // hyphens, so any other hyphenated key finds no drawable.
            if(icon.equals("clear-day")){
                icon = "clear_day";
            }
            if(icon.equals("clear-night")){
                icon = "clear_night";
            }
            if(icon.equals("partly-cloudy-night")){
                icon = "partlycloudynight";
            }
            if(icon.equals("partly-cloudy-day")){
                icon = "partlycloudy";
            }

            Context context=WeekActivity.this;
            // getIdentifier returns 0 when no drawable has that name, and 0 is then passed to
            // setImageResource.
            int common_id = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());

            // Ids 0 to 6 select day1_icon to day7_icon. Any other id leaves every icon unchanged.
            switch(id){

                case 0 :
                    day1_icon.setImageResource(common_id);
                    break;
                case 1 :
                    day2_icon.setImageResource(common_id);
                    break;
                case 2 :
                    day3_icon.setImageResource(common_id);
                    break;
                case 3 :
                    day4_icon.setImageResource(common_id);
                    break;
                case 4 :
                    day5_icon.setImageResource(common_id);
                    break;
                case 5 :
                    day6_icon.setImageResource(common_id);
                    break;
                case 6 :
                    day7_icon.setImageResource(common_id);
                    break;
            }
        }

    }
    //=====================================================================================================================

    //Get status (Day & night)
    //=====================================================================================================================
    public String getStatus(String icon){

        // Maps an icon key to the detail panel's status label, using the same last-match-wins
        // chain as get_icon_name. The only difference is the label for clear-day. icon must not be
        // null.
        String day_status = "";
        day_status = icon.equals("clear-day") ? "آفتابی" : "نیمه ابری" ;
        day_status = icon.equals("clear-night") ? "صاف" : day_status ;
        day_status = icon.equals("rain") ? "بارانی" : day_status ;
        day_status = icon.equals("snow") ? "برفی" : day_status ;
        day_status = icon.equals("sleet" ) ? "برف و باران" : day_status ;
        day_status = icon.equals("wind") ? "بادی" : day_status ;
        day_status = icon.equals("fog") ? "مه" : day_status ;
        day_status = icon.equals("cloudy") ? "ابری" : day_status ;
        day_status = icon.equals("partly-cloudy-day") ? "نیمه ابری" : day_status ;
        day_status = icon.equals("partly-cloudy-night") ? "نیمه ابری" : day_status ;

        return day_status;

    }
    //=====================================================================================================================

    //Pause
    //=====================================================================================================================
    @Override
    public void onPause() {
        // Stops the ad animations first, calls newActivity, and sets the transition used when
        // leaving this screen.
        super.onPause();

        stopAnimations();
        newActivity();

        //Anim
        overridePendingTransition(R.anim.week_up, R.anim.week_down);

    }
    //=====================================================================================================================


    //Resume
    //=====================================================================================================================
    @Override
    protected void onResume() {
        // newActivity runs on resume as well as on pause, so its Adad call happens at both points
        // whenever its two settings are 1.
        super.onResume();

        newActivity();

        // Resets the static Havashenas.runningCounter to 0 each time this screen comes to the
        // foreground.
        Havashenas.runningCounter=0;
    }
    //=====================================================================================================================

    //Start
    //=====================================================================================================================
    @Override
    public void onStart(){
        super.onStart();
    }
    //=====================================================================================================================

    //Stop
    //=====================================================================================================================
    @Override
    public void onStop(){
        super.onStop();
    }
    //=====================================================================================================================

    //Back
    //=====================================================================================================================
    @Override
    public void onBackPressed()
    {
        // With v2_fulladad10 set to 1, showAdadFull's callbacks finish the activity once the
        // interstitial closes or fails to load, and no result is set in that path. Otherwise the
        // activity returns RESULT_OK with an empty intent and finishes at once.
        if(pref.getSettingV2_int(WeekActivity.this, "v2_fulladad10") == 1){

            showAdadFull();

        }else {

            Intent setResultIntent = new Intent();
            setResult(RESULT_OK, setResultIntent);
            finish();

        }

    }
    //=====================================================================================================================

    //New Activity
    //=====================================================================================================================
    public void newActivity(){

        // Enables Adad banner ads only when v2_adad10 and v2_newactivity are both 1. Any exception
        // the call throws is printed and the caller carries on.
        if(pref.getSettingV2_int(WeekActivity.this, "v2_adad10") == 1 && pref.getSettingV2_int(WeekActivity.this, "v2_newactivity") == 1){
            try {
                Adad.enableBannerAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //=====================================================================================================================

    //Show Ad
    //=====================================================================================================================
    public void showAd(){

        // Each block below is checked on its own, so several ad networks can show on this screen
        // at once. The web ad additionally requires isOnline to return true when this runs.
        if(pref.getSettingV2_int(WeekActivity.this, "v2_hava_ad_10") == 1){
            if(pref.isOnline(WeekActivity.this)) {
                havashenasAd();
            }
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_tapsell_native_10") == 1){
            // showTapsellBanner checks v2_tapsell_activation again itself, because showAlternateAd
            // can call it without passing through this check.
            if(pref.getSettingV2_int(WeekActivity.this,"v2_tapsell_activation") == 1) {
                showTapsellBanner();
            }
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_tapsell_plus_native_10") == 1){
            if(pref.getSettingV2_int(WeekActivity.this,"v2_tapsell_plus_activation") == 1) {
                showTapselPlusNativelBanner();
            }
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_tapsell_plus_mobile_10") == 1){
            if(pref.getSettingV2_int(WeekActivity.this,"v2_tapsell_plus_activation") == 1) {
                showTapselPlusMobileBanner();
            }
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_click10") == 1){

            showSelneMexBanner();

        }

        // The full-screen ad is created and shown in one step. Any exception from the constructor
        // or from show is printed, and the remaining blocks still run.
        if(pref.getSettingV2_int(WeekActivity.this,"v2_fullclick10") == 1){
            try {
                new SelneMexFullAd(this, "YOUR_SELNEMEX_FULL_AD_ID").show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(pref.getSettingV2_int(WeekActivity.this, "v2_adad10") == 1){
            showAdadBanner();
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_dg10")==1){
            showDgBanner();
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_rayka_10")==1){
            showRaykaBanner();
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_fulldg10")==1){
            try {
                // The popup call is wrapped on its own, so a failure here does not stop the Rayka
                // and Magnet blocks below.
                Dgad.showRandomPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_full_rayka_10")==1){
            try {
                // The popup is cached and then shown straight away, in that order, within the same
                // call.
                Raykaad.cachePopup(this);
                Raykaad.showPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(pref.getSettingV2_int(WeekActivity.this,"v2_magnet_native_10")==1){
            try {
                // showMagnetBanner hands its work to the UI thread, so this try catches only
                // errors raised while that work is being scheduled.
                showMagnetBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    //=====================================================================================================================

    //Show Alternate Ad
    //=====================================================================================================================
    public void showAlternateAd(){

        // one fallback per screen, so a fallback that fails too does not call it again
        if(alternateShown) return;
        // The flag is set before any banner is attempted, so a fallback that itself fails and
        // calls back in here does nothing.
        alternateShown = true;
        // Values 0 to 8 select one ad method each. Any other value shows nothing, but the flag
        // above is already set, so later failures get no fallback either.
        int alternateSelect = pref.getSettingV2_int(WeekActivity.this, "alternatead10");

        if(alternateSelect == 0){
            havashenasAd();
        }else if(alternateSelect == 1){
            showAdadBanner();
        }else if(alternateSelect == 2){
            showDgBanner();
        }else if(alternateSelect == 3){
            showSelneMexBanner();
        }else if(alternateSelect == 4){
            showRaykaBanner();
        }else if(alternateSelect == 5){
            showTapsellBanner();
        }else if(alternateSelect == 6){
            showMagnetBanner();
        }else if(alternateSelect == 7){
            showTapselPlusNativelBanner();
        }else if(alternateSelect == 8){
            showTapselPlusMobileBanner();
        }

    }
    //=====================================================================================================================

    //=====================================================================================================================
    public void havashenasAd(){

        // The setup is posted to the WebView's queue so that it runs on the UI thread. The outer
        // try covers only the posting, not the code inside the Runnable.
        try {

            hava_ad_webview.post(new Runnable() {
                public void run() {
                    // JavaScript is turned on for the ad page, and scroll bars are hidden so the
                    // ad fills its container.
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    // The ad URL comes from settings, so what this view shows is decided entirely
                    // by that setting.
                    hava_ad_webview.loadUrl(pref.getSettingV2_string(getApplicationContext(), "hava_ad_url"));
                    hava_ad_webview.setWebViewClient(new WebViewClient() {

                        // Returns true for every link, so the WebView never navigates away from
                        // the ad page. Each link is instead either opened as an in-app activity or
                        // handed to the system.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            String decodedURL = null;
                            try {
                                // Every Java platform must support UTF-8, so this catch is not
                                // expected to run; if it did, decodedURL would stay null.
                                decodedURL = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // For example, if the decoded link is x{{Foo}}, indexOf("{{") is 1, so
                            // the start index is 3, and lastIndexOf("}}") is 6, so substring(3, 6)
                            // gives Foo.
                            if (MainActivity.namesAppClass(decodedURL)) {
                                // the text between {{ and }} names an activity class to open
                                String activityName = decodedURL.substring(
                                        decodedURL.indexOf("{{") + 2,
                                        decodedURL.lastIndexOf("}}"));
                                Intent intent = null;
                                try {
                                    // If appActivityClass throws ClassNotFoundException, nothing
                                    // opens and the trace is printed. The method still returns
                                    // true, so the WebView stays on the ad page.
                                    intent = new Intent(getApplicationContext(), MainActivity.appActivityClass(activityName));
                                    startActivity(intent);

                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other link is opened as ACTION_VIEW by whichever app handles
                                // it. If no app can, ActivityNotFoundException is caught and
                                // nothing opens.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }


                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            // The ad container is shown only once a page has finished loading.
                            l_hava_ad.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                            // This overload is called from API 23 on, and for failed sub-resources
                            // as well as the main page. A failure of either kind hides the
                            // container.
                            super.onReceivedError(view, request, error);
                            l_hava_ad.setVisibility(View.GONE);
                        }

                    });

                }
            });

        }catch (Exception e){e.printStackTrace();}

    }
    //=====================================================================================================================

    //Tapsell Banner
    //=====================================================================================================================
    public void showTapsellBanner(){

        // Requests a native ad for the zone id in week_zone_id and inflates the text template into
        // tapsell_native_text. When the ad arrives, it binds the first ad id and restyles the
        // template's views from settings. A failed request falls back to showAlternateAd.
        if(pref.getSettingV2_int(WeekActivity.this,"v2_tapsell_activation") == 1) {

        final LinearLayout adParent = (LinearLayout)findViewById(R.id.tapsell_native_text);

        // The same template serves both content ads and app-install ads, so every lookup by id
        // below works whichever kind is bound.
        final TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                .setParentView(adParent)
                .setContentViewTemplate(R.layout.tapsell_native_text_template)
                .setAppInstallationViewTemplate(R.layout.tapsell_native_text_template).inflateTemplate(this);

        final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "week_zone_id");

        TapsellNativeBannerManager.getAd(this, tapsell_zone_id, new AdRequestCallback() {

            @Override
            public void onResponse(String[] adIds) {

                // The callback hands its work to the UI thread, because everything below changes
                // views.
                WeekActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only the first ad id is bound; any other ids in the array are not used.
                        TapsellNativeBannerManager.bindAd(WeekActivity.this, nativeBannerViewManager, tapsell_zone_id, adIds[0]);

                        Typeface myfont = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                        Typeface bold = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

                        // The view with the title id is the text source. Its text is copied into
                        // the view with the cta id, which is the one kept in the tapsell_title
                        // field and later animated.
                        TextView tapsell_body = (TextView) adParent.findViewById(R.id.tapsell_nativead_title);
                        tapsell_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_cta);
                        tapsell_desc = (TextView) adParent.findViewById(R.id.tapsell_nativead_description);
                        LinearLayout tapsell_backLayout = (LinearLayout)adParent.findViewById(R.id.tapsell_back);
                        RelativeLayout next_back = (RelativeLayout)adParent.findViewById(R.id.tapsell_next_back);
                        ad_next = (ImageView)adParent.findViewById(R.id.ad_next);

                        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name, and throws
                        // IllegalArgumentException for anything else. There is no try in this
                        // Runnable, so a malformed colour string in settings is not caught here.
                        tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_title_color_10")));
                        tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_desc_color_10")));
                        tapsell_backLayout.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_10")));
                        next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_10")));

                        if (tapsell_body.getText() != null) {
                            tapsell_title.setText(tapsell_body.getText().toString());
                            tapsell_title.setTypeface(bold);
                        }
                        tapsell_desc.setTypeface(myfont);

                        // With v2_tapsell_icon set to 1, the icon block is shown and the rating
                        // stars are restyled. Otherwise the body's layout weight is set to 29 so
                        // that it takes the space the icon would have used.
                        if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {

                            RelativeLayout tapsell_icon = (RelativeLayout) adParent.findViewById(R.id.l_tapsell_icon);
                            if(tapsell_icon != null) {
                                tapsell_icon.setVisibility(View.VISIBLE);
                            }

                            RateStarView rate = (RateStarView) adParent.findViewById(R.id.tapsell_nativead_rating);
                            if(rate != null) {
                                rate.setStrokeEnabled(false);
                                rate.setFullColor(Color.parseColor("#ffc600"));
                                rate.setEmptyColor(Color.parseColor("#a0a0a0"));
                            }

                        } else {

                            LinearLayout body_weight = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                            if(body_weight != null) {
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                param.weight = 29;
                                body_weight.setLayoutParams(param);
                            }

                        }

                        if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {

                            RelativeLayout sponsore_text = (RelativeLayout) adParent.findViewById(R.id.l_sponsored);
                            if(sponsore_text != null) {
                                sponsore_text.setVisibility(View.VISIBLE);
                            }

                        } else {

                            // Hiding the sponsored label gives the body one more unit of weight.
                            // For example, with the icon off the weight goes from 29 to 30; with
                            // the icon on, the template's own weight goes up by 1.
                            LinearLayout body_weight = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                            if(body_weight != null) {
                                float weight = ((LinearLayout.LayoutParams) body_weight.getLayoutParams()).weight;
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                param.weight = weight + 1;
                                body_weight.setLayoutParams(param);
                            }
                        }

                        if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim") == 1) {
                            // The animations are kept in nextAnim and titleAnim so that
                            // stopAnimations can cancel them in onPause.
                            nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
                            ad_next.setAnimation(nextAnim);
                        }

                        if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_title_anim") == 1) {
                            titleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                            tapsell_title.setAnimation(titleAnim);
                        }

                    }
                });

            }

            @Override
            public void onFailed(String message) {

                // A failed request hands over to the single fallback allowed for this screen.
                showAlternateAd();

            }
            });

        }

    }
    //=====================================================================================================================

    //Tapsell Plus Native Banner
    //=====================================================================================================================
    public void showTapselPlusNativelBanner(){

        // Same styling as showTapsellBanner, but the request uses the zone id in week_plus_zone_id
        // and an AdHolder created over tapsell_native_text. The container is made visible before
        // the request is sent.
        if(pref.getSettingV2_int(WeekActivity.this,"v2_tapsell_plus_activation") == 1) {

            final LinearLayout adParent = (LinearLayout) findViewById(R.id.tapsell_native_text);
            adParent.setVisibility(View.VISIBLE);

            final AdHolder adHolder = TapsellPlus.createAdHolder(this, adParent, R.layout.tapsell_native_text_template);

            final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "week_plus_zone_id");

            TapsellPlus.requestNativeBanner(this, tapsell_zone_id, new ir.tapsell.plus.AdRequestCallback() {

                @Override
                public void response() {

                    // Everything after showAd is inside this try, so a malformed colour or a
                    // missing view here is printed rather than thrown.
                    try {

                        TapsellPlus.showAd(WeekActivity.this, adHolder, tapsell_zone_id);

                        Typeface myfont = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                        Typeface bold = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

                        TextView tapsell_body = (TextView) adParent.findViewById(R.id.tapsell_nativead_title);
                        tapsell_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_cta);
                        tapsell_desc = (TextView) adParent.findViewById(R.id.tapsell_nativead_description);
                        LinearLayout tapsell_backLayout = (LinearLayout) adParent.findViewById(R.id.tapsell_back);
                        RelativeLayout next_back = (RelativeLayout) adParent.findViewById(R.id.tapsell_next_back);
                        ad_next = (ImageView) adParent.findViewById(R.id.ad_next);


                        // If the template did not provide these views, the method returns before
                        // any styling, leaving the ad as the SDK drew it.
                        if(adParent == null || tapsell_body == null || tapsell_title == null || tapsell_desc == null || ad_next == null){
                            return;
                        }

                        tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_10")));
                        tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_10")));
                        tapsell_backLayout.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_10")));
                        next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_10")));

                        if (tapsell_body.getText() != null) {
                            tapsell_title.setText(tapsell_body.getText().toString());
                            tapsell_title.setTypeface(bold);
                        }
                        tapsell_desc.setTypeface(myfont);

                        if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {

                            RelativeLayout tapsell_icon = (RelativeLayout) adParent.findViewById(R.id.l_tapsell_icon);
                            if (tapsell_icon != null) {
                                tapsell_icon.setVisibility(View.VISIBLE);
                            }

                            RateStarView rate = (RateStarView) adParent.findViewById(R.id.tapsell_nativead_rating);
                            if (rate != null) {
                                rate.setStrokeEnabled(false);
                                rate.setFullColor(Color.parseColor("#ffc600"));
                                rate.setEmptyColor(Color.parseColor("#a0a0a0"));
                            }

                        } else {

                            LinearLayout body_weight = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                            if (body_weight != null) {
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                param.weight = 29;
                                body_weight.setLayoutParams(param);
                            }

                        }

                        if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {

                            RelativeLayout sponsore_text = (RelativeLayout) adParent.findViewById(R.id.l_sponsored);
                            if (sponsore_text != null) {
                                sponsore_text.setVisibility(View.VISIBLE);
                            }

                        } else {

                            LinearLayout body_weight = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                            if (body_weight != null) {
                                float weight = ((LinearLayout.LayoutParams) body_weight.getLayoutParams()).weight;
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                param.weight = weight + 1;
                                body_weight.setLayoutParams(param);
                            }
                        }

                        if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim") == 1) {
                            nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
                            ad_next.setAnimation(nextAnim);
                        }

                        if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_title_anim") == 1) {
                            titleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                            tapsell_title.setAnimation(titleAnim);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(@NonNull String s) {

                    // An error from the request hands over to showAlternateAd.
                    showAlternateAd();

                }
            });

        }

    }
    //=====================================================================================================================

    //Tapsell Plus Mobile Banner
    //=====================================================================================================================
    public void showTapselPlusMobileBanner() {
        // Shows a 320x50 banner for the zone id in week_plus_standard_zone_id inside
        // standardBanner, making the container visible first. The SDK fills the container itself,
        // so response has nothing to do.
        try {

            if (pref.getSettingV2_int(WeekActivity.this, "v2_tapsell_plus_activation") == 1) {
                ViewGroup bannerContainer = findViewById(R.id.standardBanner);
                bannerContainer.setVisibility(View.VISIBLE);
                TapsellPlus.showBannerAd(
                        this,
                        bannerContainer,
                        pref.getSettingV2_string(getApplicationContext(), "week_plus_standard_zone_id"),
                        TapsellPlusBannerType.BANNER_320x50,
                        new ir.tapsell.plus.AdRequestCallback() {

                            @Override
                            public void response() {
                            }

                            @Override
                            public void error(String message) {

                                // An error from the banner request hands over to showAlternateAd.
                                showAlternateAd();

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //=====================================================================================================================

    //Magnet Banner
    //=====================================================================================================================
    public void showMagnetBanner() {

        // Creates a mobile banner and loads it into the MagnetmobileBanner frame on the UI thread.
        // Only onFail does anything, by handing over to showAlternateAd.
        WeekActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout mobileBanner= ((FrameLayout) findViewById(R.id.MagnetmobileBanner));

                MagnetMobileBannerAd magnetBanner = MagnetMobileBannerAd.create(getApplicationContext());
                magnetBanner.setAdLoadListener(new MagnetAdLoadListener() {
                    @Override
                    public void onPreload(int code, String message) {}

                    @Override
                    public void onFail(int code, String message) {
                        showAlternateAd();
                    }

                    @Override
                    public void onClose() {}

                    @Override
                    public void onReceive() {}
                });

                String appKey = "YOUR_MAGNET_APP_KEY";
                // load is given the FrameLayout found above as the container for the banner.
                magnetBanner.load(appKey, mobileBanner);

            }
        });
    }
    //=====================================================================================================================

    //SelneMex Banner
    //=====================================================================================================================
    public void showSelneMexBanner(){

        // Inflates the selnemex layout into the selnemex container on the UI thread, then attaches
        // a listener to the banner inside it so that a no-ads result falls back to
        // showAlternateAd.
        try {
            WeekActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    View myInflatedView = null;
                    // ads_parent is passed only to supply layout params. Because attachToRoot is
                    // false, the view is attached to selnemex on the next line instead.
                    myInflatedView =  getLayoutInflater().inflate(R.layout.selnemex, ads_parent, false);
                    // The banner is then found by id through the activity, so the inflated view
                    // must be added here first, or findViewById would return null.
                    selnemex.addView(myInflatedView);
                    selnemex.setVisibility(View.VISIBLE);

                    ((Banner) findViewById(R.id.clickyabbanner)).setSelneMexAdListener(new SelneMexAdListener() {

                        @Override
                        public void onNoAds(int code, String message) {
                            // A no-ads result hands over to showAlternateAd.
                            showAlternateAd();
                        }

                        @Override
                        public void onClose() {}

                        @Override
                        public void onLoadFinished() {}

                    });

                }
            });

        }catch (Exception e){e.printStackTrace();}

    }
    //=====================================================================================================================

    //Adad Banner
    //=====================================================================================================================
    public void showAdadBanner() {

        // Builds an Adad banner inside the adad container on the UI thread. If v2_adadhide10 is 1,
        // a close control is laid over the banner's top-left corner.
        try {

            WeekActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    AdListener adlistener = new AdListener() {

                        @Override
                        public void onMessageReceive(JSONObject message) {
                        }

                        @Override
                        public void onRemoveAdsRequested() {
                        }

                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad() {

                            // A failed load hands over to showAlternateAd. The other callbacks are
                            // left empty.
                            showAlternateAd();

                        }

                    };
                    // The container is made visible before the banner is added to it.
                    adad.setVisibility(View.VISIBLE);
                    ir.talriza.client.Banner myBanner = new ir.talriza.client.Banner(WeekActivity.this);
                    myBanner.setAdListener(adlistener);
                    adad.addView(myBanner);

                    if (pref.getSettingV2_int(WeekActivity.this, "v2_adadhide10") == 1) {

                        //ADAD Close Button
                        //=====================================================================================================================
                        final ImageView adadclose = new ImageView(WeekActivity.this);
                        RelativeLayout adad_parent = new RelativeLayout(WeekActivity.this);

                        // These params place the close icon 10 px from the left and 4 px from the
                        // top inside its small parent.
                        RelativeLayout.LayoutParams adadparentparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        adadparentparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        adadparentparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        adadparentparams.leftMargin = 10;
                        adadparentparams.topMargin = 4;

                        // The icon's parent is 45 px wide and 95 px tall, fixed at the top-left of
                        // adad.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp.height = 95;
                        lp.width = 45;

                        // The drawable is looked up by its full package:type/name string.
                        // getIdentifier returns 0 if no such drawable exists.
                        int common_icon = WeekActivity.this.getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose", null, null);
                        adadclose.setImageResource(common_icon);

                        // The close control is added after the banner, so it draws above the
                        // banner within adad.
                        adad.addView(adad_parent,lp);
                        adad_parent.addView(adadclose, adadparentparams);

                        //=====================================================================================================================

                        adadclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Random rand = new Random();
                                int min = 0;
                                int max = 1;
                                // With min 0 and max 1, this is nextInt(2) + 0, so the result is 0
                                // or 1 with equal odds. A 1 hides the banner; a 0 calls
                                // newActivity instead.
                                int randomNum = rand.nextInt((max - min) + 1) + min;

                                if(randomNum == 1){

                                    adad.setVisibility(View.GONE);

                                }else{

                                    newActivity();

                                }



                            }
                        });

                        // A tap on the 45x95 area outside the icon always calls newActivity and
                        // never hides the banner.
                        adad_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                newActivity();

                            }
                        });
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}

    }
    //=====================================================================================================================

    //DG Banner
    //=====================================================================================================================
    public void showDgBanner(){

        // Inflates the dgad layout into the dgad container and makes the container visible. Any
        // exception is printed.
        try {
            if (dgad != null ) {
                View myInflatedView = null;
                myInflatedView =  getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(myInflatedView);
                dgad.setVisibility(View.VISIBLE);

            }

        }catch (Exception e){e.printStackTrace();}

    }
    //=====================================================================================================================

    //Rayka Banner
    //=====================================================================================================================
    public void showRaykaBanner(){

        // Adds a new Rayka banner to the rayka container on the UI thread and makes the container
        // visible.
        try{
            if (rayka != null) {

                WeekActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        com.raykaad.Banner myBanner = new com.raykaad.Banner(WeekActivity.this);
                        rayka.addView(myBanner);
                        rayka.setVisibility(View.VISIBLE);

                    }
                });

            }
        }catch (Exception e){e.printStackTrace();}

    }
    //=====================================================================================================================

    //ADAD Fullscreen
    //=====================================================================================================================
    public void showAdadFull(){

        // Asks Adad for an interstitial when the back key is pressed. Closing the ad or failing to
        // load it finishes the activity. The one-element array lets the anonymous listener count
        // how many times it has shown the ad.
        try {

            // An array is used because the anonymous listener can only capture effectively final
            // locals, and an array element can still be changed.
            final int[] adControl = {0};

            Adad.prepareInterstitialAd(new InterstitialAdListener() {
                @Override
                public void onInterstitialAdDisplayed() {
                }

                @Override
                public void onInterstitialClosed() {

                    // Closing the interstitial finishes the activity, which completes the back
                    // press.
                    finish();

                }

                @Override
                public void onMessageReceive(JSONObject message) {
                }

                @Override
                public void onRemoveAdsRequested() {
                }

                @Override
                public void onAdLoaded() {
                    try {
                        // The ad is shown at most once, even if onAdLoaded fires more than once.
                        if (adControl[0] == 0) {
                            Adad.showInterstitialAd(getApplicationContext());
                            adControl[0]++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad() {

                    // A failed load still finishes the activity, so the back press is never lost.
                    finish();

                }
            });
        }catch (Exception e){e.printStackTrace();}

    }
    //=====================================================================================================================

    //Stop Animations
    //=====================================================================================================================
    public void stopAnimations() {

        // Cancels each stored animation and clears it from its view. Each pair is checked for null
        // first, so views that were never found or animations that never started are skipped.
        if(nextAnim != null && ad_next != null) {
            nextAnim.cancel();
            ad_next.clearAnimation();
        }

        if(titleAnim != null && tapsell_title != null) {
            titleAnim.cancel();
            tapsell_title.clearAnimation();
        }

        // magnet_ad_next and magnet_title are not assigned anywhere in this class, so these two
        // blocks act only if that happens elsewhere.
        if(nextAnim != null && magnet_ad_next != null){
            nextAnim.cancel();
            magnet_ad_next.clearAnimation();
        }

        if(titleAnim != null && magnet_title != null) {
            titleAnim.cancel();
            magnet_title.clearAnimation();
        }

    }
    //=====================================================================================================================

    //Class init
    //===============================================================================================================================================================================
    public class init extends AsyncTask<Void, Integer, Boolean>{

        /**
         * Builds the seven day names, day numbers and month names from sourcedate on a background
         * thread, then fills the temperatures through dayTemp. Exceptions are printed and the
         * method still returns true. The result is not read by onPostExecute.
         */
        @Override
        protected  Boolean doInBackground(Void... params) {

            // This locks the task object, whereas dayTemp locks the activity, so the two locks are
            // separate.
            synchronized (this){

                // Here init resolves to the field that onPreExecute set to this task, because Java
                // prefers a variable over a type with the same simple name. A task the watchdog
                // has already cancelled skips all of this work.
                if(!init.isCancelled()) {
                    try {

                        // Day 1 is given a fixed label; only days 2 to 7 get weekday names from
                        // PersianDate.
                        dayname_1 = "امروز";

                        // Each call re-parses sourcedate and adds the offset. For example, offset
                        // 6 gives the date six days on, which is the same day row 7 uses in
                        // dayclick.
                        dayname_2 = PersianDate.getShamsiDayName(incDate(sourcedate, 1));
                        dayname_3 = PersianDate.getShamsiDayName(incDate(sourcedate, 2));
                        dayname_4 = PersianDate.getShamsiDayName(incDate(sourcedate, 3));
                        dayname_5 = PersianDate.getShamsiDayName(incDate(sourcedate, 4));
                        dayname_6 = PersianDate.getShamsiDayName(incDate(sourcedate, 5));
                        dayname_7 = PersianDate.getShamsiDayName(incDate(sourcedate, 6));

                        daynum_1 = PersianDate.getShamsiday(incDate(sourcedate, 0));
                        daynum_2 = PersianDate.getShamsiday(incDate(sourcedate, 1));
                        daynum_3 = PersianDate.getShamsiday(incDate(sourcedate, 2));
                        daynum_4 = PersianDate.getShamsiday(incDate(sourcedate, 3));
                        daynum_5 = PersianDate.getShamsiday(incDate(sourcedate, 4));
                        daynum_6 = PersianDate.getShamsiday(incDate(sourcedate, 5));
                        daynum_7 = PersianDate.getShamsiday(incDate(sourcedate, 6));

                        monthname_1 = PersianDate.getShamsiMonth(incDate(sourcedate, 0));
                        monthname_2 = PersianDate.getShamsiMonth(incDate(sourcedate, 1));
                        monthname_3 = PersianDate.getShamsiMonth(incDate(sourcedate, 2));
                        monthname_4 = PersianDate.getShamsiMonth(incDate(sourcedate, 3));
                        monthname_5 = PersianDate.getShamsiMonth(incDate(sourcedate, 4));
                        monthname_6 = PersianDate.getShamsiMonth(incDate(sourcedate, 5));
                        monthname_7 = PersianDate.getShamsiMonth(incDate(sourcedate, 6));

                        // A city id of "0" skips the temperature load, so the rows show only
                        // dates.
                        if(!current_city.equals("0")) {
                            dayTemp(current_city);
                        }

                    }catch (Exception e){e.printStackTrace();}
                }


            }

            return true;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. It must set current_city and sourcedate
            // here, because the background work reads both.
            super.onPreExecute();

            // This stores the running task in the activity field, so the watchdog and
            // doInBackground can ask whether it has been cancelled.
            init = this;
            rotateLoading();

            loadinglayout.setVisibility(View.VISIBLE);

            // PrefClass.updating is a static flag. When it is 1, a toast and the updating label
            // tell the user that an update is in progress, and the watchdog resets the flag to 0
            // when it finishes.
            if(PrefClass.updating == 1){
                Toast.makeText(WeekActivity.this, "نرم افزار در حال به روز رسانی می باشد",Toast.LENGTH_LONG).show();
                txt_updating.setVisibility(View.VISIBLE);
            }

            if(pref != null){
                // Both branches make the same call.
                current_city = pref.getCurrentCity(WeekActivity.this);
            }else{
                current_city = pref.getCurrentCity(WeekActivity.this);
            }

            // Today is formatted in current_timezone, so the week starts on the local date even
            // when the instant read from the GMT calendar falls on a different GMT day.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
            sourcedate = sdf.format(cal.getTime());

            // Ten seconds total with one-second ticks that do nothing. onFinish cancels the task
            // if it is still running and clears the updating flag.
            CountdownTimer = new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {}

                public void onFinish() {
                    if(!init.isCancelled()){
                        // cancel(true) interrupts the background thread. AsyncTask then calls
                        // onCancelled instead of onPostExecute, so the rows are not filled in that
                        // case.
                        init.cancel(true);
                    }
                    PrefClass.updating = 0;
                }
            }.start();

        }

        @Override
        protected void onPostExecute(final Boolean result) {

            // Runs on the UI thread after doInBackground. It moves the computed strings into the
            // views, sets the unit labels and icons, loads the city name, plays the entry
            // animation and ends the loading state.
            txt_day1_name.setText(dayname_1);
            txt_day2_name.setText(dayname_2);
            txt_day3_name.setText(dayname_3);
            txt_day4_name.setText(dayname_4);
            txt_day5_name.setText(dayname_5);
            txt_day6_name.setText(dayname_6);
            txt_day7_name.setText(dayname_7);

            txt_day1_daynum.setText(daynum_1);
            txt_day2_daynum.setText(daynum_2);
            txt_day3_daynum.setText(daynum_3);
            txt_day4_daynum.setText(daynum_4);
            txt_day5_daynum.setText(daynum_5);
            txt_day6_daynum.setText(daynum_6);
            txt_day7_daynum.setText(daynum_7);

            txt_day1_month_name.setText(monthname_1);
            txt_day2_month_name.setText(monthname_2);
            txt_day3_month_name.setText(monthname_3);
            txt_day4_month_name.setText(monthname_4);
            txt_day5_month_name.setText(monthname_5);
            txt_day6_month_name.setText(monthname_6);
            txt_day7_month_name.setText(monthname_7);

            // The maximum temperatures are written only if all seven are non-null, so a partial
            // load leaves every maximum as the layout had it.
            if(daytemp_1 != null && daytemp_2 != null && daytemp_3 != null && daytemp_4 != null && daytemp_5 != null && daytemp_6 != null && daytemp_7 != null){
                day1_txt.setText(daytemp_1);
                day2_txt.setText(daytemp_2);
                day3_txt.setText(daytemp_3);
                day4_txt.setText(daytemp_4);
                day5_txt.setText(daytemp_5);
                day6_txt.setText(daytemp_6);
                day7_txt.setText(daytemp_7);
            }

            // The same all-or-nothing rule applies to the seven minimum temperatures.
            if(daytemp_1_minus != null && daytemp_2_minus != null && daytemp_3_minus != null && daytemp_4_minus != null && daytemp_5_minus != null && daytemp_6_minus != null && daytemp_7_minus != null){
                day1_txt_minus.setText(daytemp_1_minus);
                day2_txt_minus.setText(daytemp_2_minus);
                day3_txt_minus.setText(daytemp_3_minus);
                day4_txt_minus.setText(daytemp_4_minus);
                day5_txt_minus.setText(daytemp_5_minus);
                day6_txt_minus.setText(daytemp_6_minus);
                day7_txt_minus.setText(daytemp_7_minus);
            }

            // The unit is read again here. A settings change between dayTemp and this point could
            // therefore show a C or F label that does not match the converted numbers.
            unit = pref.getUnit(WeekActivity.this);

            if(unit == 1){

                txt_unit_day1.setText("C");
                txt_unit_day2.setText("C");
                txt_unit_day3.setText("C");
                txt_unit_day4.setText("C");
                txt_unit_day5.setText("C");
                txt_unit_day6.setText("C");
                txt_unit_day7.setText("C");

            }else{

                txt_unit_day1.setText("F");
                txt_unit_day2.setText("F");
                txt_unit_day3.setText("F");
                txt_unit_day4.setText("F");
                txt_unit_day5.setText("F");
                txt_unit_day6.setText("F");
                txt_unit_day7.setText("F");

            }

            // The id argument is the zero-based row index. A null key leaves that row's icon
            // unchanged.
            set_icon(0,dayicon_1);
            set_icon(1,dayicon_2);
            set_icon(2,dayicon_3);
            set_icon(3,dayicon_4);
            set_icon(4,dayicon_5);
            set_icon(5,dayicon_6);
            set_icon(6,dayicon_7);


            // The database lookup for the city name runs here on the UI thread, after the rows are
            // filled.
            cityName(current_city);
            loadAnim();
            // Hides the loading overlay and stops the rotation that rotateLoading started with
            // fillAfter.
            loadinglayout.setVisibility(View.INVISIBLE);
            loading_img.clearAnimation();

            if(CountdownTimer!=null)
            {
                // Stopping the watchdog keeps it from later cancelling this finished task and
                // clearing PrefClass.updating.
                CountdownTimer.cancel();
            }

        }

    }

    //===============================================================================================================================================================================

}
