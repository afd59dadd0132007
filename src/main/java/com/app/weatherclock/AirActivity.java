/*
 * Shows air-quality readings for measuring stations grouped by province, and fills the rest of the
 * screen with ads whose choice is read from settings through PrefClass. On create, get_data
 * downloads the station JSON into stationdata under a 40-second CountDownTimer. showSpinner then
 * fills the province spinner. Each selection is saved with pref.setAQI and drives showListAsyn,
 * which builds the station list and copies the first station's coordinates into c_lat and c_lng
 * for the map button. showAd runs after a configured delay and calls each enabled ad network; a
 * network that reports failure calls showAlternateAd, which picks one fallback from the
 * alternatead12 setting. Back press may play a Tapsell Plus rewarded ad preloaded in onCreate.
 */
package com.app.weatherclock;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selnemex.Banner;
import com.selnemex.SelneMexAdListener;
import com.selnemex.SelneMexFullAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.magnetadservices.sdk.MagnetAdLoadListener;
import com.magnetadservices.sdk.MagnetMobileBannerAd;
import com.raykaad.Raykaad;

import ir.talriza.client.AdListener;
import ir.talriza.client.Adad;
import ir.talriza.client.InterstitialAdListener;
import ir.pelravik.Dgad;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * All screen state lives in fields shared by UI callbacks and the two AsyncTasks. stationdata and
 * stations are assigned on background threads and read on the UI thread once onPostExecute runs.
 */
public class AirActivity extends AppCompatActivity {

    /**
     * Points at the running get_data task. onPreExecute stores it so the 40-second timer and
     * onPostExecute can cancel that task. Inside the get_data class, the bare name get_data used
     * in an expression refers to this field, not to the class.
     */
    public AsyncTask<Void, Integer, Boolean> get_data=null;
    /**
     * stateNameIntent is the province from the statename extra and is read only when hasIntent is
     * true. stationdata holds the downloaded JSON once it parses as an object, and is later
     * replaced by the output of pref.encodejson. While it is null, showSpinner, showList and the
     * map button do nothing useful.
     */
    public String stateNameIntent, stationdata;

    RelativeLayout backbtn,loadinglayout,selnemex,adad,dgad,rayka,l_ad,l_map, magnetNativeBanner;
    LinearLayout ads_parent, l_results;
    TextView txtback,txt_title, txt_date,txt_station_name,txt_station_status,txt_station_aqi;
    ListView ls_stations;
    Spinner spn_provinces;
    WebView hava_ad_webview;
    ImageView loading_img,ad_next, magnet_ad_next;
    CountDownTimer CountdownTimer;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper. It
     * carries the delayed showAd call and the one-second reveal in showSpinner.
     */
    final Handler adhandler = new Handler();
    /**
     * Set only when the starting intent carried a statename extra; showSpinner then prefers that
     * province over the saved one.
     */
    public Boolean hasIntent=false;
    public ConversationClass cnv = new ConversationClass();
    public PrefClass pref = new PrefClass();
    RelativeLayout l_hava_ad;
    LinearLayout l_list_header;
    /**
     * Shared fade set. onStart appends a 500 ms fade to it on every start, and showSpinner applies
     * the whole set to l_map and l_results.
     */
    public AnimationSet animation = new AnimationSet(false);
    TextView tapsell_title,tapsell_desc,magnet_title,magnet_desc;
    /**
     * Kept as fields so stopAnimations can cancel them on pause. nextAnim and titleAnim are
     * reassigned by whichever banner styled itself last.
     */
    Animation titleAnim,nextAnim,airAnim;
    /**
     * tapsell_video_loaded becomes true only when the rewarded-video request in onCreate answers,
     * and onBackPressed reads it. showVideoDialog is set in onBackPressed and, once true, stays
     * true for the rest of the activity's life.
     */
    public boolean tapsell_video_loaded = false, showVideoDialog = false;

