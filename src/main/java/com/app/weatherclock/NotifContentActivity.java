/*
 * Shows one stored notification's title and text on a full screen and places ads around it.
 * onCreate reads the current notification id from preferences, marks it read and fills the text
 * views from the database helper, then schedules showAd after a delay taken from settings. showAd
 * checks one integer setting per ad type and shows each banner or full-screen ad whose flag is 1.
 * When a banner reports failure, showAlternateAd shows one replacement chosen by another setting.
 * Back either finishes with RESULT_OK or first shows a full-screen ad and finishes when it closes
 * or fails; onPause and onDestroy stop the animations and delayed work started here.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Random;

import org.json.JSONObject;

public class NotifContentActivity extends AppCompatActivity {

    /**
     * The text views are bound in onCreate; tapsell_title is assigned only once a Tapsell native
     * ad has been bound.
     */
    TextView title,txt_title,txt_notif_content;
    WebView hava_ad_webview;
    /**
     * Containers for the banner types. Each starts with the visibility set in the layout and is
     * made visible only when its ad is added.
     */
    RelativeLayout adad,dgad,rayka,selnemex,l_ad,l_hava_ad,magnetNativeBanner;
    LinearLayout ads_parent;
    /**
     * Holds the delayed showAd call posted in onCreate, so onDestroy can remove it from this one
     * handler.
     */
    final Handler adhandler = new Handler();
    /**
     * Helpers for settings, conversation data and the local database. The settings read through
     * pref switch each ad type on or off.
     */
    public PrefClass pref = new PrefClass();
    public ConversationClass cnv=new ConversationClass();
    public DatabaseClass db= new DatabaseClass();
    /**
     * Kept as fields so stopAnimations can cancel them from onPause after showTapsellBanner has
     * started them.
     */
    Animation nextAnim,titleAnim;
    ImageView ad_next,magnet_ad_next;
    TextView tapsell_title,tapsell_desc,magnet_title,magnet_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_content);

        //Changing status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(NotifContentActivity.this, R.color.AppBlue));
        }

        // The notification to show is picked by the id stored in preferences. The screen takes no
        // id from its launching Intent, so whoever opens it must store that id first.
        int notif_id = pref.getCurrentNotif(NotifContentActivity.this);
        // Marked as read as soon as the screen is created, before its title and text are loaded.
        db.setNotifReaded(getApplicationContext(),notif_id);

        // Both fonts come from the app's assets. createFromAsset throws if a file is missing,
        // which would stop onCreate here.
        Typeface font = Typeface.createFromAsset( getAssets(), "yekan.ttf" );
        Typeface font_title=Typeface.createFromAsset(getAssets(),"iransansblack.ttf");

        l_ad=findViewById(R.id.l_ad);
        ads_parent=findViewById(R.id.ads_parent);
        selnemex=findViewById(R.id.selnemex);
        adad=findViewById(R.id.adad);
        dgad=findViewById(R.id.dgad);
        rayka=findViewById(R.id.rayka);
        magnetNativeBanner=findViewById(R.id.magnetNativeBanner);

        txt_title=findViewById(R.id.txt_title);
        txt_notif_content=findViewById(R.id.txt_notif_content);
        title=findViewById(R.id.txt_notif_title);
        txt_title.setTypeface(font_title);
        txt_notif_content.setTypeface(font);
        title.setTypeface(font);

        //Hava Ad
        hava_ad_webview=findViewById(R.id.hava_ad_webview);
        l_hava_ad=findViewById(R.id.l_hava_ad);

        //Page Title on Top
        txt_title.setText("مرکز پیام");

        // Ads are shown only after the delay stored under "v2_addelay10", which postDelayed treats
        // as milliseconds; a stored 0 runs showAd at the next pass of the main loop.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        },pref.getSettingV2_int(NotifContentActivity.this,"v2_addelay10"));

        //Setting Notif Title & Content
        String notif_title=db.getNotifTitle(NotifContentActivity.this,notif_id);
        String notif_content=db.getNotifContent(NotifContentActivity.this,notif_id);
        // The title and text come from the database by the same id that was just marked as read.
        title.setText(notif_title);
        txt_notif_content.setText(notif_content);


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
        // Passing null removes every pending runnable on this handler, so a showAd still waiting
        // on its delay never runs against a destroyed activity.
        adhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Animations are stopped before banner ads are re-enabled, and the pair runs again on
        // every pause.
        stopAnimations();
        newActivity();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the foreground, so the static counter is reset on
        // every return, and banner ads are re-enabled just as they are in onPause.
        Havashenas.runningCounter=0;
        newActivity();
    }
    @Override
    public void onBackPressed() {
        // When the full-screen flag is 1, back does not finish the screen at once; showAdadFull
        // calls finish only from the ad's closed or failed callbacks, and that path sets no
        // result.
        if(pref.getSettingV2_int(NotifContentActivity.this,"v2_fulladad5")==1)
        {
            showAdadFull();
        }
        else {
            // An empty Intent with RESULT_OK tells a caller that used startActivityForResult that
            // the message was viewed.
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            finish();

        }
    }

    //Show ad in the new activity
    public void newActivity()
    {
        // Both settings must be 1. The call is wrapped because the ad library may throw, and a
        // failure here must not break onPause or onResume.
        if(pref.getSettingV2_int(NotifContentActivity.this,"v2_adad5")==1)
        {
            if(pref.getSettingV2_int(NotifContentActivity.this,"v2_newactivity")==1)
            {
                try {
                    Adad.enableBannerAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Each ad type is gated by its own setting and is checked in a fixed order, so several banners
     * and full-screen ads can appear in one call. The web ad also needs pref.isOnline, and the
     * Tapsell banner also needs the global Tapsell switch.
     */
    public void showAd() {
        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_hava_ad_5") == 1) {
            if (pref.isOnline(NotifContentActivity.this)) {
                havashenasAd();
            }
        }
        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_tapsell_native_5") == 1) {
            if (pref.getSettingV2_int(NotifContentActivity.this, "v2_tapsell_activation") == 1) {
                showTapsellBanner();
            }
        }

        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_click5") == 1) {
            showSelneMexBanner();
        }
        // The full-screen ad is created and shown right away. Any exception is logged so the
        // remaining ad types are still tried.
        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_fullclick5") == 1) {
            try{
                SelneMexFullAd ad = new SelneMexFullAd(this, "YOUR_SELNEMEX_APP_ID");
                ad.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }




        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_adad5") == 1) {
            showAdadBanner();
        }

        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_dg5") == 1) {
            showDgBanner();
        }

        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_rayka_5") == 1) {
            showRaykaBanner();
        }




        // Each full-screen call has its own try block, so a failure in one ad library does not
        // skip the ones after it.
        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_fulldg5") == 1) {
            try {
                Dgad.showRandomPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_full_rayka_5") == 1) {
            try {
                // cachePopup is called just before showPopup, inside the same try block.
                Raykaad.cachePopup(this);
                Raykaad.showPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pref.getSettingV2_int(NotifContentActivity.this, "v2_magnet_native_5") == 1) {
            try {
                showMagnetBanner();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void showAlternateAd(){
        // Called from the failure callbacks of the banner types. The setting picks a single
        // replacement: 0 web ad, 1 Adad, 2 Dg, 3 SelneMex, 4 Rayka, 5 Tapsell, 6 Magnet. Any other
        // value shows nothing.
        int ad_id=pref.getSettingV2_int(this,"alternatead5");
        if(ad_id==0){
            havashenasAd();
        }
        else if(ad_id==1){
            showAdadBanner();
        }
        else if(ad_id==2){
            showDgBanner();
        }
        else if(ad_id==3){
            showSelneMexBanner();
        }
        else if(ad_id==4){
            showRaykaBanner();
        }
        else if(ad_id==5){
            showTapsellBanner();
        }
        else if(ad_id==6){
            showMagnetBanner();
        }
    }

    //Show Havashenas Ad
    public void havashenasAd(){
        try {
            // Posting to the WebView queues the setup on the UI thread, so this method can be
            // called from an ad library's callback thread.
            hava_ad_webview.post(new Runnable() {
                public void run() {
                    // JavaScript is enabled for the ad page, and the scroll bars are hidden so the
                    // page looks like part of the layout.
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    // The page address comes from the "hava_ad_url" setting. The client below is
                    // set right after loading starts, within the same runnable.
                    hava_ad_webview.loadUrl(pref.getSettingV2_string(getApplicationContext(),"hava_ad_url"));
                    hava_ad_webview.setWebViewClient(new WebViewClient(){
                        // Belongs to this one client instance. Once an error has set it, later
                        // onPageFinished calls for the same WebView no longer show the container.
                        boolean failed = false;
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // The URL is decoded as UTF-8 so that any braces written as percent
                            // escapes become literal "{{" and "}}".
                            String decodedURL = null;
                            try {
                                decodedURL = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // When MainActivity.namesAppClass accepts the decoded URL, the link
                            // opens a screen inside the app instead of a browser.
                            if(MainActivity.namesAppClass(decodedURL)){

                                // Takes the text from just after the first "{{" to just before the
                                // last "}}". For example, a decoded "x{{a.b.C}}y" yields "a.b.C".
                                String open_activity =decodedURL.substring( decodedURL.indexOf("{{") + 2, decodedURL.lastIndexOf("}}"));
                                try {
                                    // The class is loaded by name without running its static
                                    // initializers, because false is passed for initialization.
                                    Class<?> target = Class.forName(open_activity, false, getClassLoader());
                                    // A screen is started only if the class passes isAppActivity.
                                    // A class that can't be found is only logged, and the link is
                                    // still consumed.
                                    if (isAppActivity(target)) {
                                        Intent intent = new Intent(getApplicationContext(), target);
                                        startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                            else {
                                // Other links go to whichever app handles ACTION_VIEW for the URL
                                // as it arrived, not the decoded form. If no app can handle it,
                                // the exception is caught and nothing opens.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Both branches return true, so the WebView never navigates away
                                // from the ad page itself.
                                return true;
                            }
                        }
                        @Override
                        public void onPageFinished(WebView view, String url) {

                            // The ad container becomes visible only after a page has finished
                            // loading without an error. Until then it keeps the layout's own visibility.
                            if (!failed) l_hava_ad.setVisibility(View.VISIBLE);
                        }

                                @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            // This hides the container and blocks the onPageFinished call that
                            // follows, which Android still makes for a page that failed.
                            failed = true;
                            l_hava_ad.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAppActivity(Class<?> cls) {
        // The package prefix comes from this class's own name and keeps its trailing dot.
        // "com.app.weatherclock.NotifContentActivity" gives "com.app.weatherclock.", which matches
        // that package and its subpackages but not "com.app.weatherclockx".
        String own = NotifContentActivity.class.getName();
        String appPackage = own.substring(0, own.lastIndexOf('.') + 1);
        // Both tests must pass: the class must be an Activity subclass and its name must start
        // with the app's package prefix.
        return Activity.class.isAssignableFrom(cls) && cls.getName().startsWith(appPackage);
    }

    //Show Tapsell Banner
    public void showTapsellBanner()
    {
        // The native ad template is inflated into this container before the request, so the views
        // exist when the ad arrives.
        final LinearLayout tapsell=findViewById(R.id.tapsell_native_text);

        //تعریف ویو مانیجر
        final TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                .setParentView(tapsell)
                .setContentViewTemplate(R.layout.tapsell_native_text_template)
                .setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
                .inflateTemplate(NotifContentActivity.this);

        //بارگذاری بنر تپسل
        final String tapsell_zone_id =pref.getSettingV2_string(getApplicationContext(),"notif_zone_id");

        // The zone id is read from the "notif_zone_id" setting. Success binds the ad, and failure
        // falls back to showAlternateAd.
        TapsellNativeBannerManager.getAd(NotifContentActivity.this, tapsell_zone_id, new AdRequestCallback() {
            @Override
            public void onResponse(final String[] response) {
                // The binding and styling below change views, so they are run on the UI thread.
                NotifContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first ad id in the response is bound.
                        TapsellNativeBannerManager.bindAd(NotifContentActivity.this, nativeBannerViewManager, tapsell_zone_id, response[0]);
                        // The fonts are loaded again from assets inside the callback rather than
                        // reused from onCreate.
                        Typeface font = Typeface.createFromAsset( getAssets(), "yekan.ttf" );
                        Typeface font_title=Typeface.createFromAsset(getAssets(),"iransansblack.ttf");

                        TextView ad_title=tapsell.findViewById(R.id.tapsell_nativead_title);
                        // The call-to-action view is kept in a field and restyled as the ad's
                        // title line. The ad's own title view is only read from.
                        tapsell_title=tapsell.findViewById(R.id.tapsell_nativead_cta);
                        tapsell_desc=tapsell.findViewById(R.id.tapsell_nativead_description);
                        LinearLayout tapsell_back=tapsell.findViewById(R.id.tapsell_back);
                        RelativeLayout tapsell_next_back=tapsell.findViewById(R.id.tapsell_next_back);
                        ad_next=tapsell.findViewById(R.id.ad_next);

                        //Color Settings
                        tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_title_color_5")));
                        // These four settings must hold strings that Color.parseColor accepts,
                        // such as "#RRGGBB". It throws IllegalArgumentException for any other
                        // value.
                        tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_desc_color_5")));
                        tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_back_color_5")));
                        tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_next_back_color_5")));


                        //Font Settings
                        if(ad_title.getText()!=null){
                            // The bound title text is copied into the call-to-action view, so that
                            // view shows the ad title in the heavier font.
                            tapsell_title.setText(ad_title.getText().toString());
                            tapsell_title.setTypeface(font_title);
                        }
                        tapsell_desc.setTypeface(font);


                        //Showing icon/Stars
                        if(pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_icon")==1){
                            // With icons on, the icon area is made visible and the rating stars
                            // get fixed colors without strokes. Each view is null-checked because
                            // the template may not contain it.
                            RelativeLayout l_tapsell_icon=(RelativeLayout) tapsell.findViewById(R.id.l_tapsell_icon);
                            if(l_tapsell_icon!=null){
                                l_tapsell_icon.setVisibility(View.VISIBLE);
                            }
                            RateStarView tapsell_nativead_rating=(RateStarView) tapsell.findViewById(R.id.tapsell_nativead_rating);
                            if(tapsell_nativead_rating!=null){
                                tapsell_nativead_rating.setStrokeEnabled(false);
                                tapsell_nativead_rating.setFullColor(Color.parseColor("#ffc600"));
                                tapsell_nativead_rating.setEmptyColor(Color.parseColor("#a0a0a0"));
                            }
                        }
                        else{
                            LinearLayout l_tapsell_body=(LinearLayout) tapsell.findViewById(R.id.l_tapsell_body);
                            if(l_tapsell_body!=null){
                                // With icons off, the body is given width 0 and weight 29, so it
                                // takes up the space the icon would use.
                                LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                LP.weight = 29.0f;
                                l_tapsell_body.setLayoutParams(LP);
                            }
                        }

                        //Showing Sponsored label
                        if(pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_sponsored")==1){
                            RelativeLayout l_sponsored=(RelativeLayout) tapsell.findViewById(R.id.l_sponsored);
                            if(l_sponsored!=null){
                                l_sponsored.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            LinearLayout l_tapsell_body=(LinearLayout) tapsell.findViewById(R.id.l_tapsell_body);
                            if(l_tapsell_body!=null){
                                LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Adds 1 to whatever weight the body already has. With icons and
                                // the label both off, the body goes from 29 to 30. With icons on,
                                // it goes from the layout's own weight plus 1. This depends on the
                                // icon branch running first.
                                LP.weight = ((LinearLayout.LayoutParams) l_tapsell_body.getLayoutParams()).weight + 1.0f;
                                l_tapsell_body.setLayoutParams(LP);
                            }
                        }

                        //Ad_next Icon Animation
                        if(pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_next_anim")==1){
                            // The loaded animation is stored in nextAnim so stopAnimations can
                            // cancel it later.
                            nextAnim= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.ad_next);
                            ad_next.setAnimation(nextAnim);
                        }

                        //Title Animation
                        if(pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_title_anim")==1){
                            // The title animation is stored in titleAnim for the same reason.
                            titleAnim=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.ad_title);
                            tapsell_title.setAnimation(titleAnim);
                        }

                    }
                });
            }

            @Override
            public void onFailed(String error) {
                // A failed request shows one replacement ad chosen by the "alternatead5" setting.
                showAlternateAd();
            }
        });
    }

    //نمایش بنر اد مگنت
    public void showMagnetBanner() {

        // The whole setup runs on the UI thread because it adds an ad to a view in the layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout mobileBanner = (FrameLayout) findViewById(R.id.MagnetmobileBanner);
                // A new ad object is made on every call and is used only for this one load.
                MagnetMobileBannerAd magnetAd = MagnetMobileBannerAd.create(getApplicationContext());
                magnetAd.setAdLoadListener( new MagnetAdLoadListener() {
                    @Override
                    public void onFail(int i, String s) {
                        // The only callback that acts is onFail, which shows the replacement ad. A
                        // successful receive changes nothing else on this screen.
                        showAlternateAd();
                    }


                    @Override
                    public void onReceive() {

                    }

                    @Override
                    public void onPreload(int i, String s) {

                    }
                    @Override
                    public void onClose() {

                    }

                });
                // The ad is loaded into the FrameLayout passed here, not into the
                // magnetNativeBanner field.
                magnetAd.load( "YOUR_MAGNET_AD_UNIT_ID", mobileBanner );
            }
        });

    }

    //Show SelneMex Banner
    public void showSelneMexBanner()
    {
        try
        {
            // Inflated against ads_parent only for its layout params (attachToRoot false), then
            // added to selnemex. Each call adds one more copy.
            View convertView = getLayoutInflater().inflate(R.layout.selnemex, ads_parent, false);
            selnemex.addView(convertView);
            selnemex.setVisibility(View.VISIBLE);
            // The banner is looked up from the whole activity after the inflated copy has been
            // added.
            Banner clickyabbanner=(Banner) findViewById(R.id.clickyabbanner);
            clickyabbanner.setSelneMexAdListener(new SelneMexAdListener() {
                @Override
                public void onNoAds(int error_code_ir, String error_msg_ir) {
                    // When there are no ads, one replacement is shown. Closing the ad and
                    // finishing the load have no effect here.
                    showAlternateAd();
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onLoadFinished() {

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Show Adad Banner
    public void showAdadBanner()
    {
        try
        {
            // The banner view and its close controls are built on the UI thread. The surrounding
            // try only catches errors from posting the runnable, not from the code inside it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdListener cyadadListener=new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onMessageReceive(JSONObject jsonObject) {

                        }

                        @Override
                        public void onAdFailedToLoad() {
                            showAlternateAd();
                        }

                        @Override
                        public void onRemoveAdsRequested() {

                        }
                    };
                    // The container is made visible before the banner is added. If loading fails,
                    // the container stays visible while the replacement ad is shown.
                    adad.setVisibility(View.VISIBLE);
                    ir.talriza.client.Banner baner_cyadad = new ir.talriza.client.Banner(NotifContentActivity.this);
                    baner_cyadad.setAdListener(cyadadListener);
                    adad.addView(baner_cyadad);
                    // When "v2_adadhide5" is 1, a close icon is laid over the top-left corner of
                    // the banner.
                    if(pref.getSettingV2_int(NotifContentActivity.this,"v2_adadhide5")==1)
                    {
                        ImageView imageView=new ImageView(NotifContentActivity.this);
                        RelativeLayout relativeLayout=new RelativeLayout(NotifContentActivity.this);
                        // The icon sits 10 px in from the left and 4 px down inside its holder.
                        // The holder itself is pinned to the banner's top-left corner.
                        RelativeLayout.LayoutParams paramss=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        paramss.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                        paramss.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        paramss.leftMargin=10;
                        paramss.topMargin=4;
                        RelativeLayout.LayoutParams paramss2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        paramss2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                        paramss2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        // The holder is 45 px wide and 95 px tall. LayoutParams sizes are raw
                        // pixels, so its size on screen changes with the device's density.
                        paramss2.height=95;
                        paramss2.width=45;
                        String imgname = "ic_adclose";
                        // The drawable is looked up by name at runtime. getIdentifier returns 0 if
                        // "ic_adclose" does not exist, and then the icon has no image.
                        imageView.setImageResource(getResources().getIdentifier("com.app.weatherclock:drawable/" + imgname, null, null));

                        // The holder is added after the banner, so it is drawn on top of the
                        // banner.
                        adad.addView(relativeLayout,paramss2);

                        relativeLayout.addView(imageView,paramss);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Random rnd = new Random();
                                // nextInt(2) gives 0 or 1, so each tap has an even chance. A 1
                                // hides the banner container; a 0 only calls newActivity and
                                // leaves the banner in place.
                                int result = 0 + rnd.nextInt(2);
                                if(result==1)
                                {
                                    adad.setVisibility(View.GONE);
                                }
                                else
                                {
                                    newActivity();
                                }
                            }
                        });
                        // Taps on the holder outside the icon always call newActivity and never
                        // hide the banner. Taps on the icon itself are handled by the icon's own
                        // listener.
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newActivity();
                            }
                        });

                    }

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Show Dg Banner
    public void showDgBanner()
    {
        try
        {
            // The container is checked for null because the layout may not contain it. Then the
            // layout is inflated and shown like the SelneMex banner, adding a new copy on each
            // call.
            if(dgad!=null)
            {

                // Like the SelneMex banner, the view is inflated with ads_parent only for its
                // layout parameters and is then added to its own container.
                View convertView = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(convertView);
                dgad.setVisibility(View.VISIBLE);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Show Rayka Banner
    public void showRaykaBanner()
    {
        try
        {
            if(rayka!=null)
            {
                // Every call creates a new banner and adds it to the container, so repeated calls
                // stack banners.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.raykaad.Banner rayka_banner=new com.raykaad.Banner(NotifContentActivity.this);
                        rayka.addView(rayka_banner);
                        rayka.setVisibility(View.VISIBLE);
                    }
                });

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Show Adad Full
    public void showAdadFull()
    {
        try
        {
            // A one-element array works as a mutable counter that the anonymous listener can
            // change, since captured locals must be effectively final. It lets showInterstitialAd
            // run at most once even if onAdLoaded fires more than once.
            final int [] adControl={0};
            Adad.prepareInterstitialAd(new InterstitialAdListener() {
                @Override
                public void onInterstitialAdDisplayed() {

                }

                @Override
                public void onInterstitialClosed() {
                    // Closing the interstitial ends the screen. This is how back completes when
                    // the full-screen ad setting is on.
                    finish();
                }

                @Override
                public void onAdFailedToLoad() {
                    // If the ad can't load, the screen still finishes, so back is not stuck
                    // waiting for an ad.
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    try
                    {
                        if(adControl[0]==0)
                        {
                            Adad.showInterstitialAd(getApplicationContext());
                            adControl[0]=adControl[0]+1;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessageReceive(JSONObject jsonObject) {

                }

                @Override
                public void onRemoveAdsRequested() {

                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void stopAnimations() {
        // Every pair is null-checked, so this can run from onPause before any ad has been bound or
        // any animation loaded.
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
