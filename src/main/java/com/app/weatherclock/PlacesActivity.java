/*
 * Lists the user's saved locations and opens NatCityActivity to add a new one, while filling
 * several ad containers on the same screen. onCreate finds the views, loads the list from the
 * database through showList, shows a help dialog while its stored flag is 0, and schedules showAd
 * after a delay read from settings. showAd reads one settings flag per ad network and requests
 * each enabled one; when a banner reports failure, showAlternateAd runs a single fallback chosen
 * by another setting. The static mHandler lets other code ask the current instance to reload the
 * list by sending a message with what == 1, and onDestroy clears it together with any pending ad
 * callback.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selnemex.Banner;
import com.selnemex.SelneMexAdListener;
import com.selnemex.SelneMexFullAd;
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

public class PlacesActivity extends AppCompatActivity {
    /**
     * Ad containers found in onCreate; the show methods add network views into adad, selnemex,
     * dgad and rayka and then make those containers visible.
     */
    RelativeLayout add_btn , l_ad, selnemex, adad, dgad, rayka, magnetNativeBanner;
    TextView txt_title,txt_add,txt_title_desc, tapsell_title, tapsell_desc, magnet_title, magnet_desc;
    ListView list_location;
    public ArrayList<String> locations = new ArrayList<String>();
    /**
     * Every ad flag in this class is read through pref at the moment of each check, so a changed
     * stored setting takes effect the next time that check runs.
     */
    public PrefClass pref=new PrefClass();
    public ConversationClass cnv = new ConversationClass();
    public DatabaseClass db=new DatabaseClass();
    public ArrayList<String> drawer_items = new ArrayList<String>();
    /**
     * Static so that code without a reference to this activity can reach it; it is null before the
     * first onCreate and after onDestroy, so a sender has to check it before posting.
     */
    public static Handler mHandler;
    WebView hava_ad_webview;
    RelativeLayout l_hava_ad;
    LinearLayout ads_parent;
    ImageView ad_next, magnet_ad_next;
    /**
     * Assigned only when the Tapsell banner binds with its animation settings switched on;
     * stopAnimations cancels whichever of them exist when the screen pauses.
     */
    Animation nextAnim, titleAnim;
    RelativeLayout loadinglayout;
    /**
     * Built during field initialisation on the main thread, so the delayed showAd runs on the UI
     * thread; onDestroy removes everything queued on it, so a pending showAd does not run once the
     * screen is gone.
     */
    final Handler adhandler=new Handler();
    /**
     * Per-instance guard for showAlternateAd: only the first failure report on this screen starts
     * a fallback, and a recreated activity starts again from false.
     */
    boolean alternateShown=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

            // setStatusBarColor exists only from API 21, so older devices keep the status bar
            // color given by the theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
            }

        // Both font files have to exist in assets; createFromAsset fails at runtime when a file is
        // missing.
        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        add_btn=(RelativeLayout)findViewById(R.id.add_btn);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_add=(TextView)findViewById(R.id.txt_add);
        l_ad=(RelativeLayout)findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        selnemex = (RelativeLayout)findViewById(R.id.selnemex);
        adad = (RelativeLayout) findViewById(R.id.adad);
        dgad = (RelativeLayout) findViewById(R.id.dgad);
        rayka = (RelativeLayout) findViewById(R.id.rayka);
        magnetNativeBanner = (RelativeLayout) findViewById(R.id.magnetNativeBanner);
        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);

        // Points the static handler at this instance before the list is first loaded, so a reload
        // message sent from now on reaches this screen.
        initHandler();

        list_location=(ListView) findViewById(R.id.list_location);

        // Called only after list_location has been found, because showList dereferences it at
        // once.
        showList();

        txt_title.setText("شهرها");
        txt_add.setText("اضافه کردن شهر جدید");

        txt_title.setTypeface(iransansblack);
        txt_add.setTypeface(yekan);

        // The help dialog appears while the stored flag is 0; the flag is set to 1 straight after,
        // so later visits skip the dialog as long as the setting keeps that value.
        if(pref.getHelpPlaces(this)==0)
        {
            String message="در این بخش می توانید شهر های دلخواه خود را به نرم افزار اضافه نمایید و همچنین شهرهایی که قبلا اضافه نموده اید را مشاهده و مدیریت نمایید. " +
                    "نکته قابل توجه در این بخش اینست که در صورتی که تعداد شهر های انتخاب شده شما در این بخش زیاد باشد، در صورتی که سرعت اینترنت شما مناسب نباشد ممکن است در دریافت و به روز رسانی اطلاعات با مشکل مواجه شوید چرا که در این حالت هر بار در هنگام به روز رسانی اطلاعات بیشتری را از اینترنت دریافت خواهید نمود. پس با تعدیل تعداد شهر های انتخابی می توانید تجربه بهتری از کار کردن با نرم افزار داشته باشید.";
            alert(message);
            pref.setHelpPlaces(this,1);
        }

        // The delay is in milliseconds, the unit of postDelayed; even a stored 0 defers showAd
        // until onCreate has returned and the current message has finished.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, pref.getSettingV2_int(this, "v2_addelay7"));

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim= AnimationUtils.loadAnimation(PlacesActivity.this, R.anim.listanim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    // The city screen opens only once the press animation has ended, so the
                    // animation plays in full first; the add flag is reset to 0 just before the
                    // launch.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pref.setCityAdd(PlacesActivity.this,0);
                        Intent in = new Intent(PlacesActivity.this,NatCityActivity.class);
                        startActivityForResult(in,0);
                    }
                });
                add_btn.startAnimation(anim);
            }
        });
    }

    /**
     * Each call reads the locations from the database again and replaces the adapter as a whole
     * instead of updating the list in place.
     */
    public void showList()
    {
        list_location.setAdapter(null);
        PlacesAdapter adapter=new PlacesAdapter(this,R.layout.places_item_list,db.getLocations(this));
        list_location.setAdapter(adapter);
    }

    private void initHandler() {
        // The static handler is replaced on every onCreate, so only the most recently created
        // instance handles messages, and cleared in onDestroy. A message with what == 1 reloads the list, and other codes
        // are ignored. The no-argument Handler binds to the main looper, because onCreate runs
        // there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1)
                {
                    showList();
                }
            }
        };
    }

    /**
     * Shows an information dialog whose single button only dismisses it. Font, size and color are
     * applied after show() so that the dialog's message and button views have been created; if the
     * theme lacks either view, the null check skips all styling.
     */
    void alert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " قبول ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
        //typeface
        Typeface face= Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView textView1 = (TextView) alertDialog.findViewById(android.R.id.button1);
        if(textView!=null &&textView1!=null) {
            textView.setTypeface(face);
            textView1.setTypeface(face);
            // COMPLEX_UNIT_DIP gives density-independent pixels, which, unlike sp, do not follow
            // the user's font-scale setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(Color.parseColor("#565656"));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending showAd, and anything else queued on adhandler, so no ad work starts
        // on a destroyed activity.
        adhandler.removeCallbacksAndMessages(null);
        // Clearing the static reference stops messages from reaching this destroyed instance and
        // lets the activity be garbage-collected.
        mHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad animations are stopped before leaving, then newActivity runs its Adad banner step;
        // onResume calls newActivity again.
        stopAnimations();
        newActivity();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resets a shared static counter on Havashenas each time this screen returns to the
        // foreground.
        Havashenas.runningCounter = 0;
        newActivity();
    }

    @Override
    public void onBackPressed() {
        // With the full-screen flag at 1, back does not finish at once: showAdadFull finishes the
        // activity when the interstitial closes or fails to load. That path sets no result, so the
        // caller gets RESULT_CANCELED, while the other path returns RESULT_OK with an empty
        // intent.
        if(pref.getSettingV2_int(PlacesActivity.this, "v2_fulladad7") == 1)
        {
            showAdadFull();
        }
        else {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        }
    }
    /**
     * Calls Adad.enableBannerAds only when both v2_adad7 and v2_newactivity are 1. Any exception
     * from the library is printed and dropped so that the lifecycle callbacks and the close
     * controls that call this method carry on.
     */
    public void newActivity(){
        if(pref.getSettingV2_int(PlacesActivity.this, "v2_adad7")==1){
            if (pref.getSettingV2_int(PlacesActivity.this, "v2_newactivity") == 1) {
                try {
                    Adad.enableBannerAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Show Ads ===========
    public void showAd(){
        // The checks below are independent, so one call can request several banners and
        // full-screen ads, in this order; the WebView banner also needs pref.isOnline to report a
        // connection.
        if (pref.getSettingV2_int(this, "v2_hava_ad_7") == 1) {
            if (pref.isOnline(this))
                havashenasAd();
        }
        if (pref.getSettingV2_int(this, "v2_tapsell_native_7") == 1) {

            // Tapsell needs both its native flag and the separate activation flag at 1.
            int activation = pref.getSettingV2_int(this, "v2_tapsell_activation");

            if (activation == 1)
                showTapsellBanner();
        }
        if (pref.getSettingV2_int(PlacesActivity.this, "v2_click7") == 1) {
            showSelneMexBanner();
        }
        if (pref.getSettingV2_int(PlacesActivity.this, "v2_fullclick7") == 1){
            // The full-screen ad is built and shown in one step; an exception is only logged, so
            // the remaining networks are still requested.
            try {
                SelneMexFullAd selneMexFullAd = new SelneMexFullAd(PlacesActivity.this, "YOUR_SELNEMEX_FULL_AD_ID");
                selneMexFullAd.show();
            }
            catch (Exception e){
                e.printStackTrace();}
        }

        if(pref.getSettingV2_int(PlacesActivity.this, "v2_adad7") ==1 ){
                showAdadBanner();
        }
        if (pref.getSettingV2_int(PlacesActivity.this, "v2_dg7") == 1) {
            showDgBanner();
        }
        if (pref.getSettingV2_int(PlacesActivity.this, "v2_rayka_7") == 1) {
            showRaykaBanner();
        }
        if (pref.getSettingV2_int(PlacesActivity.this, "v2_fulldg7") == 1) {
            try {
                Dgad.showRandomPopup(PlacesActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pref.getSettingV2_int(PlacesActivity.this, "v2_full_rayka_7") == 1) {
            try {
                // The popup is cached before it is shown, in that order, inside one try so that a
                // failure in either step skips the rest.
                Raykaad.cachePopup(PlacesActivity.this);
                Raykaad.showPopup(PlacesActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pref.getSettingV2_int(PlacesActivity.this, "v2_magnet_native_7") == 1){
            try{
                showMagnetBanner();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks one fallback network by the "alternatead7" setting: 0 WebView banner, 1 Adad, 2 Dgad,
     * 3 SelneMex, 4 Rayka, 5 Tapsell, 6 Magnet. Any other value shows nothing. The failure
     * callbacks of the Tapsell, Magnet, SelneMex and Adad banners call this. It runs once per
     * screen, so a fallback that fails too is not requested again.
     */
    public void showAlternateAd(){
        if(alternateShown) return;
        alternateShown = true;
        // The stored value can name the very network that just failed: with 5 stored, a Tapsell
        // onFailed requests Tapsell once more, and a second failure stops at the guard above.
        int alternate = pref.getSettingV2_int(PlacesActivity.this, "alternatead7");

        if(alternate == 0)
            havashenasAd();
        else if(alternate == 1)
            showAdadBanner();
        else if (alternate == 2)
            showDgBanner();
        else if (alternate == 3)
            showSelneMexBanner();
        else if (alternate == 4)
            showRaykaBanner();
        else if (alternate == 5)
            showTapsellBanner();
        else if (alternate == 6)
            showMagnetBanner();
    }

    /**
     * All WebView work is posted to the view's queue, so it runs on the UI thread from whichever
     * thread calls this, including ad-library callbacks.
     */
    public void havashenasAd(){
        try {
            //============= AD ===================
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);

                    String url = pref.getSettingV2_string(getApplicationContext(), "hava_ad_url");
                    // Loading Site Urls
                    hava_ad_webview.loadUrl(url);
                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String decode = null;
                            try {
                                // UTF-8 is always supported by the JVM, so the catch does not
                                // leave decode null in practice.
                                decode = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            if (MainActivity.namesAppClass(decode)) {
                                // The class name is whatever lies between the first "{{" and the
                                // last "}}"; for example, a decoded link ending in
                                // {{com.app.weatherclock.PlacesActivity}} yields
                                // com.app.weatherclock.PlacesActivity.
                                String activity = decode.substring(decode.indexOf("{{") + 2, decode.lastIndexOf("}}"));

                                try {
                                    // Passing false loads the class without running its static
                                    // initialisers, so naming a class does not execute any of its
                                    // code before the checks below.
                                    Class<?> target = Class.forName(activity, false, getClassLoader());
                                    String ownName = PlacesActivity.class.getName();
                                    // For ownName com.app.weatherclock.PlacesActivity this gives
                                    // com.app.weatherclock. with the trailing dot, so
                                    // com.app.weatherclockx.Foo fails the prefix test while
                                    // classes in this package or its subpackages pass.
                                    String appPackage = ownName.substring(0, ownName.lastIndexOf('.') + 1);
                                    if (Activity.class.isAssignableFrom(target)
                                            && target.getName().startsWith(appPackage)) {
                                        // startActivity here is the activity's own method, so no
                                        // new-task flag is needed even though the intent is built
                                        // on the application context.
                                        Intent intent = new Intent(getApplicationContext(), target);
                                        startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Links outside the app are handed to the system with the
                                // original, undecoded URL; when no app can handle them, the
                                // exception is only logged.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returning true keeps the WebView on the ad page, so a clicked link
                            // never loads inside the banner itself.
                            return (true);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);

                            // This overload is called on API 23 and above, and also for failed
                            // sub-resources such as images, not only for the main page.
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
     * Inflates the text template into the tapsell_native_text parent, asks for an ad in the zone
     * stored under places_zone_id, and then binds the first returned ad id and restyles the result
     * on the UI thread. When the request fails, the single fallback is started instead.
     */
    public void showTapsellBanner(){
        //Getting LinearLayout For Ad
        final LinearLayout adParent = (LinearLayout) findViewById(R.id.tapsell_native_text);


        final TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                .setParentView(adParent)
                .setContentViewTemplate(R.layout.tapsell_native_text_template)
                .setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
                .inflateTemplate(this);

        //Creating Ad Request
        // Getting Zone Id From Setting DB
        final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "places_zone_id");

        //Getting Ad Response And Bind it
        TapsellNativeBannerManager.getAd(this, tapsell_zone_id, new AdRequestCallback() {
            @Override
            public void onResponse(final String[] response) {
                PlacesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TapsellNativeBannerManager.bindAd(PlacesActivity.this, nativeBannerViewManager, tapsell_zone_id, response[0]);

                        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

                        TextView tapsell_title_temp = (TextView) adParent.findViewById(R.id.tapsell_nativead_title);
                        // The tapsell_title field holds the call-to-action view, not the title
                        // view; this is the view the title animation and stopAnimations act on.
                        tapsell_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_cta);
                        tapsell_desc = (TextView) adParent.findViewById(R.id.tapsell_nativead_description);
                        LinearLayout back = (LinearLayout) adParent.findViewById(R.id.tapsell_back);
                        RelativeLayout next_back = (RelativeLayout) adParent.findViewById(R.id.tapsell_next_back);
                        ad_next = (ImageView) adParent.findViewById(R.id.ad_next);

                        // The four color settings have to be strings that Color.parseColor
                        // accepts, such as #RRGGBB or #AARRGGBB; any other value throws inside
                        // this runnable.
                        tapsell_title.setTextColor(Color.parseColor(
                                pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_7")));
                        tapsell_desc.setTextColor(Color.parseColor(
                                pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_7")));
                        back.setBackgroundColor(Color.parseColor(
                                pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_7")));
                        next_back.setBackgroundColor(Color.parseColor(
                                pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_7")));

                        if(tapsell_title_temp.getText()!= null){
                            // Copies the bound ad's title text into the call-to-action view and
                            // sets the bold font on it.
                            tapsell_title.setText(tapsell_title_temp.getText().toString());
                            tapsell_title.setTypeface(iransansblack);
                        }
                        tapsell_desc.setTypeface(yekan);

                        // Setting Icon
                        if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1){
                            RelativeLayout l_icon = (RelativeLayout)adParent.findViewById(R.id.l_tapsell_icon);
                            if(l_icon != null) l_icon.setVisibility(View.VISIBLE);

                            RateStarView ratingView = (RateStarView)adParent.findViewById(R.id.tapsell_nativead_rating);
                            if(ratingView != null) {
                                ratingView.setStrokeEnabled(false);
                                ratingView.setFullColor(Color.parseColor("#ffc600"));
                                ratingView.setEmptyColor(Color.parseColor("#a0a0a0"));
                            }
                        }
                        else {
                            LinearLayout l_body = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);

                            LinearLayout.LayoutParams param;
                            if(l_body!= null){
                                param = new LinearLayout.LayoutParams(0,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Without the icon, the body takes weight 29 and width 0, so it
                                // shares the row by weight with its siblings.
                                param.weight = 29;

                                l_body.setLayoutParams(param);
                            }
                        }

                        // Setting Sponsored
                        if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1){
                            RelativeLayout l_sponsored = (RelativeLayout)adParent.findViewById(R.id.l_sponsored);
                            if(l_sponsored != null) l_sponsored.setVisibility(View.VISIBLE);
                        }
                        else {
                            LinearLayout l_body = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                            LinearLayout.LayoutParams param;
                            LinearLayout.LayoutParams param2;
                            if(l_body!= null){
                                param2 = (LinearLayout.LayoutParams)l_body.getLayoutParams();
                                param = new LinearLayout.LayoutParams(0,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                // Adds one weight unit to the current one: with icon and sponsored
                                // both off, 29 becomes 30; with the icon on, the template's own
                                // weight is raised by one.
                                param.weight = param2.weight + 1;

                                l_body.setLayoutParams(param);
                            }
                        }

                        // Setting Next Anim
                        if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim") == 1) {
                            nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
                            // setAnimation lets the animation begin when the view is next drawn,
                            // rather than starting it immediately.
                            ad_next.setAnimation(nextAnim);
                        }
                        // Setting Title Anim
                        if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_title_anim") == 1) {
                            titleAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.ad_title);
                            tapsell_title.setAnimation(titleAnim);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String error) {
                showAlternateAd();
            }
        });
    }
    /**
     * The whole Magnet request runs on the UI thread, so this method can be called from a failure
     * callback on another thread; only a load failure has an effect, by starting the fallback.
     */
    public void showMagnetBanner(){
        PlacesActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Getting FrameLayout For Ad
        final FrameLayout banner_frame_layout = (FrameLayout) findViewById(R.id.MagnetmobileBanner);


        //Getting Ad Response And Bind it

                MagnetMobileBannerAd mBanner = MagnetMobileBannerAd.create(getApplicationContext());

                mBanner.setAdLoadListener(new MagnetAdLoadListener() {

                    @Override
                    public void onPreload(int i, String s) {

                    }

                    @Override
                    public void onReceive() {


                    }

                    @Override
                    public void onFail(int i, String s) {
                                        showAlternateAd();
                    }

                    @Override
                    public void onClose() {

                    }
                });
                mBanner.load("YOUR_MAGNET_UNIT_ID",banner_frame_layout);

            }
        });


    }

    public void showSelneMexBanner(){
        try {

            // The layout is inflated with ads_parent for its layout params but not attached there.
            // It is then added to the SelneMex container.
            View view = getLayoutInflater().inflate(R.layout.selnemex, ads_parent,false);
            // The new view is added to the container and shown before any ad is known to exist; a
            // later no-ads report starts the fallback.
            selnemex.addView(view);
            selnemex.setVisibility(View.VISIBLE);

                Banner selnemexBanner = (Banner)findViewById(R.id.clickyabbanner);
                selnemexBanner.setSelneMexAdListener(new SelneMexAdListener() {
                    @Override
                    public void onLoadFinished() {

                    }

                    @Override
                    public void onNoAds(int errorCode, String errorMessage) {
                       showAlternateAd();
                    }

                    @Override
                    public void onClose() {

                    }
                });


        }

            catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * The banner is built and added on the UI thread; a load failure starts the fallback. When
     * v2_adadhide7 is 1, a close icon inside a tappable area is laid over the banner's top-left
     * corner.
     */
    public void showAdadBanner(){
        try {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    AdListener listener = new ir.talriza.client.AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }
                        @Override
                        public void onAdFailedToLoad() {
                            showAlternateAd();
                        }
                        @Override
                        public void onRemoveAdsRequested() {
                        }
                        @Override
                        public void onMessageReceive(JSONObject jsonObject) {
                        }
                    };
                    adad.setVisibility(View.VISIBLE);
                    ir.talriza.client.Banner banner = new ir.talriza.client.Banner(PlacesActivity.this);
                    banner.setAdListener(listener);
                    adad.addView(banner);

                if (pref.getSettingV2_int(PlacesActivity.this, "v2_adadhide7") == 1) {
                    final ImageView close_ad = new ImageView(PlacesActivity.this);
                    final RelativeLayout back = new RelativeLayout(PlacesActivity.this);

                    RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    params_1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    // setMargins takes raw pixels, so the 10 and 4 offsets change in physical size
                    // with screen density.
                    params_1.setMargins(10, 4, 0, 0);

                    RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    params_2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    params_2.height = 95;
                    // The touch area is a fixed 45 by 95 raw pixels at the top-left corner.
                    params_2.width = 45;

                    // The drawable is looked up by name at runtime; getIdentifier returns 0 when
                    // no such resource exists in that package.
                    close_ad.setImageResource(getResources().getIdentifier
                            ("com.app.weatherclock:drawable/ic_adclose", null, null));

                    // Added to adad after the banner, so RelativeLayout draws it, and the icon
                    // inside it, above the banner.
                    adad.addView(back, params_2);
                    back.addView(close_ad, params_1);

                    close_ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Random r = new Random();
                            // Equivalent to nextInt(2), which gives 0 or 1: on 1 the whole Adad
                            // container is hidden, on 0 the container stays and newActivity runs
                            // instead.
                            int choice = r.nextInt(2 - 0) + 0;
                            if (choice == 1)
                                adad.setVisibility(View.GONE);
                            else
                                newActivity();
                        }
                    });
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the area around the icon only runs newActivity and never
                            // hides the banner.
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

    public void showDgBanner(){
        try {
            // Runs on the calling thread; the null check skips this ad when the layout has no dgad
            // container.
            if (dgad != null) {
                View view = getLayoutInflater().inflate(R.layout.dgad, ads_parent,false);
                dgad.addView(view);
                dgad.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void showRaykaBanner(){
        try {
            if (rayka != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Creating and attaching the banner on the UI thread lets this method be
                        // called from ad-library callbacks too.
                        com.raykaad.Banner banner = new com.raykaad.Banner(PlacesActivity.this);
                        rayka.addView(banner);
                        rayka.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();}
    }

    public void showAdadFull(){
        try {
            // A one-element array, because the anonymous listener can only capture an effectively
            // final local; it makes showInterstitialAd run at most once, even if onAdLoaded fires
            // again.
            final int[] finish = {0};
            ir.talriza.client.InterstitialAdListener interstitialAdListener = new ir.talriza.client.InterstitialAdListener() {
                @Override
                public void onInterstitialAdDisplayed() { }

                @Override
                public void onInterstitialClosed() {
                    // Closing the interstitial or failing to load it both finish the activity,
                    // which completes the deferred back press.
                    finish();
                }

                @Override
                public void onRemoveAdsRequested() { }

                @Override
                public void onMessageReceive(JSONObject jsonObject) { }

                @Override
                public void onAdLoaded() {
                    try {
                        if (finish[0] == 0) {
                            Adad.showInterstitialAd(getApplicationContext());
                            finish[0]++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }

                @Override
                public void onAdFailedToLoad() {
                    finish();
                }
            };
            Adad.prepareInterstitialAd(interstitialAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void stopAnimations() {
        // Each block cancels and clears only when both the animation and its view exist; nextAnim
        // and titleAnim are shared between the Tapsell and Magnet views, so one cancel covers
        // both.
        if (nextAnim != null && ad_next != null) {
            nextAnim.cancel();
            ad_next.clearAnimation();
        }
        if (titleAnim != null && tapsell_title != null) {
            titleAnim.cancel();
            tapsell_title.clearAnimation();
        }
        if (nextAnim != null && magnet_ad_next != null) {
            nextAnim.cancel();
            magnet_ad_next.clearAnimation();
        }
        if (titleAnim != null && magnet_title != null) {
            titleAnim.cancel();
            magnet_title.clearAnimation();
        }
    }



}
