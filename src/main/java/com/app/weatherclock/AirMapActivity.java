/*
 * Shows a Google Map of air-quality stations with one colored marker per station, and fills the
 * screen's ad slots. onCreate reads the stations JSON and an optional current location from the
 * launching intent, schedules showAd after a configured delay, and requests the map only when the
 * device is online and Play services report success. onMapReady then starts showMapAsyn, which
 * parses the JSON on a worker thread into map_stations and adds the markers on the UI thread, with
 * the loading spinner visible in between. Each ad slot is switched on by its own integer setting
 * read through PrefClass, and a banner that fails to load falls back to showAlternateAd, which
 * picks a single provider by another setting.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selnemex.Banner;
import com.selnemex.SelneMexAdListener;
import com.selnemex.SelneMexFullAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.magnetadservices.sdk.MagnetAdLoadListener;
import com.magnetadservices.sdk.MagnetMobileBannerAd;
import com.raykaad.Raykaad;

import ir.talriza.client.AdListener;
import ir.talriza.client.Adad;
import ir.talriza.client.InterstitialAdListener;
import ir.pelravik.Dgad;
import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate can hand the finished map to
 * onMapReady, which is the only place marker drawing is started.
 */
public class AirMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Stays null until onMapReady runs; showMapAsyn is only started from there, so onPostExecute
     * can add markers to it without a null check.
     */
    GoogleMap mMap;

    /**
     * Null when the intent carried no STATIONDATA extra, and in that case onMapReady starts no
     * parsing and the map stays empty.
     */
    String stations;        // json string containing stations data for the map
    /**
     * Replaced as a whole in doInBackground on a worker thread and read in onPostExecute on the UI
     * thread; AsyncTask runs the second only after the first returns, so the two never touch it at
     * once.
     */
    ArrayList<AqiMapData> map_stations = new ArrayList<>();

    //LOADING parts
    RelativeLayout loadinglayout;
    /**
     * Spun by rotateLoading while stations are parsed and cleared by stop_loading, so the two
     * calls must come in pairs.
     */
    ImageView loading_img;

    //Current Location
    String c_lat, c_lng;

    //Layout
    RelativeLayout l_ad,l_map;
    /**
     * Containers the banner methods add views to and then make visible; each call appends another
     * view, so calling a method twice stacks two banners in the same slot.
     */
    RelativeLayout adad,dgad,selnemex,rayka,l_hava_ad,magnetNativeBanner;
    LinearLayout ads_parent;

    // webview
    WebView hava_ad_webview;

    //ad texts
    TextView tapsell_title, tapsell_desc, magnet_title, magnet_desc;
    /**
     * ad_next is set only after a native ad binds, so it can still be null when stopAnimations
     * runs.
     */
    ImageView ad_next, magnet_ad_next;

    //Animations
    Animation nextAnim, titleAnim;

    /**
     * Built while the activity is being constructed on the main thread, so the delayed showAd
     * runnable also runs on the UI thread and may touch views directly.
     */
    final Handler adhandler = new Handler();

    /**
     * Every ad switch, delay, color and URL below is read through this object at the moment it is
     * needed, not cached.
     */
    public PrefClass pref = new PrefClass();


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls that follow, since they can only find views in
        // the inflated layout.
        setContentView(R.layout.activity_air_map);

        //init
        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        selnemex = (RelativeLayout) findViewById(R.id.selnemex);
        adad = (RelativeLayout) findViewById(R.id.adad);
        dgad = (RelativeLayout) findViewById(R.id.dgad);
        rayka = (RelativeLayout) findViewById(R.id.rayka);
        magnetNativeBanner = (RelativeLayout) findViewById(R.id.magnetNativeBanner);
        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // color.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        //get data from calling activity
        stations = getIntent().getStringExtra("STATIONDATA");

        // Kept as strings and parsed with Double.parseDouble only when the camera is placed; if
        // either one is missing the map falls back to a fixed wide view.
        c_lat = getIntent().getStringExtra("C_LAT");
        c_lng = getIntent().getStringExtra("C_LNG");

        pref.setAirMapAnim(AirMapActivity.this, 1);

        //showing ads
        adhandler.postDelayed(new Runnable() {
            // The delay passed with this runnable is read from setting v2_addelay16 and is in
            // milliseconds, so ads appear that long after the screen opens, independent of whether
            // the map loads.
            @Override
            public void run() {
                showAd();
            }
        }, pref.getSettingV2_int(AirMapActivity.this,"v2_addelay16"));

        // Google Maps
        if (pref.isOnline(this)) {
            // Getting Google Play availability status

            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            // Any result other than SUCCESS skips getMapAsync, so onMapReady never runs and no
            // markers are drawn in those branches.
            int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());

            if (result == ConnectionResult.SUCCESS) {

                // Initializing
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                // The fragment is declared in activity_air_map; getMapAsync returns at once and
                // later calls onMapReady on the main thread.
                mapFragment.getMapAsync(this);

            } else if (googleAPI.isUserResolvableError(result)) {

                // A resolvable error shows a dialog that offers the Play services store page; the
                // map is not requested here, even after the user returns.
                googleDialog();

                Havashenas.getInstance().trackEvent("AirMap_Activity","Map Error-Resolveable","");


            } else {
                // Error that cannot be resolved: the user only gets a toast and the screen stays
                // without a map.
                Toast.makeText(this, "کاربر گرامی، دستگاه شما قابلیت نمایش نقشه را ندارد", Toast.LENGTH_LONG).show();
                Havashenas.getInstance().trackEvent("AirMap_Activity","Map Error-Not Resolveable","");

            }
        } else {
            // Offline: no map is requested, but the delayed showAd above still runs.
            Toast.makeText(this, "اتصال اینترنت یافت نشد", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before parsing starts so onPostExecute can add markers to it.
        mMap = googleMap;

        // Logged once per map delivery, before any stations are parsed.
        Havashenas.getInstance().trackEvent("AirMap_Activity","Showing Map" ,"");

        //Adding custom markers
        if (stations != null) {
            // From API 11 the plain execute() uses one serial executor shared by every AsyncTask,
            // so the thread pool lets parsing start without waiting behind other tasks in the app.
            if (Build.VERSION.SDK_INT >= 11) {
                new showMapAsyn().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new showMapAsyn().execute();
            }
        }
    }


    //loading circle methods
    public void start_loading() {
        // bringToFront lifts the spinner over the map fragment, which sits in the same layout.
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }

    //stop loading
    public void stop_loading() {
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }

    //rotate the circle
    public void rotateLoading() {
        // Turns 0 to 20000 degrees around the image center; with the 300000 ms duration below that
        // is about 55.6 turns over five minutes, long enough to cover any normal parse before
        // stop_loading clears it.
        final RotateAnimation rotate = new RotateAnimation(0, 20000, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

        rotate.setInterpolator(decelerateInterpolator);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(300000);
        // fillAfter keeps the image at its last angle if the animation ever runs to the end
        // instead of being cleared.
        rotate.setFillAfter(true);

        loading_img.startAnimation(rotate);
    }

    //alert if there was no google play services
    public void googleDialog (){
        // Built through create() so the message, icon and buttons can be set one by one, then
        // styled after show().
        AlertDialog alertDialog= new AlertDialog.Builder(AirMapActivity.this).create();
        alertDialog.setMessage("خطا: کاربر گرامی، به نظر می\u200cرسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به\u200cروز نیست یا نصب نشده است. "
                + "برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندروید، "
                + "وارد حساب گوگل خود شوید.");
                alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " نصب کن ",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                        // Tries the store app's market: URI first and, if no app can handle it,
                        // opens the same package page over https instead.
                        try {
                            startActivity(new Intent
                                    (Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.google.android.gms")));
                        }
                        catch (ActivityNotFoundException e){
                            startActivity(new Intent
                                    (Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+"com.google.android.gms"))); }
                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی\u200cخیال ",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    // Declining closes this screen, since no map can be shown
                                    // without Play services.
                                    finish();
                            }
                            });
                            alertDialog.show();

                            // Dialog views exist only after show() has built the content, so the
                            // font and sizes are applied here and not before.
                            Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                            TextView message = (TextView)alertDialog.findViewById(android.R.id.message);
                            TextView b1 = (TextView)alertDialog.findViewById(android.R.id.button1);
        TextView b2 = (TextView)alertDialog.findViewById(android.R.id.button2);

        // The three views are looked up by framework ids that a dialog theme may lack, so styling
        // is skipped unless all three were found.
        if(message!=null && b1 !=null && b2!=null){
            message.setTypeface(yekan);
            b1.setTypeface(yekan);
            b2.setTypeface(yekan);
            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            message.setTextColor(Color.parseColor("#565656"));
            b1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            b2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Animations are cancelled first so that no running animation is left on ad views while
        // the screen is in the background.
        stopAnimations();
        //preparing new activity
        newActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //preparing new activity
        Havashenas.runningCounter = 0;
        newActivity();
    }

    /**
     * Called from onPause, onResume and the close overlay of the banner in showAdadBanner; it
     * re-enables that provider's banner ads only when both v2_adad16 and v2_newactivity equal 1,
     * and any exception from the call is printed, not thrown.
     */
    public void newActivity() {

        // prepare ad for the new activity
        if (pref.getSettingV2_int(this, "v2_adad16") == 1) {
            if (pref.getSetting(this, "v2_newactivity") == 1) {
                try {
                    Adad.enableBannerAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each block checks its own setting on its own, so several banners and full-screen ads can
     * show at once; a setting of anything other than 1 leaves that slot unused.
     */
    public void showAd() {
        //Hawashenas
        if (pref.getSettingV2_int(this, "v2_hava_ad_16") == 1) {
            // Only the web-based ad checks connectivity first; the other providers are called
            // whether the device is online or not.
            if (pref.isOnline(this)){
                havashenasAd();
            }
        }

        //tapsell native
        if (pref.getSettingV2_int(this, "v2_tapsell_native_16") == 1) {
            // Needs both the per-screen switch and the global activation switch set to 1.
            if (pref.getSettingV2_int(this, "v2_tapsell_activation") == 1) {
                showTapsellBanner();
            }

        }

        //click yab
        if (pref.getSettingV2_int(this, "v2_click16") == 1) {
            showSelneMexBanner();
        }

        //full click
        if (pref.getSettingV2_int(this, "v2_fullclick16") == 1) {
            try {
                new SelneMexFullAd(this,"YOUR_SELNEMEX_TOKEN").show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //adad banner
        if (pref.getSettingV2_int(this, "v2_adad16") == 1) {
            showAdadBanner();
        }

        //dg banner
        if (pref.getSettingV2_int(this, "v2_dg16") == 1) {
            showDgBanner();
        }

        //rayka banner
        if (pref.getSettingV2_int(this, "v2_rayka_16") == 1) {
            showRaykaBanner();
        }

        //full dg
        if (pref.getSettingV2_int(this, "v2_fulldg16") == 1) {
            try {
                Dgad.showRandomPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //full rayka
        if (pref.getSettingV2_int(this, "v2_full_rayka_16") == 1) {
            try {
                // The popup is cached and shown in one go, so what appears depends on whether the
                // provider can fill the cache right away.
                Raykaad.cachePopup(this);
                Raykaad.showPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //magnet native banner
        if (pref.getSettingV2_int(this, "v2_magnet_native_16") == 1) {
            try {
                showMagnetBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Failure callbacks of the banner methods land here and show one provider chosen by setting
     * alternatead16: 0 web ad, 1 through 6 the banner methods in the order below; any other value
     * shows nothing.
     */
    public void showAlternateAd() {
        int alternateAdChoice = pref.getSettingV2_int(this, "alternatead16");
        if (alternateAdChoice == 0) {
            havashenasAd();
        } else if (alternateAdChoice == 1) {
            showAdadBanner();
        } else if (alternateAdChoice == 2) {
            showDgBanner();
        } else if (alternateAdChoice == 3) {
            showSelneMexBanner();
        } else if (alternateAdChoice == 4) {
            showRaykaBanner();
        } else if (alternateAdChoice == 5) {
            showTapsellBanner();
        }else if (alternateAdChoice == 6) {
            showMagnetBanner();
        }
    }

    /**
     * Loads an ad page into the WebView and sends every link the page opens either to an activity
     * of this app or to an outside app.
     */
    public void havashenasAd(){
        //Hawashenas ad
        try {
            // Posting onto the view's queue runs the setup on the UI thread after the view is
            // attached, whichever thread calls this method.
            hava_ad_webview.post(new Runnable() {
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    // The page URL comes from setting hava_ad_url; the WebViewClient set just
                    // after still receives this load's callbacks because loading runs
                    // asynchronously.
                    hava_ad_webview.loadUrl(pref.getSettingV2_string(getApplicationContext(), "hava_ad_url"));
                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            // Stays null if decoding throws, and that null is what gets passed to
                            // namesAppClass.
                            String decoded = null;
                            try {
                                decoded = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // a class name between {{ and }} opens that activity of the app
                            if (MainActivity.namesAppClass(decoded)) {
                                String className = decoded.substring(decoded.indexOf("{{") + 2, decoded.lastIndexOf("}}"));
                                Class classis = null;
                                try {
                                    classis = MainActivity.appActivityClass(className);
                                    Intent newActivity = new Intent(getApplicationContext(),
                                            classis);
                                    startActivity(newActivity);
                                    // True is returned in both outcomes, so the WebView itself
                                    // never navigates to the clicked link, even when the class is
                                    // not found.
                                    return true;
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    return true;
                                }

                            } else {
                                // Any other link goes to an outside app through ACTION_VIEW; if
                                // none can handle it the click does nothing.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }

                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The container stays hidden until a page has finished loading, so a
                            // blank ad slot is never shown while loading.
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            // Hides the slot again when a resource fails to load.
                            l_hava_ad.setVisibility(View.GONE);
                        }

                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests one native ad for the zone from setting air_map_zone_id, binds it into the
     * tapsell_native_text template, then styles it from settings; on failure it falls back to
     * showAlternateAd.
     */
    public void showTapsellBanner(){
        //Tapsell ad native
        final LinearLayout adParent = findViewById(R.id.tapsell_native_text);
        // The template is inflated into adParent before the request, so the views looked up in
        // onResponse already exist when the ad is bound.
        final TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                .setParentView(adParent)
                .setContentViewTemplate(R.layout.tapsell_native_text_template)
                .setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
                .inflateTemplate(this);
        final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(),"air_map_zone_id");
        TapsellNativeBannerManager.getAd(this, tapsell_zone_id,
                new AdRequestCallback() {
                    @Override
                    public void onResponse(final String[] adsIds) {
                        // The binding and styling touch views, so they are run on the UI thread
                        // whichever thread delivers the response.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first returned ad id is bound.
                                TapsellNativeBannerManager.bindAd(AirMapActivity.this,
                                        nativeBannerViewManager,
                                        tapsell_zone_id,
                                        adsIds[0]);
                                // Both fonts are loaded from assets on every response rather than
                                // once per activity.
                                Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                                Typeface sans = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

                                TextView adTitle = adParent.findViewById(R.id.tapsell_nativead_title);
                                tapsell_title = adParent.findViewById(R.id.tapsell_nativead_cta);
                                tapsell_desc = adParent.findViewById(R.id.tapsell_nativead_description);
                                LinearLayout tapsell_back = adParent.findViewById(R.id.tapsell_back);
                                RelativeLayout tapsell_next_back = adParent.findViewById(R.id.tapsell_next_back);
                                ad_next = adParent.findViewById(R.id.ad_next);

                                // Each color setting must be a string that Color.parseColor
                                // accepts, such as "#ffffff".
                                tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_16")));
                                tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_16")));

                                tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_16")));
                                tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_16")));

                                // The ad's title text is copied into the call-to-action view,
                                // which is then drawn in the heavier font.
                                if (adTitle.getText() != null) {
                                    tapsell_title.setText(adTitle.getText().toString());
                                    tapsell_title.setTypeface(sans);
                                }

                                tapsell_desc.setTypeface(yekan);


                                if ((pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1)) {
                                    RelativeLayout adIcon = adParent.findViewById(R.id.l_tapsell_icon);
                                    if (adIcon!=null) {
                                        adIcon.setVisibility(View.VISIBLE);
                                    }
                                    RateStarView ratingView = adParent.findViewById(R.id.tapsell_nativead_rating);
                                    if (ratingView!=null) {
                                        ratingView.setStrokeEnabled(false);
                                        ratingView.setFullColor(Color.parseColor("#ffc600"));
                                        ratingView.setEmptyColor(Color.parseColor("#a0a0a0"));
                                    }
                                } else {
                                    LinearLayout tapsell_body = adParent.findViewById(R.id.l_tapsell_body);
                                    if (tapsell_body!=null) {
                                        // With width 0 the weight alone sets the body's share of
                                        // the row; without the icon the weight is set to 29.
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, WindowManager.LayoutParams.WRAP_CONTENT);
                                        layoutParams.weight = 29;
                                        tapsell_body.setLayoutParams(layoutParams);
                                    }
                                }

                                if ((pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1)) {
                                    RelativeLayout sponsored = adParent.findViewById(R.id.l_sponsored);
                                    if (sponsored!=null) {
                                        sponsored.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    LinearLayout tapsell_body = adParent.findViewById(R.id.l_tapsell_body);
                                    if (tapsell_body!=null) {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, WindowManager.LayoutParams.WRAP_CONTENT);
                                        // Without the sponsored label the body takes one more unit
                                        // of weight; with icon and label both off it goes 29 then
                                        // 30.
                                        layoutParams.weight = ((LinearLayout.LayoutParams) tapsell_body.getLayoutParams()).weight + 1;
                                        tapsell_body.setLayoutParams(layoutParams);
                                    }
                                }

                                // The loaded animations are kept in fields so stopAnimations can
                                // cancel them in onPause.
                                if ((pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim") == 1)) {
                                    nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
                                    ad_next.setAnimation(nextAnim);
                                }
                                if ((pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_title_anim") == 1)) {
                                    titleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                                    tapsell_title.setAnimation(titleAnim);
                                }

                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {
                        // No fill or a request error hands the slot over to the provider chosen by
                        // setting.
                        showAlternateAd();
                    }
                });
    }
    /**
     * Loads a banner into the MagnetmobileBanner frame on the UI thread; only a load failure is
     * acted on, by falling back to showAlternateAd.
     */
    public void showMagnetBanner(){

        // Magnet native banner
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.MagnetmobileBanner);
                MagnetMobileBannerAd bannerAd = MagnetMobileBannerAd.create(getApplicationContext());
                bannerAd.setAdLoadListener(new MagnetAdLoadListener() {

                    @Override
                    public void onPreload(int status, String message) {

                    }

                    @Override
                    public void onReceive() {

                    }

                    @Override
                    public void onFail(int code, String message) {
                        showAlternateAd();
                    }

                    @Override
                    public void onClose() {

                    }

                });

                // Load ad
                bannerAd.load("YOUR_MAGNET_AD_UNIT_ID", adContainer);

            }
        });
    }
    /**
     * Inflates the provider's layout into the selnemex slot and then finds the banner it contains
     * through the activity; a no-ads callback falls back to showAlternateAd.
     */
    public void showSelneMexBanner(){
        try {
            // Click yab
            View item_view = getLayoutInflater().inflate(R.layout.selnemex, ads_parent, false);
            selnemex.addView(item_view);
            selnemex.setVisibility(View.VISIBLE);
            // findViewById searches the whole activity, so it finds the banner only because
            // addView above has already attached the inflated layout.
            Banner selneMexBanner = (Banner) findViewById(R.id.clickyabbanner);
            selneMexBanner.setSelneMexAdListener(new SelneMexAdListener() {
                @Override
                public void onLoadFinished() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onNoAds(final int code, final String error) {
                    showAlternateAd();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a banner to the adad slot on the UI thread and, if v2_adadhide16 is 1, overlays a close
     * image in its top-left corner; a load failure falls back to showAlternateAd.
     */
    public void showAdadBanner(){
        //Adad
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad() {
                            showAlternateAd();
                        }

                        @Override
                        public void onMessageReceive(JSONObject notification) {
                        }

                        @Override
                        public void onRemoveAdsRequested() {
                        }
                    };

                    // The slot is made visible before the banner has loaded, so it can appear
                    // empty until the ad arrives.
                    adad.setVisibility(View.VISIBLE);
                    ir.talriza.client.Banner adadBanner = new ir.talriza.client.Banner(AirMapActivity.this);
                    adadBanner.setAdListener(adListener);
                    adad.addView(adadBanner);
                    if(pref.getSettingV2_int(AirMapActivity.this, "v2_adadhide16") == 1){
                        ImageView hideAdadImg = new ImageView(AirMapActivity.this);
                        RelativeLayout base = new RelativeLayout(AirMapActivity.this);
                        // The close image sits 10 px from the left and 4 px from the top inside a
                        // 45 by 95 px base pinned to the slot's top-left corner.
                        RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
                        params.leftMargin=10;
                        params.topMargin=4;
                        RelativeLayout.LayoutParams baseParams =  new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        baseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                        baseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
                        baseParams.height = 95;
                        baseParams.width = 45;
                        hideAdadImg.setImageResource(AirMapActivity.this.getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose", null, null));
                        adad.addView(base, baseParams);
                        base.addView(hideAdadImg, params);


                        hideAdadImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Random random = new Random();
                                // random.nextInt(2) gives 0 or 1 with equal chance: 1 hides the
                                // whole banner slot, 0 only calls newActivity and leaves the
                                // banner in place.
                                int choice = 0 + random.nextInt(1-0+1);
                                if(choice==1){
                                    adad.setVisibility(View.GONE);

                                }else {
                                    newActivity();
                                }
                            }
                        });
                        // A tap on the base outside the image calls newActivity without hiding
                        // anything.
                        base.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Prepare to open another activity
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
    /**
     * Inflates the provider's layout into the dgad slot and shows it; the null check skips the
     * slot when the layout has no such container.
     */
    public void showDgBanner(){
        //DG
        try {
            if (dgad != null) {
                View item_view = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(item_view);
                dgad.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a new banner view to the rayka slot on the UI thread; the null check skips it when the
     * container is absent.
     */
    public void showRaykaBanner(){
        //Raykaad
        try {
            if (rayka != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final com.raykaad.Banner raykaAd = new com.raykaad.Banner(AirMapActivity.this);
                        rayka.addView(raykaAd);
                        rayka.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Prepares one interstitial and shows it once it loads; the activity finishes when loading
     * fails or when the ad is closed.
     */
    public void showAdadFull(){
        try {
            // A one-element array works as a counter the anonymous listener can change, since it
            // cannot assign a local variable; it lets the interstitial show at most once even if
            // onAdLoaded fires again.
            final int[] adControl = {0};
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    try {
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
                    // Without an ad to show, the screen closes straight away.
                    finish();
                }

                @Override
                public void onInterstitialAdDisplayed() {

                }

                @Override
                public void onInterstitialClosed() {
                    finish();
                }

                @Override
                public void onMessageReceive(JSONObject notification) {

                }

                @Override
                public void onRemoveAdsRequested() {

                }
            };
            Adad.prepareInterstitialAd(interstitialAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //CANCEL ANIMATION
    public void stopAnimations() {
        // nextAnim and titleAnim are shared between the two native ad layouts, so each pair is
        // cancelled only where both the animation and its view exist; ads that never loaded leave
        // them null and are skipped.
        if (nextAnim != null && ad_next!=null) {
            nextAnim.cancel();
            ad_next.clearAnimation();
        }
        if (titleAnim != null && tapsell_title!=null) {
            titleAnim.cancel();
            tapsell_title.clearAnimation();
        }
        if (nextAnim != null && magnet_ad_next!=null) {
            nextAnim.cancel();
            magnet_ad_next.clearAnimation();
        }
        if (titleAnim != null && magnet_title!=null) {
            titleAnim.cancel();
            magnet_title.clearAnimation();
        }
    }

    //async task class for showing the map
    class showMapAsyn extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Runs on a worker thread, so it only parses and touches no views; its Boolean result is
         * always null and is not used in onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            //Parsing json string containing air quality index for stations
            if (stations != null) {
                // The parser gets the activity as context and the raw JSON string, and its result
                // replaces map_stations.
                jsonClass jc = new jsonClass();
                map_stations = jc.getAQIMapStations(AirMapActivity.this,stations);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before parsing starts, so the spinner is visible while it
            // runs.
            start_loading();

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null list means parsing produced nothing usable; an empty list adds no markers and
            // shows no error.
            if (map_stations != null) {
                //Add custom markers for each station with different colors according to their aqi index

                // Clean
                IconGenerator iconFactory1 = new IconGenerator(AirMapActivity.this);
                int color1 = Color.parseColor("#019c50");
                iconFactory1.setColor(color1);
                iconFactory1.setTextAppearance(R.style.iconGenText);

                // Healthy
                IconGenerator iconFactory2 = new IconGenerator(AirMapActivity.this);
                int color2 = Color.parseColor("#e2b901");
                iconFactory2.setColor(color2);
                iconFactory2.setTextAppearance(R.style.iconGenText);

                // Almost healthy
                IconGenerator iconFactory3 = new IconGenerator(AirMapActivity.this);
                int color3 = Color.parseColor("#f19113");
                iconFactory3.setColor(color3);
                iconFactory3.setTextAppearance(R.style.iconGenText);

                // Unhealthy
                IconGenerator iconFactory4 = new IconGenerator(AirMapActivity.this);
                int color4 = Color.parseColor("#d84132");
                iconFactory4.setColor(color4);
                iconFactory4.setTextAppearance(R.style.iconGenText);

                // Very unhealthy
                IconGenerator iconFactory5 = new IconGenerator(AirMapActivity.this);
                int color5 = Color.parseColor("#6638ff");
                iconFactory5.setColor(color5);
                iconFactory5.setTextAppearance(R.style.iconGenText);

                // Hazardous
                IconGenerator iconFactory6 = new IconGenerator(AirMapActivity.this);
                int color6 = Color.parseColor("#750000");
                iconFactory6.setColor(color6);
                iconFactory6.setTextAppearance(R.style.iconGenText);

                // Each station's lat and lng strings are parsed as doubles, and its aqi string is
                // used both as snippet text and as the number that chooses the icon band.
                for (int i = 0; i < map_stations.size(); i++) {

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.title("نام ایستگاه: " + map_stations.get(i).name);
                    markerOptions.position(new LatLng(Double.parseDouble(map_stations.get(i).lat),
                            Double.parseDouble(map_stations.get(i).lng)));
                    markerOptions.snippet("شاخص آلودگی هوا:" + map_stations.get(i).aqi);

                    // Upper bounds are inclusive: 50 is the first band, 51 the second, and for
                    // example 120 falls in the 101 to 150 band and gets the third icon.
                    int aqi = Integer.parseInt(map_stations.get(i).aqi);
                    if (aqi > 0 && aqi <= 50) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory1.makeIcon("پاک")));
                        markerOptions.anchor(iconFactory1.getAnchorU(), iconFactory1.getAnchorV());
                    } else if (aqi > 50 && aqi <= 100) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory2.makeIcon("سالم")));
                        markerOptions.anchor(iconFactory2.getAnchorU(), iconFactory2.getAnchorV());
                    } else if (aqi > 100 && aqi <= 150) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory3.makeIcon("تقریبا سالم")));
                        markerOptions.anchor(iconFactory3.getAnchorU(), iconFactory3.getAnchorV());
                    } else if (aqi > 150 && aqi <= 200) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory4.makeIcon("ناسالم")));
                        markerOptions.anchor(iconFactory4.getAnchorU(), iconFactory4.getAnchorV());
                    } else if (aqi > 200 && aqi <= 250) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory5.makeIcon("بسیار ناسالم")));
                        markerOptions.anchor(iconFactory5.getAnchorU(), iconFactory5.getAnchorV());
                    } else if (aqi > 250) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory6.makeIcon("خطرناک")));
                        markerOptions.anchor(iconFactory6.getAnchorU(), iconFactory6.getAnchorV());
                    } else {
                        // An AQI of 0 or below matches no band and gets the first icon's color
                        // with a different label.
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory1.makeIcon("نامشخص")));
                        markerOptions.anchor(iconFactory1.getAnchorU(), iconFactory1.getAnchorV());
                    }
                    // Every marker is added to mMap, which onMapReady set before this task was
                    // started.
                    mMap.addMarker(markerOptions);
                    // With both current coordinates present the camera centers there at zoom 8;
                    // otherwise it uses a fixed point at zoom 5.
                    if (c_lat != null && c_lng != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(c_lat), Double.parseDouble(c_lng)), 8));
                    } else {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.112991, 53.419899), 5));
                    }
                }
            } else {
                // A null result only shows an error toast; the map stays without markers.
                Toast.makeText(AirMapActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
            }
            // Reached on both paths, so the spinner never stays on screen after the task ends.
            stop_loading();
        }
    }
}