    /**
     * Station rows for the selected province. showListAsyn.doInBackground replaces the whole list,
     * and the result may be null if jsonClass returns null, which onPostExecute checks.
     */
    ArrayList<AqiData> stations = new ArrayList<>();
    /**
     * Latitude and longitude of the first station in the current list, held as strings. The map
     * button refuses to open while either is null.
     */
    String c_lat,c_lng;
    /**
     * Taken from the isFromActivity extra, false by default. When true, the closing interstitial
     * is not preloaded and back press finishes at once.
     */
    Boolean isFromActivity=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }


        // Extras are read inside a try, so a malformed bundle is only logged. A missing statename
        // leaves hasIntent false.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String getstatename = extras.getString("statename");
                if (getstatename!=null){
                    hasIntent=true;
                    stateNameIntent=getstatename;
                }
                isFromActivity = extras.getBoolean("isFromActivity",false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        //Finding views
        hava_ad_webview=findViewById(R.id.hava_ad_webview);
        l_hava_ad=findViewById(R.id.l_hava_ad);
        l_results=findViewById(R.id.l_results);
        backbtn = findViewById(R.id.back_btn);
        txtback = findViewById(R.id.txt_add);
        loadinglayout = findViewById(R.id.loadin_layout);
        loading_img = findViewById(R.id.loading_img);
        txt_title = findViewById(R.id.txt_title);
        magnetNativeBanner = findViewById(R.id.magnetNativeBanner);
        txt_date = findViewById(R.id.txt_date);
        txt_station_name = findViewById(R.id.txt_station_name);
        txt_station_status = findViewById(R.id.txt_station_status);
        txt_station_aqi = findViewById(R.id.txt_station_aqi);
        l_list_header = findViewById(R.id.l_list_header);
        l_ad = findViewById(R.id.l_ad);
        ads_parent = findViewById(R.id.ads_parent);
        selnemex = findViewById(R.id.selnemex);
        adad = findViewById(R.id.adad);
        dgad = findViewById(R.id.dgad);
        rayka = findViewById(R.id.rayka);
        l_map = findViewById(R.id.l_map);
        ls_stations = findViewById(R.id.lst_stations);
        spn_provinces = findViewById(R.id.spn_provinces);

        //Defining Fonts
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface typeFaceTt = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        //Setting Fonts
        txtback.setTypeface(typeFace);
        txt_station_name.setTypeface(typeFace);
        txt_station_status.setTypeface(typeFace);
        txt_station_aqi.setTypeface(typeFace);
        txt_date.setTypeface(typeFace);
        txt_title.setTypeface(typeFaceTt);

        //Text
        txtback.setText("بازگشت");
        txt_title.setText("آلودگی هوا");

        // Starts the download before the listeners below are attached. Results arrive later in
        // get_data.onPostExecute, which leads to showSpinner and then to the spinner listener.
        getStationsData();


        //show ads
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, pref.getSettingV2_int(this,"v2_addelay12"));


        //spinner item selected listener
        spn_provinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Havashenas.runningCounter=0;
                // Reads the name from the pro_name text view of the selected row rather than from
                // the adapter's list, so the row layout must contain that id.
                String selectedItem = ((TextView) view.findViewById(R.id.pro_name)).getText().toString();
                if (selectedItem != null) {
                    pref.setAQI(AirActivity.this, selectedItem);
                    showList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Opens the map only when station data and both coordinates are present and the device is
        // online; each failed condition shows its own toast instead.
        l_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationdata!=null && c_lat!=null && c_lng!=null) {
                    if (pref.isOnline(AirActivity.this)) {
                        // Google Play services must report SUCCESS before AirMapActivity starts. A
                        // user-resolvable problem opens googleDialog, an unresolvable one only
                        // shows a toast, and both cases are tracked as events.
                        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
                        int resultCode = gApi.isGooglePlayServicesAvailable(getApplicationContext());
                        if (resultCode != ConnectionResult.SUCCESS) {
                            if (gApi.isUserResolvableError(resultCode)) {
                                googleDialog();
                                Havashenas app = Havashenas.getInstance();
                                app.trackEvent("Air_Activity", "Map Error-Resolveable", "");
                            } else {
                                Toast.makeText(AirActivity.this, "کاربر گرامی، دستگاه شما قابلیت نمایش نقشه را ندارد", Toast.LENGTH_LONG).show();
                                Havashenas app = Havashenas.getInstance();
                                app.trackEvent("Air_Activity", "Map Error-Not Resolveable", "");
                            }
                        } else {
                            // Passes the whole station JSON plus the first station's coordinates
                            // as string extras, and starts the map with request code 0.
                            Intent myIntent = new Intent(AirActivity.this, AirMapActivity.class);
                            myIntent.putExtra("STATIONDATA", stationdata);
                            myIntent.putExtra("C_LAT", c_lat);
                            myIntent.putExtra("C_LNG", c_lng);
                            startActivityForResult(myIntent,0);
                        }
                    }else
                        Toast.makeText(AirActivity.this, "اتصال اینترنت یافت نشد", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(AirActivity.this, "اطلاعات موجود نیست", Toast.LENGTH_LONG).show();
            }
        });

        //Enabling tapsell plus interstitial
        if (!isFromActivity && pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1 && pref.getSettingV2_int(this, "v2_interstitial_tapsell_plus_12") == 1) {
            TapsellPlus.requestRewardedVideo(AirActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_12"), new AdRequestCallback() {
                @Override
                public void response() {
                    tapsell_video_loaded = true;
                }

                @Override
                public void error(@NonNull String message) {
                }
            });
        }
    }


    //Requesting permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions. When the permission was granted, EasyPermissions
        // invokes again the method annotated with the matching request code, here
        // requestLocationPermissionFirst for code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code 1 must match the code given to requestPermissions below so EasyPermissions
     * calls this method again after a grant. On that second call hasPermissions is true and
     * nothing more happens.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermissionFirst() {
        String perm = Manifest.permission.ACCESS_FINE_LOCATION;
        // Asks for fine location only when it is not yet granted, with a rationale text
        // EasyPermissions can show before the system prompt.
        if (!EasyPermissions.hasPermissions(AirActivity.this, perm)) {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "برای نمایش صحیح شهرها، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.",
                    1, perm);
        }
    }


    //Rotating an image
    public void rotateLoading() {
        // Spins the loading image 20000 degrees about its centre over 300000 ms. That is about 55
        // full turns in five minutes, many times longer than the 40-second download limit, so the
        // spin does not end while loading is still shown.
        RotateAnimation rotate =
                new RotateAnimation(0, 20000,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
        // Each setInterpolator call replaces the previous one, so only the last
        // DecelerateInterpolator shapes the spin: fast at first, then slowing toward the end of
        // the five minutes.
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(300000);
        // fillAfter keeps the final angle if the spin ever completes; stop_loading clears the
        // animation in any case.
        rotate.setFillAfter(true);
        loading_img.startAnimation(rotate);
    }


    //Validating JSON
    public boolean jsonValidate(String jString) {
        // Returns true only when the text parses as a JSON object, so a JSON array or plain text
        // gives false. Callers check for null before calling.
        try {
            new JSONObject(jString);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }


    //Start loading
    public void start_loading(){
        // bringToFront moves the overlay to the top of its parent's drawing order, so it covers
        // sibling content, including ad containers, while loading.
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }

    //Stop loading
    public void stop_loading(){
        // INVISIBLE hides the overlay but keeps its place in the layout. Clearing the animation
        // stops the long spin started by rotateLoading.
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }


    //Start Activity
    @Override
    public void onStart() {
        super.onStart();
        // Appends a 500 ms fade-in to the shared set on each start. The set is never emptied, so
        // an activity that is stopped and restarted holds several identical fades.
        Animation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setInterpolator(new DecelerateInterpolator());
        fade.setDuration(500);
        animation.addAnimation(fade);
    }


    //Stop activity
    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The station list adapter's static handler would keep the closed screen reachable.
        AqiAdapter.mHandler = null;
    }


    //Pause activity
    @Override
    public void onPause() {
        // Stops ad and map animations before the screen leaves the foreground, then calls
        // newActivity to re-enable Adad banners if configured.
        super.onPause();
        stopAnimations();
        newActivity();
    }


    //Resume activity
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the app-wide counter on every return to the screen, before Adad banners are
        // re-enabled.
        Havashenas.runningCounter=0;
        newActivity();
        // When v2_air_activity_gps is 1, asks for fine location right away. The location-service
        // branch below may ask again, which does nothing once the permission is granted.
        if (pref.getSettingV2_int(this, "v2_air_activity_gps") == 1)
            requestLocationPermissionFirst();

        // Runs only when v2_air_activity_gps_android_service is 1. If neither GPS nor network
        // location is on, a dialog that back press and outside taps cannot dismiss points to the
        // system location settings; otherwise the permission is requested.
        if (pref.getSettingV2_int(this,"v2_air_activity_gps_android_service")==1){
            LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

            // An exception from isProviderEnabled leaves the flag false, so a provider that fails
            // the check counts as disabled.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch(Exception ex) {}

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch(Exception ex) {}

            if(!gps_enabled && !network_enabled) {
                AlertDialog gps=new AlertDialog.Builder(this).create();
                gps.setMessage("خطا: به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای استفاده از هواشناس باید آن را فعال نمایید.");
                gps.setCancelable(false);
                // The positive button opens the location-source settings screen and tracks the
                // click. A failure to start that screen is only logged.
                gps.setButton(DialogInterface.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            Intent gpsOptionsIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(gpsOptionsIntent);
                            Havashenas app = Havashenas.getInstance();
                            app.trackEvent("Location_Service","GPS Enablig Clicked","");
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
                // The negative button is added only when v2_location_service_cancel_dialog is 1.
                // Otherwise the settings button is the only way out of the dialog.
                if (pref.getSettingV2_int(this,"v2_location_service_cancel_dialog")==1)
                    gps.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                // Fonts are applied after show because the dialog's message and button views exist
                // only from then on. Each is looked up by its platform id, and the fonts are set
                // only when all three are found.
                gps.show();
                Typeface plane = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                TextView message = (TextView)gps.findViewById(android.R.id.message);
                TextView button_positive = (TextView)gps.findViewById(android.R.id.button1);
                TextView button_negative = (TextView)gps.findViewById(android.R.id.button2);
                if (message!=null && button_positive!=null && button_negative!=null) {
                    message.setTypeface(plane);
                    button_positive.setTypeface(plane);
                    button_negative.setTypeface(plane);
                }
                Havashenas app = Havashenas.getInstance();
                app.trackEvent("Location_Service","GPS Not Enabled Alert","");
            }else {
                requestLocationPermissionFirst();
            }
        }
    }

    //Push back button
    @Override
    public void onBackPressed(){
        // Finishes at once with RESULT_OK when the screen was opened with isFromActivity, or when
        // the ending-ad switch v2_air_endingad is not 1. Only the other path builds the support
        // dialog.
        if (isFromActivity || pref.getSettingV2_int(this, "v2_air_endingad") != 1) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            final AlertDialog backquest = new AlertDialog.Builder(this).create();
            backquest.setMessage("آیا مایلید از هواشناس حمایت کنید؟");
            backquest.setTitle("حمایت از هواشناس");
            backquest.setIcon(android.R.drawable.ic_menu_info_details);

            // The ad path needs both Tapsell Plus switches at 1 and a preloaded video. With
            // v2_videoending_dialog at 1 the user is asked first through backquest; otherwise the
            // ad plays at once. Either way the activity finishes when the ad closes or fails.
            if (pref.getSettingV2_int(this, "v2_interstitial_tapsell_plus_12") == 1 && pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1) {
                if (tapsell_video_loaded) {
                    if (pref.getSettingV2_int(this, "v2_videoending_dialog") == 1) {
                        showVideoDialog = true;
                        backquest.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Shows the preloaded ad for the same zone id that onCreate
                                // requested. finish is called from onClosed and onError, so the
                                // screen stays open while the ad is up.
                                TapsellPlus.showAd(AirActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_12"), new AdShowListener() {
                                    @Override
                                    public void onOpened() {
                                        Havashenas app = Havashenas.getInstance();
                                        app.trackEvent("Advertisement","Tapsell+ Interstitial Opened","");
                                    }

                                    @Override
                                    public void onRewarded() {

                                    }

                                    @Override
                                    public void onClosed() {
                                        Havashenas app = Havashenas.getInstance();
                                        app.trackEvent("Advertisement","Tapsell+ Interstitial Closed","");
                                        finish();
                                    }

                                    @Override
                                    public void onError(String s) {
                                        finish();
                                    }
                                });
                            }
                        });
                        // Declining closes the screen without an ad.
                        backquest.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                    } else {
                        // Same ad display as the dialog's positive button, used when no question
                        // is configured.
                        TapsellPlus.showAd(AirActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_12"), new AdShowListener() {
                            @Override
                            public void onOpened() {
                                Havashenas app = Havashenas.getInstance();
                                app.trackEvent("Advertisement","Tapsell+ Interstitial Opened","");
                            }

                            @Override
                            public void onRewarded() {

                            }

                            @Override
                            public void onClosed() {
                                Havashenas app = Havashenas.getInstance();
                                app.trackEvent("Advertisement","Tapsell+ Interstitial Closed","");
                                finish();
                            }

                            @Override
                            public void onError(String s) {
                                finish();
                            }
                        });
                    }
                } else
                if (!isFromActivity)
                    finish();
            } else {
                // No Tapsell Plus interstitial is configured, so the screen closes without an ad.
                finish();
            }

            // backquest appears only when the dialog switch is on and showVideoDialog was set by
            // the branch above, which is also where its buttons were added.
            if (pref.getSettingV2_int(this, "v2_videoending_dialog") == 1 && showVideoDialog) {
                backquest.show();
                // Styling follows show, as in the other dialogs: 16 dip grey message text and 14
                // dip button text.
                Typeface plane = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                TextView message = (TextView) backquest.findViewById(android.R.id.message);
                TextView button_positive = (TextView) backquest.findViewById(android.R.id.button1);
                TextView button_negative = (TextView) backquest.findViewById(android.R.id.button2);
                if (message != null && button_positive != null && button_negative != null) {
                    message.setTypeface(plane);
                    button_positive.setTypeface(plane);
                    button_negative.setTypeface(plane);
                    message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    message.setTextColor(Color.parseColor("#565656"));
                    button_positive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    button_negative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }
        }
    }


    //getting data
    public void getStationsData() {
        // Offline, only a toast is shown. On HONEYCOMB and later the task runs on the thread pool,
        // so it is not queued behind other AsyncTasks on the serial executor.
        if (pref.isOnline(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new get_data().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new get_data().execute();
        }
        else
            Toast.makeText(this,"اتصال اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
    }


    //Showing Provinces Spinner
    public void showSpinner(){
        // Needs stationdata. jsonClass.getAQIProvinces turns it into province names; a null result
        // leaves the spinner empty and the results hidden.
        if (stationdata!=null){
            ArrayList<String> list = new ArrayList<String>();
            jsonClass json = new jsonClass();
            list = json.getAQIProvinces(this,stationdata);
            if (list!=null) {
                SpAqiAdapter adapter = new SpAqiAdapter(this,R.layout.sp_aqi_item_list, R.id.pro_name, list);
                spn_provinces.setAdapter(adapter);
                // Selection order: with an intent, its province if it appears in the list, else
                // the first entry. Without an intent, the province last saved by pref.setAQI if
                // present, else the first entry. For example, a saved province found at index 3
                // selects position 3.
                if (hasIntent==true){
                    if (list.indexOf(stateNameIntent)!=-1)
                        spn_provinces.setSelection(list.indexOf(stateNameIntent));
                    else
                        spn_provinces.setSelection(0);
                }else{
                    if (list.indexOf(pref.getAQI(this)) != -1)
                        spn_provinces.setSelection(list.indexOf(pref.getAQI(this)));
                    else
                        spn_provinces.setSelection(0);
                }

                // Show results
                adhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        l_results.setVisibility(View.VISIBLE);
                        spn_provinces.setVisibility(View.VISIBLE);
                        l_list_header.setVisibility(View.VISIBLE);
                        l_map.setVisibility(View.VISIBLE);
                        l_map.setAnimation(animation);
                        l_results.setAnimation(animation);
                        if (pref.getAirMapAnim(AirActivity.this)==0)
                            if (l_map != null) {
                                airAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                                l_map.setAnimation(airAnim);
                            }
                    }
                }, 1000);
            }
        }
    }

    //Showing List
    public void showList() {
        // Rebuilds the list only when station data exists, using the same executor choice as
        // getStationsData.
        if (stationdata!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new showListAsyn().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new showListAsyn().execute();
        }
    }


    //Dialog for google updates
    public void googleDialog(){
        // Says Google Play services is missing or out of date. The install button opens its store
        // page through the market scheme and falls back to the web store page when no app handles
        // that scheme.
        AlertDialog googleup=new AlertDialog.Builder(this).create();
        googleup.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندروید، وارد حساب گوگل خود شوید.");
        googleup.setIcon(android.R.drawable.ic_menu_info_details);

        googleup.setButton(DialogInterface.BUTTON_POSITIVE, " نصب کن ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
            }
        });

        googleup.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        // show must come before the findViewById calls below, because the dialog's views are not
        // created until then.
        googleup.show();

        Typeface plane = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView message = (TextView)googleup.findViewById(android.R.id.message);
        TextView button_positive = (TextView)googleup.findViewById(android.R.id.button1);
        TextView button_negative = (TextView)googleup.findViewById(android.R.id.button2);
        if (message!=null && button_positive!=null && button_negative!=null) {
            message.setTypeface(plane);
            button_positive.setTypeface(plane);
            button_negative.setTypeface(plane);
            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            message.setTextColor(Color.parseColor("#565656"));
            button_positive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button_negative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }


    //Re-enabling adad banner ads
    public void newActivity() {
        // Needs both v2_adad12 from the V2 settings and v2_newactivity from pref.getSetting.
        // Failures of Adad.enableBannerAds are only logged. Called from onPause, onResume and the
        // Adad close overlay.
        if (pref.getSettingV2_int(this, "v2_adad12") == 1 && pref.getSetting(this, "v2_newactivity") == 1) {
            try {
                Adad.enableBannerAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //Showing configured ads
    public void showAd(){

        // Each check is independent, so several networks can fill their containers at the same
        // time. The in-house web ad also needs a connection.
        if (pref.getSettingV2_int(this,"v2_hava_ad_12")==1 && pref.isOnline(this)) {
            //show Havashenas_ad
            havashenasAd();
        }

        if (pref.getSettingV2_int(this,"v2_tapsell_native_12") == 1 && pref.getSettingV2_int(this, "v2_tapsell_activation") == 1) {
            //Show tapsell native
            showTapsellBanner();
        }

        if (pref.getSettingV2_int(this,"v2_tapsell_plus_native_12") == 1 && pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1) {
                //Show tapsell plus native
                showTapselPlusNativelBanner();
        }

        if (pref.getSettingV2_int(this,"v2_tapsell_plus_mobile_12") == 1 && pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1) {
            //show tapsell plus mobile
            showTapselPlusMobileBanner();
        }

        if (pref.getSettingV2_int(this,"v2_click12")==1) {
            //Show Selnemex_mobile
            showSelneMexBanner();
        }

        // The Selnemex, Dgad and Raykaad full-screen ads are each wrapped in a try, so an
        // exception from one network does not stop the checks after it.
        if (pref.getSettingV2_int(this,"v2_fullclick12")==1) {
            //Show Selnemex_fullad
            try {
                new SelneMexFullAd(this, "YOUR_SELNEMEX_FULLAD_TOKEN").show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pref.getSettingV2_int(this,"v2_adad12")==1) {
            //Show adad_banner
            showAdadBanner();
        }

        if (pref.getSettingV2_int(this,"v2_dg12")==1) {
            //Show dgad_banner
            showDgBanner();
        }

        if (pref.getSettingV2_int(this,"v2_rayka_12")==1) {
            //Show raykaad_banner
            showRaykaBanner();
        }

        if (pref.getSettingV2_int(this,"v2_fulldg12")==1) {
            //Show dgad_fullad
            try {
                Dgad.showRandomPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pref.getSettingV2_int(this,"v2_full_rayka_12")==1) {
            //Show raykaad_fullad
            try {
                // Caches the Raykaad popup and shows it in the same pass; an exception from either
                // call is logged and skipped.
                Raykaad.cachePopup(this);
                Raykaad.showPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // showMagnetBanner posts its own work to the UI thread; the try here covers only the call
        // itself.
        if (pref.getSettingV2_int(this,"v2_magnet_native_12")==1) {
            //Show magnet_native
            try {
                showMagnetBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //When an ad fails
    public void showAlternateAd(){

        // Fallback used when an ad network reports failure. The alternatead12 setting maps 0 to
        // the web ad, 1 to Adad, 2 to Dgad, 3 to Selnemex, 4 to Raykaad, 5 to Tapsell native, 6 to
        // Magnet, 7 to Tapsell Plus native and 8 to Tapsell Plus standard; any other value shows
        // nothing. For example, 4 calls showRaykaBanner.
        int getAD=pref.getSettingV2_int(this,"alternatead12");

        if (getAD==0) {//show Havashenas_ad
            havashenasAd();
        }
        else
        if (getAD==1) {//show Adad_banner
            showAdadBanner();
        }
        else
        if (getAD==2) {//show Dgad_banner
            showDgBanner();
        }
        else
        if (getAD==3) {//show selnemex_banner
            showSelneMexBanner();
        }
        else
        if (getAD==4) {//show Raykaad_banner
            showRaykaBanner();
        }
        else
            if (getAD==5) {//show Tapsell_banner
                showTapsellBanner();
            }
        else
            if (getAD==6) {//show Magnet_banner
                showMagnetBanner();
            }
        else
            if (getAD==7) {//show Tapsell plus native
                showTapselPlusNativelBanner();
            }
        else
            if (getAD==8) {//show Tapsell plus mobile
                showTapselPlusMobileBanner();
            }
    }


    //Havashenas ad
    public void havashenasAd(){
        // The setup is posted to the WebView's queue, so the WebView is touched only on the UI
        // thread, whichever thread called havashenasAd.
        try{
            hava_ad_webview.post(new Runnable() {
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    // The ad page address comes from the hava_ad_url setting. The WebViewClient
                    // set right after handles the page's links and load results.
                    hava_ad_webview.loadUrl(pref.getSettingV2_string(getApplicationContext(),"hava_ad_url"));
                    hava_ad_webview.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String mdecode = null;
                            try {
                                mdecode = URLDecoder.decode(url,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (MainActivity.namesAppClass(mdecode)) {
                                //open inner activity
                                String ActName = mdecode.substring( mdecode.indexOf( "{{" )+2, mdecode.lastIndexOf( "}}" ) );
                                try {
                                    // An unknown screen name raises ClassNotFoundException, which
                                    // is logged, and the click is still consumed.
                                    Intent i = new Intent(getApplicationContext(), MainActivity.appActivityClass(ActName));
                                    startActivity(i);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                            else {
                                //open a link in browser
                                Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The ad container appears only once a page load finishes, and a load
                            // error hides it again.
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            l_hava_ad.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    //Tapsell native banner
    public void showTapsellBanner(){
        // Tapsell native ad. The template is inflated into tapsell_native_text before the request,
        // and the zone id comes from air_zone_id. A response binds the ad and restyles the
        // template; a failure falls back to showAlternateAd.
        if (pref.getSettingV2_int(this, "v2_tapsell_activation") == 1) {
            LinearLayout parentLayout = findViewById(R.id.tapsell_native_text);
            final TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                    .setParentView(parentLayout)
                    .setContentViewTemplate(R.layout.tapsell_native_text_template)
                    .setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
                    .inflateTemplate(this);

            final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "air_zone_id");

            TapsellNativeBannerManager.getAd(this, tapsell_zone_id, new ir.tapsell.sdk.AdRequestCallback() {
                @Override
                public void onResponse(final String[] adIds) {
                    // Binding and styling touch views, so they are posted from the SDK callback to
                    // the UI thread. Only the first ad id returned is bound.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TapsellNativeBannerManager.bindAd(AirActivity.this, nativeBannerViewManager, tapsell_zone_id, adIds[0]);

                            Typeface plane = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                            Typeface typeFaceTt = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
                            TextView ad_title =  (TextView)parentLayout.findViewById(R.id.tapsell_nativead_title);
                            tapsell_title = (TextView)parentLayout.findViewById(R.id.tapsell_nativead_cta);
                            tapsell_desc = (TextView)parentLayout.findViewById(R.id.tapsell_nativead_description);
                            LinearLayout tapsell_back = parentLayout.findViewById(R.id.tapsell_back);
                            RelativeLayout tapsell_next_back = parentLayout.findViewById(R.id.tapsell_next_back);
                            ad_next =  parentLayout.findViewById(R.id.ad_next);

                            // Colours come from settings strings through Color.parseColor, which
                            // throws IllegalArgumentException on text that is not a colour such as
                            // #RRGGBB.
                            tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_12")));
                            tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_12")));
                            tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_12")));
                            tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_12")));

                            // Copies the ad's title text into the call-to-action view and sets it
                            // in the heavier typeface.
                            if (ad_title.getText()!=null) {
                                tapsell_title.setText(ad_title.getText().toString());
                                tapsell_title.setTypeface(typeFaceTt);
                            }

                            tapsell_desc.setTypeface(plane);

                            // Sets the layout weight of l_tapsell_body. Without the icon the
                            // weight becomes 29; without the sponsored label it grows by 1 from
                            // whatever it is at that moment. With both switches off it ends at 29
                            // + 1 = 30; with only the sponsored label off it is the XML weight
                            // plus 1.
                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {
                                RelativeLayout tapsell_icon = parentLayout.findViewById(R.id.l_tapsell_icon);
                                if (tapsell_icon != null)
                                    tapsell_icon.setVisibility(View.VISIBLE);
                                RateStarView ratingBar = parentLayout.findViewById(R.id.tapsell_nativead_rating);

                                if (ratingBar!=null) {
                                    ratingBar.setStrokeEnabled(false);
                                    ratingBar.setFullColor(Color.parseColor("#ffc600"));
                                    ratingBar.setEmptyColor(Color.parseColor("#a0a0a0"));
                                }
                            }
                            else {
                                LinearLayout l_body = parentLayout.findViewById(R.id.l_tapsell_body);
                                if (l_body != null) {
                                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lParams.weight = 29;
                                    l_body.setLayoutParams(lParams);
                                }
                            }

                            // Fresh LayoutParams replace the old ones, so margins or gravity set
                            // on l_tapsell_body in XML are lost each time its weight changes.
                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {
                                RelativeLayout tapsell_sponsered = parentLayout.findViewById(R.id.l_sponsored);
                                if (tapsell_sponsered != null) {
                                    tapsell_sponsered.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                LinearLayout l_body = parentLayout.findViewById(R.id.l_tapsell_body);
                                if (l_body != null) {
                                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Reads the current weight, so it adds 1 to the 29 set above
                                    // when the icon is also off.
                                    lParams.weight = ((LinearLayout.LayoutParams) l_body.getLayoutParams()).weight + 1;
                                    l_body.setLayoutParams(lParams);
                                }
                            }

                            // Both animations are stored in fields so stopAnimations can cancel
                            // them on pause.
                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim") == 1) {
                                nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
                                ad_next.setAnimation(nextAnim);
                            }

                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_title_anim") == 1) {
                                titleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                                tapsell_title.setAnimation(titleAnim);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(String message) {
                    // No ad for this zone, so the configured fallback network takes over.
                    showAlternateAd();
                }
            });
        }
    }


    //Tapsell plus native banner
    public void showTapselPlusNativelBanner(){
        // Tapsell Plus native ad. The container is made visible first, and an AdHolder is created
        // over the same tapsell_native_text template. The ad comes from the air_plus_zone_id zone;
        // a response shows it and applies the same styling as showTapsellBanner.
        if (pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1) {
            LinearLayout parentLayout = findViewById(R.id.tapsell_native_text);
            parentLayout.setVisibility(View.VISIBLE);
            final AdHolder adHolder = TapsellPlus.createAdHolder(AirActivity.this, parentLayout, R.layout.tapsell_native_text_template);
            final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "air_plus_zone_id");

            TapsellPlus.requestNativeBanner(this,tapsell_zone_id, new AdRequestCallback() {
                @Override
                public void response() {
                    // The whole response handler sits in a try, so a bad colour string or missing
                    // view is logged and the remaining styling is skipped.
                    try {
                        TapsellPlus.showAd(AirActivity.this, adHolder, tapsell_zone_id);

                        Typeface plane = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                        Typeface typeFaceTt = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
                        TextView ad_title = (TextView) parentLayout.findViewById(R.id.tapsell_nativead_title);
                        tapsell_title = (TextView) parentLayout.findViewById(R.id.tapsell_nativead_cta);
                        tapsell_desc = (TextView) parentLayout.findViewById(R.id.tapsell_nativead_description);
                        LinearLayout tapsell_back = parentLayout.findViewById(R.id.tapsell_back);
                        RelativeLayout tapsell_next_back = parentLayout.findViewById(R.id.tapsell_next_back);
                        ad_next = parentLayout.findViewById(R.id.ad_next);

                        // Styling runs only when the title, call-to-action, description and
                        // next-arrow views were all found in the template.
                        if (parentLayout!=null && ad_title!=null && tapsell_title!=null && tapsell_desc!=null && ad_next!=null) {

                            tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_12")));
                            tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_12")));
                            tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_12")));
                            tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_12")));

                            if (ad_title.getText() != null) {
                                tapsell_title.setText(ad_title.getText().toString());
                                tapsell_title.setTypeface(typeFaceTt);
                            }

                            tapsell_desc.setTypeface(plane);

                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {
                                RelativeLayout tapsell_icon = parentLayout.findViewById(R.id.l_tapsell_icon);
                                if (tapsell_icon != null)
                                    tapsell_icon.setVisibility(View.VISIBLE);
                                RateStarView ratingBar = parentLayout.findViewById(R.id.tapsell_nativead_rating);

                                if (ratingBar != null) {
                                    ratingBar.setStrokeEnabled(false);
                                    ratingBar.setFullColor(Color.parseColor("#ffc600"));
                                    ratingBar.setEmptyColor(Color.parseColor("#a0a0a0"));
                                }
                            } else {
                                LinearLayout l_body = parentLayout.findViewById(R.id.l_tapsell_body);
                                if (l_body != null) {
                                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lParams.weight = 29;
                                    l_body.setLayoutParams(lParams);
                                }
                            }

                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {
                                RelativeLayout tapsell_sponsered = parentLayout.findViewById(R.id.l_sponsored);
                                if (tapsell_sponsered != null) {
                                    tapsell_sponsered.setVisibility(View.VISIBLE);
                                }
                            } else {
                                LinearLayout l_body = parentLayout.findViewById(R.id.l_tapsell_body);
                                if (l_body != null) {
                                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lParams.weight = ((LinearLayout.LayoutParams) l_body.getLayoutParams()).weight + 1;
                                    l_body.setLayoutParams(lParams);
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
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(@NonNull String s) {
                    showAlternateAd();
                }
            });
        }
    }


    //Tapsell plus mobile banner
    public void showTapselPlusMobileBanner() {
        try {
            // Standard 320x50 banner placed in standardBanner, with the zone id from
            // air_plus_standard_zone_id. An error calls showAlternateAd, and an exception while
            // starting the banner is only logged.
            if (pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1) {
                ViewGroup layout = findViewById(R.id.standardBanner);
                layout.setVisibility(View.VISIBLE);

                TapsellPlus.showBannerAd(this, layout, pref.getSettingV2_string(getApplicationContext(), "air_plus_standard_zone_id"), TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                    @Override
                    public void response() {

                    }

                    @Override
                    public void error(String s) {
                        showAlternateAd();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Magnet banner
    public void showMagnetBanner(){

        // Creation and loading happen on the UI thread. The banner loads into the
        // MagnetmobileBanner frame, and any load failure calls showAlternateAd; preload, receive
        // and close events are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout frameLayoutMobile = findViewById(R.id.MagnetmobileBanner);

                final MagnetMobileBannerAd magnetMobileBannerAdObject = MagnetMobileBannerAd.create(getApplicationContext());

                magnetMobileBannerAdObject.setAdLoadListener(new MagnetAdLoadListener() {
                    @Override
                    public void onFail(int errorCode,String text) {
                        showAlternateAd();
                    }

                    @Override
                    public void onPreload(int i, String s) {

                    }

                    @Override
                    public void onReceive() {

                    }

                    @Override
                    public void onClose() {
                    }
                });

                magnetMobileBannerAdObject.load("YOUR_MAGNET_AD_UNIT_ID", frameLayoutMobile);
            }
        });
    }


    //Selnemex banner
    public void showSelneMexBanner() {
        // Each call inflates one more copy of the selnemex layout into its container. ads_parent
        // only supplies layout params for the inflated root, since attachToRoot is false.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = getLayoutInflater();
                    View inflate = inflater.inflate(R.layout.selnemex, ads_parent, false);
                    selnemex.addView(inflate);
                    selnemex.setVisibility(View.VISIBLE);
                    // The banner is found by id across the whole activity, so it must exist in the
                    // layout just added. onNoAds triggers the fallback ad.
                    Banner banner = findViewById(R.id.clickyabbanner);
                    banner.setSelneMexAdListener(new SelneMexAdListener() {
                        @Override
                        public void onLoadFinished() {
                        }

                        @Override
                        public void onNoAds(int i, String s) {
                            showAlternateAd();
                        }

                        @Override
                        public void onClose() {
                        }

                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Adad banner
    public void showAdadBanner() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only a load failure is acted on; it triggers showAlternateAd.
                    AdListener listener = new AdListener() {
                        // Called when an ad is received successfully.
                        @Override
                        public void onAdLoaded() {
                        }

                        // Called when no ad can be fetched.
                        @Override
                        public void onAdFailedToLoad() {
                            showAlternateAd();
                         }

                        // Called when a message is received from adad server.
                        @Override
                        public void onMessageReceive(JSONObject jsonObject) {
                        }

                        // Called when request to remove ads is accepted.
                        @Override
                        public void onRemoveAdsRequested() {
                        }
                    };
                    // The container is shown before the banner is added, and every call adds one
                    // more banner view to it.
                    adad.setVisibility(View.VISIBLE);
                    ir.talriza.client.Banner adBanner = new ir.talriza.client.Banner(AirActivity.this);
                    adBanner.setAdListener(listener);
                    adad.addView(adBanner);
                    // With v2_adadhide12 at 1, a 45 by 95 pixel overlay is pinned to the
                    // container's top-left corner. It holds a close icon placed 10 px from the
                    // left and 4 px from the top. Raw LayoutParams sizes are pixels, so the
                    // on-screen size depends on screen density.
                    if (pref.getSettingV2_int(AirActivity.this,"v2_adadhide12")==1){
                        ImageView imagePositive = new ImageView(AirActivity.this);
                        RelativeLayout base= new RelativeLayout(AirActivity.this);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        params.leftMargin = 10;
                        params.topMargin = 4;
                        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        baseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        baseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        baseParams.height = 95;
                        baseParams.width = 45;
                        // The close icon is resolved by name at run time. getIdentifier returns 0
                        // when no such drawable exists, which leaves the image empty.
                        imagePositive.setImageResource(getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose", null, null));
                        adad.addView(base, baseParams);
                        base.addView(imagePositive, params);
                        imagePositive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // nextInt(2 - 0) + 0 yields 0 or 1 with equal chance. A 1 hides
                                // the whole Adad container; a 0 calls newActivity instead.
                                Random r = new Random();
                                int Low = 0;
                                int High = 2;
                                int Result = r.nextInt(High - Low) + Low;
                                if (Result==1)
                                    adad.setVisibility(View.GONE);
                                else
                                    newActivity();
                            }
                        });
                        // Taps on the overlay around the icon only call newActivity.
                        base.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newActivity();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Dg banner
    public void showDgBanner() {
        // Inflates the dgad layout into its container when that view exists. No load listener is
        // attached, so this network never triggers the fallback.
        try {
            if (dgad != null) {
                LayoutInflater factory = getLayoutInflater();
                View inflate = factory.inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(inflate);
                dgad.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Rayka banner
    public void showRaykaBanner(){
        // Creates a Raykaad banner on the UI thread and adds it to the rayka container. Like Dgad,
        // it has no failure callback here.
        try{
            if (rayka!=null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.raykaad.Banner raykaBanner = new com.raykaad.Banner(AirActivity.this);
                        rayka.addView(raykaBanner);
                        rayka.setVisibility(View.VISIBLE);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //Adad interstitial
    public void showAdadFull(){
        try {
                // A one-element array serves as a counter the listener can change. It limits the
                // interstitial to one show even if onAdLoaded fires more than once.
                final int[] showAfterLoad= {0};
            Adad.prepareInterstitialAd(new InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        if (showAfterLoad[0] == 0) {
                            Adad.showInterstitialAd(getApplicationContext());
                            showAfterLoad[0]++;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
            }
            }

                // Called when an ad fails to load from Adad server.
                @Override
                public void onAdFailedToLoad() {
                    // The activity finishes when the interstitial cannot load or once it is
                    // closed, so calling this ends the screen either way once Adad answers.
                    finish();
                }

                // Called just before an ad is displayed.
                @Override
                public void onInterstitialAdDisplayed() {
                }

                // Called just after ad is closed.
                @Override
                public void onInterstitialClosed() {
                    finish();
                }

                @Override
                public void onMessageReceive(JSONObject jsonObject) {
                }

                @Override
                public void onRemoveAdsRequested() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Stop animations
    public void stopAnimations() {
        // Cancels each stored animation and clears it from its view, checking both for null
        // because a banner may never have loaded. nextAnim and titleAnim are checked against both
        // the Tapsell and the Magnet views, since either may hold them.
        if (nextAnim!=null){
            if (ad_next!=null) {
                nextAnim.cancel();
                ad_next.clearAnimation();
            }
        }

        if (titleAnim!=null){
            if (tapsell_title!=null) {
                titleAnim.cancel();
                tapsell_title.clearAnimation();
            }
        }



        if (nextAnim!=null){
            if (magnet_ad_next!=null) {
                nextAnim.cancel();
                magnet_ad_next.clearAnimation();
            }
        }

        if (titleAnim!=null){
            if (magnet_title!=null) {
                titleAnim.cancel();
                magnet_title.clearAnimation();
            }
        }

        if (airAnim!=null){
            if (l_map!=null) {
                airAnim.cancel();
                l_map.clearAnimation();
            }
        }
    }


    ///Getting data asynchronously
    class get_data extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Runs off the UI thread. Fetches the address stored under air_link_url with a RestClient
         * GET and keeps the body in stationdata only when it parses as a JSON object. Network
         * exceptions are logged and leave stationdata unchanged. The returned value is null.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            if (pref.isOnline(AirActivity.this)==true){
                RestClient client = new RestClient(pref.getSettingV2_string(AirActivity.this,"air_link_url"));
                try {
                    client.Execute(RestClient.RequestMethod.GET);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ((client.getResponse()!=null) && jsonValidate(client.getResponse())==true) {
                    stationdata=client.getResponse();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stores this task in the get_data field before the timer starts, because the timer's
            // onFinish cancels through that field.
            get_data=this;
            start_loading();
            // 40000 ms limit with 1000 ms ticks that do nothing. If no result arrives within 40
            // seconds, a slow-connection toast appears, the task is cancelled and the overlay is
            // hidden. onPostExecute cancels this timer in its error and success branches.
            CountdownTimer=new CountDownTimer(40000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    Toast.makeText(AirActivity.this, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();
                    get_data.cancel(true);
                    stop_loading();
                }
            };
            CountdownTimer.start();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // A missing or blank body gives a retry toast and hides the overlay.
            if (stationdata==null || stationdata.trim().equals(""))
            {
                Toast.makeText(AirActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
                get_data.cancel(true);
                if (CountdownTimer!=null)
                    CountdownTimer.cancel();
                stop_loading();
            }
            else {
                if (jsonValidate(stationdata)==true) {

                    // The JSON is re-encoded through pref.encodejson. Everything after this,
                    // including the map extra, works on the encoded form.
                    stationdata = pref.encodejson(stationdata);

                    try {
                        JSONObject originalObject=new JSONObject(stationdata);
                        // A top-level error key means the server sent no fresh sensor data; a
                        // toast says so and loading stops.
                        if(originalObject.has("error")){
                            Toast.makeText(AirActivity.this, "اطلاعات سنسورهای آلودگی هوا به‌روز نیستند. دقایقی دیگر دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            get_data.cancel(true);
                            if (CountdownTimer!=null)
                                CountdownTimer.cancel();
                            stop_loading();
                        }
                        else {
                            // Success: showSpinner fills the provinces. The overlay is left on
                            // here and is hidden later by showListAsyn.onPostExecute.
                            showSpinner();
                            get_data.cancel(true);
                            if (CountdownTimer!=null)
                                CountdownTimer.cancel();
                        }
                    } catch (JSONException e) {
                        // If the encoded text no longer parses, the exception is only logged. The
                        // timer keeps running, and the overlay stays until the timer's onFinish
                        // hides it.
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(AirActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
                    get_data.cancel(true);
                    if (CountdownTimer!=null)
                        CountdownTimer.cancel();
                    stop_loading();
                }
            }
        }
    }


    //Showing List Asynchronously
    class showListAsyn extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Builds the station list off the UI thread for the province saved by pref.setAQI,
            // replacing the stations field. A null result from jsonClass is handled in
            // onPostExecute.
            if (stationdata!=null) {
                jsonClass json = new jsonClass();
                stations = json.getAQIStations(AirActivity.this,stationdata, pref.getAQI(AirActivity.this));
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Detaches the old adapter first, so the list is empty while the new province loads.
            ls_stations.setAdapter(null);
            ls_stations.invalidate();
            start_loading();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // A null or empty list gives a retry toast. Otherwise the list is shown without
            // dividers, the first station's date is displayed and its coordinates become c_lat and
            // c_lng for the map button. If that date is null, the coordinates keep their earlier
            // values. The overlay is hidden in both cases.
            if (stations==null || stations.size()==0) {
                Toast.makeText(AirActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
            } else {
                AqiAdapter adapter = new AqiAdapter(AirActivity.this, R.layout.aqi_item_list, stations);
                ls_stations.setAdapter(adapter);
                ls_stations.setDivider(null);
                ls_stations.setDividerHeight(0);

                if (stations.get(0).date!=null) {
                    txt_date.setText(String.valueOf(stations.get(0).date));
                    txt_date.setVisibility(View.VISIBLE);
                    c_lat=String.valueOf(stations.get(0).lat);
                    c_lng=String.valueOf(stations.get(0).lng);
                }

            }
            stop_loading();
        }
    }
}
