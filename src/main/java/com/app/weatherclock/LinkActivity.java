/*
 * Shows one web page, taken from a stored link, in a WebView with a spinning loading overlay, and
 * surrounds it with banner, native and full-screen ads that integer settings from pref switch on
 * or off. onCreate starts the page load and posts two tasks: one after two seconds preloads the
 * ending videos, and one after a configurable delay calls showAd. showAd fans out to the
 * per-provider show methods, whose failure callbacks call showAlternateAd to try one fallback
 * chosen by a setting. onBackPressed tries ending ads on the first press and finishes on later
 * presses, reading the loaded flags that the preload callbacks set.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selnemex.Banner;
import com.selnemex.SelneMexAdListener;
import com.selnemex.SelneMexFullAd;
import com.raykaad.Raykaad;

import ir.talriza.client.AdListener;
import ir.talriza.client.Adad;
import ir.talriza.client.InterstitialAdListener;
import ir.talriza.client.reborn.AdadVideoAdListener;
import ir.pelravik.Dgad;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

import org.json.JSONObject;

public class LinkActivity extends AppCompatActivity {
    /**
     * Main page view. Its WebViewClient returns true for every navigation it is asked about, so
     * link taps leave this view and only the URL loaded in onCreate stays rendered here.
     */
    WebView webview;
    RelativeLayout backbtn;
    TextView txtback;
    /**
     * Overlay that covers the page while it loads; start_loading brings it to the front and
     * stop_loading hides it when onPageFinished fires.
     */
    RelativeLayout loadinglayout;
    ImageView loading_img;
    RelativeLayout l_ad;
    LinearLayout ads_parent;
    RelativeLayout selnemex;
    RelativeLayout adad;
    RelativeLayout dgad;
    RelativeLayout rayka;
    RelativeLayout magnetNativeBanner;
    RelativeLayout l_hava_ad;
    WebView hava_ad_webview;
    TextView tapsell_title;
    TextView magnet_title;
    ImageView magnet_ad_next;
    TextView magnet_desc;
    Animation nextAnim;
    Animation titleAnim;
    /**
     * Created during construction on the main thread with the no-argument constructor, so it is
     * bound to the main looper and the runnables posted in onCreate run on the UI thread.
     */
    final Handler adhandler = new Handler();
    /**
     * The Tapsell preload callback sets this, and so do both TapsellPlus request callbacks. A true
     * value therefore means at least one of those requests answered, not which one. The Tapsell
     * ending path also checks tapsell_loaded_ad for that reason.
     */
    public boolean tapsell_video_loaded = false;
    /**
     * Ad object kept from Tapsell's onAdAvailable so onBackPressed can show it later; it stays
     * null until that callback runs.
     */
    public TapsellAd tapsell_loaded_ad = null;
    /**
     * True until the first back press that takes the ending-ad branch, which clears it. Any later
     * back press then goes straight to finish().
     */
    public boolean endingAd = true;
    /**
     * Set only by onAdadVideoAdLoad in the delayed preload. If the user presses back before that
     * callback, onBackPressed treats the Adad video as unavailable and finishes.
     */
    public boolean adadVideoLoaded = false;
    /**
     * Raised in onBackPressed by each provider block that installs dialog buttons. Together with
     * the dialog setting, it decides whether the confirmation dialog is shown at the end of that
     * method.
     */
    public boolean showVideoDialog = false;
    /**
     * Read and incremented by mAdListenerAdad. The interstitial is shown only while this is 0, so
     * that listener shows at most one interstitial for the life of the activity. showAdadFull uses
     * its own local counter instead.
     */
    public int adControl = 0;
    public ConversationClass cnv = new ConversationClass();
    /**
     * Source of every ad switch, zone id, colour and delay read here. Most checks compare an int
     * setting to 1, so any other value, including a missing one, leaves that feature off.
     */
    public PrefClass pref = new PrefClass();

    TextView tapsell_desc;
    ImageView ad_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // default status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(LinkActivity.this,R.color.AppBlue));
        }

        webview = (WebView) findViewById(R.id.webView);
        backbtn = (RelativeLayout) findViewById(R.id.back_btn);
        txtback = (TextView) findViewById(R.id.txt_add);
        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        selnemex = (RelativeLayout) findViewById(R.id.selnemex);
        adad = (RelativeLayout) findViewById(R.id.adad);
        dgad = (RelativeLayout) findViewById(R.id.dgad);
        rayka = (RelativeLayout) findViewById(R.id.rayka);
        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);
        magnetNativeBanner = (RelativeLayout) findViewById(R.id.magnetNativeBanner);


        // Loaded from the app's assets by file name. A missing file makes createFromAsset throw,
        // which would stop onCreate here.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        txtback.setTypeface(myfont);
        // The label text is a Unicode-escaped literal and is shown as is in the custom font.
        txtback.setText("\u0628\u0627\u0632\u06af\u0634\u062a");

        // The overlay goes up before loadUrl so the page is hidden until onPageFinished calls
        // stop_loading.
        start_loading();

        // Scripts are enabled before loading so the stored page runs with JavaScript from its
        // first load.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(pref.getLink(this));

        // Ending-video preloads wait two seconds after onCreate. Each provider is requested only
        // if its activation setting and its own ending or back setting are both 1.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //load adad video
                if ((pref.getSettingV2_int(LinkActivity.this, "v2_adad_activation") == 1)
                        && (pref.getSettingV2_int(LinkActivity.this, "v2_videoendingadad11") == 1)) {
                    try {
                        // Adad video preparation can throw, so it is wrapped and only printed.
                        // Completing or closing the video finishes the activity, because this
                        // video is only shown from onBackPressed as the way out.
                        Adad.prepareClosableVideoAd(LinkActivity.this, new AdadVideoAdListener() {
                            @Override
                            public void onAdadVideoAdLoad() {
                                adadVideoLoaded = true;
                            }

                            @Override
                            public void onAdadVideoAdError(int i, String s) {

                            }

                            @Override
                            public void onAdadVideoAdStart() {

                            }

                            @Override
                            public void onAdadVideoAdComplete() {
                                // The analytics event is recorded before finish(), so a finished
                                // video is counted even though the activity then closes.
                                Havashenas.getInstance().trackEvent("Advertisement", "Adad Video Finished", "");
                                finish();
                            }

                            @Override
                            public void onAdadVideoAdClosed() {
                                finish();
                            }

                            @Override
                            public void onAdadVideoAdShow() {

                            }

                            @Override
                            public void onAdadVideoAdClick() {

                            }

                            @Override
                            public void onAdadVideoAdDestroy() {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //load tapsell video
                if ((pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_activation") == 1)
                        && ((pref.getSettingV2_int(LinkActivity.this, "v2_videoendingtapsell11") == 1) || (pref.getSettingV2_int(LinkActivity.this, "v2_videobacktapsell11") == 1))) {

                    // The request options carry a single integer argument, passed through to the
                    // Tapsell SDK as is.
                    TapsellAdRequestOptions options = new TapsellAdRequestOptions(1);

                    // The zone id comes from settings, so the ad unit can change without a code
                    // change. The callbacks for no ad, no network, expiry and error do nothing,
                    // which leaves tapsell_video_loaded false.
                    Tapsell.requestAd(LinkActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_video_tapsell_11"), options,
                            new TapsellAdRequestListener() {
                                @Override
                                public void onAdAvailable(TapsellAd tapsellAd) {
                                    tapsell_video_loaded = true;
                                    tapsell_loaded_ad = tapsellAd;

                                    // Registered only once an ad is available. It logs the finish
                                    // event whether or not the user watched to the end, because
                                    // the completed flag is not checked.
                                    Tapsell.setRewardListener(new TapsellRewardListener() {
                                        @Override
                                        public void onAdShowFinished(TapsellAd ad, boolean completed) {
                                            Havashenas.getInstance().trackEvent("Advertisement", "Tapsell Video Finished", "");
                                        }
                                    });
                                }

                                @Override
                                public void onNoAdAvailable() {

                                }

                                @Override
                                public void onNoNetwork() {

                                }

                                @Override
                                public void onExpiring(TapsellAd tapsellAd) {

                                }

                                @Override
                                public void onError(String s) {

                                }
                            });
                }

                // Both this TapsellPlus request and the next one set the same tapsell_video_loaded
                // flag that the Tapsell request above uses. Errors are ignored, so a failed
                // request simply leaves the flag as it was.
                if ((pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_plus_activation") == 1)
                        && ((pref.getSettingV2_int(LinkActivity.this, "v2_Interstitial_ending_tapsell_plus_11") == 1) || (pref.getSettingV2_int(LinkActivity.this, "v2_Interstitial_back_tapsell_plus_11") == 1))) {
                    AdRequestCallback adRequestCallback = new AdRequestCallback() {
                        @Override
                        public void response() {
                            tapsell_video_loaded = true;
                        }

                        @Override
                        public void error(@NonNull String s) {

                        }
                    };

                    // The zone id here is the interstitial zone setting. The same id is passed to
                    // TapsellPlus.showAd in the interstitial ending block of onBackPressed.
                    TapsellPlus.requestRewardedVideo(LinkActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_11"), adRequestCallback);
                }

                if ((pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_plus_activation") == 1) && ((pref.getSettingV2_int(LinkActivity.this, "v2_video_ending_tapsell_plus_11") == 1) || (pref.getSettingV2_int(LinkActivity.this, "v2_video_back_tapsell_plus_11") == 1))) {
                    AdRequestCallback adRequestCallback = new AdRequestCallback() {
                        @Override
                        public void response() {
                            tapsell_video_loaded = true;
                        }

                        @Override
                        public void error(@NonNull String s) {

                        }
                    };

                    // The video zone id here matches the one used by the video ending block in
                    // onBackPressed.
                    TapsellPlus.requestRewardedVideo(LinkActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_video_tapsell_plus_11"), adRequestCallback);
                }

                //load rayka video
                if (pref.getSettingV2_int(LinkActivity.this, "v2_videoending_rayka11") == 1) {
                    try {
                        // Caching is started early so Raykaad.isReadyVideo can return true when
                        // the user presses back; a failure is only printed.
                        Raykaad.cacheVideo(LinkActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 2000);

        // The delay setting is in milliseconds. Handler clamps negative delays to 0, and a value
        // of 0 still runs showAd only after onCreate returns, once the main looper picks up the
        // message.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, pref.getSettingV2_int(LinkActivity.this, "v2_addelay11"));

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // The value stays null if decoding throws. The decoded form is used only to detect
                // an in-app target and extract its name, while the external branch parses the
                // original url.
                String decodedURL = null;
                try
                {
                    decodedURL = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException ex)
                {
                    ex.printStackTrace();
                }
                if(MainActivity.namesAppClass(decodedURL))
                {
                    String intentClassName = decodedURL.substring(decodedURL.indexOf("{{") + 2, decodedURL.lastIndexOf("}}"));
                    try {
                        // An unknown class name throws ClassNotFoundException. That is printed, no
                        // activity starts, and the link is still consumed.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.appActivityClass(intentClassName));
                        startActivity(intent);
                    } catch(ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returning true tells the WebView not to load the link itself, so this view
                    // never leaves the stored page.
                    return true;
                }
                else
                {
                    // Any other link is handed to whichever app handles ACTION_VIEW for it. If
                    // none exists, the exception is printed and the tap has no visible effect.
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
                // Hides the overlay and stops the spin; it fires for the stored page and for any
                // later page that does finish loading here.
                stop_loading();
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The exit only happens in onAnimationEnd, so the button's animation plays fully
                // before the activity closes.
                Animation myAni = AnimationUtils.loadAnimation(LinkActivity.this, R.anim.listanim);
                myAni.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This finishes the activity and then opens MainActivity with request code
                        // 0. The back button therefore returns to MainActivity directly and skips
                        // the ending-ad flow in onBackPressed.
                        finish();
                        Intent intent = new Intent(LinkActivity.this, MainActivity.class);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                backbtn.startAnimation(myAni);

            }
        });
    }


    /**
     * Spins the loading image around its own centre. It is started by start_loading and cancelled
     * by stop_loading through clearAnimation.
     */
    public void rotateLoading() {
        RotateAnimation rotate = new RotateAnimation(0f, 20000f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());

        // Each setInterpolator call replaces the previous one, so only the last
        // DecelerateInterpolator takes effect.
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());

        // The spin covers 20000 degrees, about 55.6 turns, over 300000 ms, so it averages about 67
        // degrees a second and slows as it goes. This lasts long enough that the page almost
        // always finishes first.
        rotate.setDuration(300000);
        // Fill-after keeps the image at its final angle if the animation ever runs to the end
        // instead of being cleared.
        rotate.setFillAfter(true);
        loading_img.startAnimation(rotate);
    }

    public void start_loading() {
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }

    public void stop_loading() {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout while hiding it.
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Ad animations are cancelled so nothing keeps animating while the activity is not in front,
     * and the Adad banner switch is re-applied.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAnimations();
        newActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared counter on Havashenas is reset on every return to the foreground, before the
        // Adad banner switch is applied again.
        Havashenas.runningCounter = 0;
        newActivity();

    }

    /**
     * Each provider block below runs in turn and checks its own settings, so several ads can be
     * triggered by one press. A finish() call in one block does not stop the later blocks, because
     * finish() only schedules the activity to close and the method keeps running.
     */
    @Override
    public void onBackPressed() {
        if (pref.getSettingV2_int(LinkActivity.this, "v2_endingad11") == 1 && endingAd) {

            // The dialog is built first and only shown at the end. This lets each video block
            // install its own buttons before the decision to show it is made.
            final AlertDialog alert = new AlertDialog.Builder(LinkActivity.this).create();
            alert.setMessage("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644\u06cc\u062f \u0628\u0627 \u062f\u06cc\u062f\u0646 \u0648\u06cc\u062f\u0626\u0648\u06cc \u062a\u0628\u0644\u06cc\u063a\u0627\u062a\u06cc \u0627\u0632 \u0647\u0648\u0627\u0634\u0646\u0627\u0633 \u062d\u0645\u0627\u06cc\u062a \u06a9\u0646\u06cc\u062f\u061f");
            alert.setTitle("\u062d\u0645\u0627\u06cc\u062a \u0627\u0632 \u0647\u0648\u0627\u0634\u0646\u0627\u0633");
            alert.setIcon(android.R.drawable.ic_menu_info_details);

            //show ending rayka video
            if (pref.getSettingV2_int(LinkActivity.this, "v2_videoending_rayka11") == 1) {
                try {
                    if (Raykaad.isReadyVideo(this)) {
                        if (pref.getSettingV2_int(LinkActivity.this, "v2_videoending_dialog") == 1) {
                            showVideoDialog = true;
                            // setButton for the same button replaces whatever an earlier block
                            // installed. When several providers have a ready video, the last
                            // enabled block below decides what the positive button plays.
                            alert.setButton(DialogInterface.BUTTON_POSITIVE, " \u0628\u0644\u0647 \u0645\u06cc\u200c\u062e\u0648\u0627\u0645 ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Raykaad.showVideo(LinkActivity.this);
                                }
                            });
                            alert.setButton(DialogInterface.BUTTON_NEGATIVE, " \u0646\u0647! ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                        } else
                            Raykaad.showVideo(this);
                    } else {
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // This full-screen ad is requested without any finish() call, so the activity stays
            // open behind it unless another block finishes it.
            if (pref.getSettingV2_int(LinkActivity.this, "v2_fullendingdg11") == 1) {
                try {
                    Dgad.showFullAd(LinkActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (pref.getSettingV2_int(LinkActivity.this, "v2_fullending_rayka_11") == 1) {
                try {
                    // The popup is cached and then shown straight away. Whether the show succeeds
                    // depends on the cache being ready at that moment; any exception is printed.
                    Raykaad.cachePopup(LinkActivity.this);
                    Raykaad.showPopup(LinkActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (pref.getSettingV2_int(LinkActivity.this, "v2_fullendingclick11") == 1) {
                try {
                    // A new full-screen ad object is created on each press with a fixed token
                    // string and shown immediately.
                    SelneMexFullAd fullAd = new SelneMexFullAd(LinkActivity.this, "YOUR_SELNEMEX_TOKEN");
                    fullAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if ((pref.getSettingV2_int(LinkActivity.this, "v2_adad_activation") == 1) && (pref.getSettingV2_int(LinkActivity.this, "v2_fullendingadad11") == 1)) {
                try {
                    // mAdListenerAdad shows the interstitial when it loads, but only while
                    // adControl is 0. A second press that reaches here after a show triggers
                    // another load but no second show.
                    Adad.prepareInterstitialAd(mAdListenerAdad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if ((pref.getSettingV2_int(LinkActivity.this, "v2_adad_activation") == 1) && (pref.getSettingV2_int(LinkActivity.this, "v2_videoendingadad11") == 1)) {
                try {
                    // The flag comes from the delayed preload. If back is pressed within the first
                    // two seconds, or the load failed, the activity finishes instead of showing a
                    // video.
                    if (adadVideoLoaded) {
                        if (pref.getSettingV2_int(LinkActivity.this, "v2_videoending_dialog") == 1) {
                            showVideoDialog = true;
                            alert.setButton(DialogInterface.BUTTON_POSITIVE, " \u0628\u0644\u0647 \u0645\u06cc\u200c\u062e\u0648\u0627\u0645 ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Adad.showClosableVideoAd(LinkActivity.this);
                                }
                            });
                            alert.setButton(DialogInterface.BUTTON_NEGATIVE, " \u0646\u0647! ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                        } else
                            Adad.showClosableVideoAd(LinkActivity.this);
                    } else {
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            //show ending tapsell video
            if ((pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_activation") == 1) && (pref.getSettingV2_int(LinkActivity.this, "v2_videoendingtapsell11") == 1)) {
                // Both checks are needed. The flag alone can be set by a TapsellPlus callback, and
                // only a non-null tapsell_loaded_ad proves Tapsell itself delivered an ad that can
                // be shown.
                if (tapsell_loaded_ad != null && tapsell_video_loaded) {

                    if (pref.getSettingV2_int(LinkActivity.this, "v2_videoending_dialog") == 1) {
                        showVideoDialog = true;
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, " \u0628\u0644\u0647 \u0645\u06cc\u200c\u062e\u0648\u0627\u0645 ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Back is disabled during playback, immersive mode hides the
                                // system bars, and the SDK dialog option is turned on. The
                                // rotation mode value is passed through as the integer 1.
                                TapsellShowOptions options = new TapsellShowOptions();
                                options.setBackDisabled(true);
                                options.setImmersiveMode(true);
                                options.setRotationMode(1);
                                options.setShowDialog(true);

                                // The show listener's callbacks are empty, so showing a Tapsell
                                // video does not finish the activity; the user stays on the page
                                // after it closes.
                                tapsell_loaded_ad.show(LinkActivity.this, options, new TapsellAdShowListener() {
                                    @Override
                                    public void onOpened(TapsellAd ad) {

                                    }

                                    @Override
                                    public void onClosed(TapsellAd ad) {

                                    }
                                });
                            }
                        });
                        alert.setButton(DialogInterface.BUTTON_NEGATIVE, " \u0646\u0647! ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });

                    } else {
                        TapsellShowOptions options = new TapsellShowOptions();
                        options.setBackDisabled(true);
                        options.setImmersiveMode(true);
                        options.setRotationMode(1);
                        options.setShowDialog(true);

                        tapsell_loaded_ad.show(LinkActivity.this, options, new TapsellAdShowListener() {
                            @Override
                            public void onOpened(TapsellAd ad) {

                            }

                            @Override
                            public void onClosed(TapsellAd ad) {

                            }
                        });
                    }

                } else {
                    // No usable Tapsell ad means the activity closes, even if an earlier block
                    // already installed dialog buttons.
                    finish();
                }
            }

            // Reads tapsell_video_loaded, which any of the three preload callbacks may have set.
            // This block therefore tries the interstitial zone even when only a different request
            // had answered, and onError then finishes.
            if (pref.getSettingV2_int(LinkActivity.this, "v2_Interstitial_ending_tapsell_plus_11") == 1 && pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_plus_activation") == 1) {
                if (tapsell_video_loaded) {

                    if (pref.getSettingV2_int(LinkActivity.this, "v2_videoending_dialog") == 1) {
                        showVideoDialog = true;
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, " \u0628\u0644\u0647 \u0645\u06cc\u200c\u062e\u0648\u0627\u0645 ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The zone id is read from settings again when the user taps, not
                                // when the dialog is built. Closing the ad or any show error
                                // finishes the activity.
                                TapsellPlus.showAd(LinkActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_11"), new AdShowListener() {
                                    @Override
                                    public void onOpened() {
                                        Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Opened", "");
                                    }

                                    @Override
                                    public void onRewarded() {

                                    }

                                    @Override
                                    public void onClosed() {
                                        Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Closed", "");
                                        finish();
                                    }

                                    @Override
                                    public void onError(String s) {
                                        finish();
                                    }
                                });
                            }
                        });
                        alert.setButton(DialogInterface.BUTTON_NEGATIVE, " \u0646\u0647! ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                    } else {
                        TapsellPlus.showAd(LinkActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_11"), new AdShowListener() {
                            @Override
                            public void onOpened() {
                                Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Opened", "");
                            }

                            @Override
                            public void onRewarded() {

                            }

                            @Override
                            public void onClosed() {
                                Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Closed", "");
                                finish();
                            }

                            @Override
                            public void onError(String s) {
                                finish();
                            }
                        });
                    }
                } else {
                    finish();
                }
            }

            // Same structure as the interstitial block above but with the video zone and its event
            // names. When both blocks have the dialog setting on, this one's buttons replace the
            // interstitial's.
            if (pref.getSettingV2_int(LinkActivity.this, "v2_video_ending_tapsell_plus_11") == 1 && pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_plus_activation") == 1) {
                if (tapsell_video_loaded) {

                    if (pref.getSettingV2_int(LinkActivity.this, "v2_videoending_dialog") == 1) {
                        showVideoDialog = true;
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, " \u0628\u0644\u0647 \u0645\u06cc\u200c\u062e\u0648\u0627\u0645 ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                TapsellPlus.showAd(LinkActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_video_tapsell_plus_11"), new AdShowListener() {
                                    @Override
                                    public void onOpened() {
                                        Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ video Opened", "");
                                    }

                                    @Override
                                    public void onRewarded() {

                                    }

                                    @Override
                                    public void onClosed() {
                                        Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Video Closed", "");
                                        finish();
                                    }

                                    @Override
                                    public void onError(String s) {
                                        finish();
                                    }
                                });
                            }
                        });
                        alert.setButton(DialogInterface.BUTTON_NEGATIVE, " \u0646\u0647! ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                    } else {
                        TapsellPlus.showAd(LinkActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_video_tapsell_plus_11"), new AdShowListener() {
                            @Override
                            public void onOpened() {
                                Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ video Opened", "");
                            }

                            @Override
                            public void onRewarded() {

                            }

                            @Override
                            public void onClosed() {
                                Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Video Closed", "");
                                finish();
                            }

                            @Override
                            public void onError(String s) {
                                finish();
                            }
                        });
                    }
                } else {
                    finish();
                }
            }

            // Shown only if some block installed buttons while the dialog setting was 1. Otherwise
            // the blocks have already shown an ad directly or called finish().
            if ((pref.getSettingV2_int(LinkActivity.this, "v2_videoending_dialog") == 1) && showVideoDialog) {
                alert.show();

                Typeface myfont = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                // The dialog's message and button views exist only after show() builds the layout,
                // so this lookup must come after alert.show(). Before that call these finds would
                // return null.
                TextView alertTextView = (TextView) alert.findViewById(android.R.id.message);
                TextView alertButton1 = (TextView) alert.findViewById(android.R.id.button1);
                TextView alertButton2 = (TextView) alert.findViewById(android.R.id.button2);


                // Styling is skipped as a whole if any of the three views is missing, so a partly
                // styled dialog is never produced.
                if (alertTextView != null && alertButton1 != null && alertButton2 != null) {
                    alertTextView.setTypeface(myfont);
                    alertButton1.setTypeface(myfont);
                    alertButton2.setTypeface(myfont);

                    alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                    alertTextView.setTextColor(Color.parseColor("#565656"));

                    alertButton1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    alertButton2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                }
            }

            // Cleared even when no ad was shown, so the next press always takes the plain finish()
            // path below.
            endingAd = false;
        } else
            finish();

    }


    /**
     * Turns Adad banner ads on only when the Adad activation, the Adad banner setting and the
     * new-activity setting are all 1. It is called from onResume, onPause and the banner close
     * controls; an exception from the SDK is printed.
     */
    public void newActivity() {
        if (pref.getSettingV2_int(LinkActivity.this, "v2_adad_activation") == 1 && pref.getSettingV2_int(LinkActivity.this, "v2_adad11") == 1 && pref.getSettingV2_int(LinkActivity.this, "v2_newactivity") == 1) {
            try {
                Adad.enableBannerAds();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each check is independent, so every enabled provider is requested together and several
     * banners or popups can appear at once. Failure callbacks of individual providers call
     * showAlternateAd.
     */
    public void showAd() {

        // Also requires pref.isOnline, so the web-based ad is skipped entirely when offline, not
        // just left empty.
        if ((pref.getSettingV2_int(this, "v2_hava_ad_11") == 1) && pref.isOnline(LinkActivity.this))
            havashenasAd();

        if ((pref.getSettingV2_int(this, "v2_tapsell_native_11") == 1) && (pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_activation") == 1))
            showTapsellBanner();

        if ((pref.getSettingV2_int(this, "v2_tapsell_plus_native_11") == 1) && (pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_plus_activation") == 1))
            showTapselPlusNativelBanner();

        if ((pref.getSettingV2_int(this, "v2_tapsell_plus_mobile_11") == 1) && (pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_plus_activation") == 1))
            showTapselPlusMobileBanner();

        if (pref.getSettingV2_int(this, "v2_click11") == 1)
            showSelneMexBanner();


        // The full-screen ad is shown as soon as showAd runs, using the same fixed token as the
        // ending variant in onBackPressed.
        if (pref.getSettingV2_int(this, "v2_fullclick11") == 1) {
            try {
                SelneMexFullAd fullAd = new SelneMexFullAd(LinkActivity.this, "YOUR_SELNEMEX_TOKEN");
                fullAd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pref.getSettingV2_int(this, "v2_adad11") == 1) {
            showAdadBanner();
        }

        if (pref.getSettingV2_int(this, "v2_dg11") == 1) {
            showDgBanner();

        }

        if (pref.getSettingV2_int(this, "v2_rayka_11") == 1) {
            showRaykaBanner();
        }



        // The popup call can throw inside the SDK; it is caught so the remaining ads in showAd
        // still run.
        if (pref.getSettingV2_int(this, "v2_fulldg11") == 1) {
            try {
                Dgad.showRandomPopup(LinkActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (pref.getSettingV2_int(this, "v2_full_rayka_11") == 1) {
            try {
                // Caching and showing back to back means the popup appears only if the cache
                // becomes ready in time; errors are printed.
                Raykaad.cachePopup(LinkActivity.this);
                Raykaad.showPopup(LinkActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Wrapped in try even though showMagnetBanner posts its work, so an error thrown before
        // posting does not stop showAd.
        if (pref.getSettingV2_int(this, "v2_magnet_native_11") == 1) {
            try {
                showMagnetBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The setting is an integer code: 0 web ad, 1 Adad, 2 Dgad, 3 SelneMex, 4 Rayka, 5 Tapsell
     * native, 6 Magnet, 7 TapsellPlus native and 8 TapsellPlus standard banner. Any other value
     * shows nothing. It is called from provider failure callbacks, so the chosen fallback runs
     * after the first provider fails.
     */
    public void showAlternateAd() {
        int alternateAd = pref.getSettingV2_int(LinkActivity.this, "alternatead11");
        if (alternateAd == 0) {
            havashenasAd();
        } else if (alternateAd == 1) {
            showAdadBanner();
        } else if (alternateAd == 2) {
            showDgBanner();
        } else if (alternateAd == 3) {
            showSelneMexBanner();
        } else if (alternateAd == 4) {
            showRaykaBanner();
        } else if (alternateAd == 5) {
            showTapsellBanner();
        } else if (alternateAd == 6) {
            showMagnetBanner();
        } else if (alternateAd == 7) {
            showTapselPlusNativelBanner();
        } else if (alternateAd == 8) {
            showTapselPlusMobileBanner();
        }

    }


    /**
     * Loads a configurable URL into the small ad WebView and reveals its container only after the
     * page has loaded, so a failing ad never leaves an empty box.
     */
    public void havashenasAd() {
        try {

            // The setup is posted to the view's message queue so it runs on the UI thread even
            // when this method is called from an SDK callback thread.
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    hava_ad_webview.loadUrl(pref.getSettingV2_string(getApplicationContext(), "hava_ad_url"));
                    // Links tapped inside the ad are routed the same way as in the main page:
                    // in-app class targets open an activity and everything else goes to an
                    // external viewer.
                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                            String decodedURL = null;
                            try
                            {
                                decodedURL = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException ex)
                            {
                                ex.printStackTrace();
                            }
                            if(MainActivity.namesAppClass(decodedURL))
                            {
                                // Same extraction as the main page: the class name is the text
                                // between the first "{{" and the last "}}" of the decoded URL.
                                String intentClassName = decodedURL.substring(decodedURL.indexOf("{{") + 2, decodedURL.lastIndexOf("}}"));
                                try {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.appActivityClass(intentClassName));
                                    startActivity(intent);
                                } catch(ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                            else
                            {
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
                            // The container becomes visible only when a page finishes, so a slow
                            // ad stays hidden until it is ready.
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            // Any failed resource request in this view hides the whole ad
                            // container, including subresource errors on API levels that report
                            // them here.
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
     * The activation setting is checked again here because showAlternateAd can call this method
     * without going through showAd's checks.
     */
    public void showTapsellBanner() {
        if (pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_activation") == 1) {
            LinearLayout tapsellNativeParent = (LinearLayout) findViewById(R.id.tapsell_native_text);
            // The same template is used for content ads and app-install ads. The manager inflates
            // it into the parent now, before any ad is requested.
            TapsellNativeBannerViewManager adViewManager = new TapsellNativeBannerManager.Builder()
                    .setParentView(tapsellNativeParent)
                    .setContentViewTemplate(R.layout.tapsell_native_text_template)
                    .setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
                    .inflateTemplate(this);
            String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "link_zone_id");

            // The zone id setting is read once and captured by the callback, so bindAd uses the
            // same zone the request went to.
            TapsellNativeBannerManager.getAd(this, tapsell_zone_id, new ir.tapsell.sdk.AdRequestCallback() {
                @Override
                public void onResponse(final String adId[]) {
                    // The SDK response may arrive off the UI thread, so binding and every view
                    // change are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first returned ad id is bound; the rest of the array is
                            // ignored.
                            TapsellNativeBannerManager.bindAd(LinkActivity.this, adViewManager, tapsell_zone_id, adId[0]);

                            Typeface myfont = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                            Typeface myfont_black = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
                            TextView adTitle = tapsellNativeParent.findViewById(R.id.tapsell_nativead_title);
                            // The call-to-action view and the next icon are kept in fields so
                            // stopAnimations can cancel their animations in onPause.
                            tapsell_title = tapsellNativeParent.findViewById(R.id.tapsell_nativead_cta);
                            tapsell_desc = tapsellNativeParent.findViewById(R.id.tapsell_nativead_description);
                            LinearLayout tapsell_back = tapsellNativeParent.findViewById(R.id.tapsell_back);
                            RelativeLayout tapsell_next_back = tapsellNativeParent.findViewById(R.id.tapsell_next_back);
                            ad_next = tapsellNativeParent.findViewById(R.id.ad_next);

                            // Colours are parsed from setting strings such as "#ffffff". A value
                            // that cannot be parsed throws IllegalArgumentException inside this
                            // runnable.
                            tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_title_color_11")));
                            tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_desc_color_11")));

                            tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_back_color_11")));
                            tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_next_back_color_11")));

                            // The ad's title text is copied into the call-to-action view and set
                            // in the black font; the description keeps the regular font.
                            if (adTitle.getText() != null) {
                                tapsell_title.setText(adTitle.getText().toString());
                                tapsell_title.setTypeface(myfont_black);
                            }
                            tapsell_desc.setTypeface(myfont);

                            //rating icon config
                            if (pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_icon") == 1) {
                                RelativeLayout rlt = tapsellNativeParent.findViewById(R.id.l_tapsell_icon);
                                if (rlt != null)
                                    rlt.setVisibility(View.VISIBLE);
                                RateStarView rating = tapsellNativeParent.findViewById(R.id.tapsell_nativead_rating);
                                if (rating != null) {
                                    rating.setStrokeEnabled(false);
                                    rating.setFullColor(Color.parseColor("#ffc600"));
                                    rating.setEmptyColor(Color.parseColor("#a0a0a0"));
                                }
                            } else {
                                LinearLayout ll = tapsellNativeParent.findViewById(R.id.l_tapsell_body);
                                if (ll != null) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.weight = 29;
                                    ll.setLayoutParams(params);
                                }
                            }

                            //sponsored config
                            if (pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_sponsored") == 1) {
                                RelativeLayout rlt = tapsellNativeParent.findViewById(R.id.l_sponsored);
                                if (rlt != null)
                                    rlt.setVisibility(View.VISIBLE);
                            } else {
                                LinearLayout ll = tapsellNativeParent.findViewById(R.id.l_tapsell_body);
                                if (ll != null) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.weight = ((LinearLayout.LayoutParams) ll.getLayoutParams()).weight + 1;
                                    ll.setLayoutParams(params);
                                }
                            }

                            //next_anim
                            if (pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_next_anim") == 1) {
                                nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
                                ad_next.setAnimation(nextAnim);
                            }

                            //title_anim
                            if (pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_title_anim") == 1) {
                                titleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                                tapsell_title.setAnimation(titleAnim);
                            }
                        }
                    });


                }

                @Override
                public void onFailed(String message) {
                    // A failed request falls back to the ad chosen by the alternate setting.
                    showAlternateAd();
                }
            });

        }
    }

    /**
     * Fills the same tapsell_native_text container as showTapsellBanner through TapsellPlus.
     * Whichever of the two ends up binding an ad owns the container's views.
     */
    public void showTapselPlusNativelBanner() {

        if (pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_plus_activation") == 1) {
            LinearLayout parent = (LinearLayout) findViewById(R.id.tapsell_native_text);

            // The container is made visible before the request, so it can show an empty template
            // while the ad is loading.
            parent.setVisibility(View.VISIBLE);

            // The holder is created from the parent and template up front. Showing the ad later
            // only fills views that already exist.
            AdHolder adHolder = TapsellPlus.createAdHolder(this, parent, R.layout.tapsell_native_text_template);
            String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "link_plus_zone_id");

            AdRequestCallback adRequestCallback = new AdRequestCallback() {
                @Override
                public void response() {
                    try {
                        // The ad is shown into the holder first, so the title text read below
                        // comes from the bound ad.
                        TapsellPlus.showAd(LinkActivity.this, adHolder, tapsell_zone_id);

                        Typeface myfont = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                        Typeface myfont_black = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
                        TextView adTitle = parent.findViewById(R.id.tapsell_nativead_title);
                        tapsell_title = parent.findViewById(R.id.tapsell_nativead_cta);
                        tapsell_desc = parent.findViewById(R.id.tapsell_nativead_description);
                        LinearLayout tapsell_back = parent.findViewById(R.id.tapsell_back);
                        RelativeLayout tapsell_next_back = parent.findViewById(R.id.tapsell_next_back);
                        ad_next = parent.findViewById(R.id.ad_next);

                        // Styling runs only when these template views were found. Any exception,
                        // including an unparsable colour setting, is caught below and printed.
                        if (parent != null && adTitle != null && tapsell_title != null && tapsell_desc != null && ad_next != null) {
                            tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_title_color_11")));
                            tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_desc_color_11")));

                            tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_back_color_11")));
                            tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(),"v2_tapsell_next_back_color_11")));

                            if (adTitle.getText() != null) {
                                tapsell_title.setText(adTitle.getText().toString());
                                tapsell_title.setTypeface(myfont_black);
                            }
                            tapsell_desc.setTypeface(myfont);

                            //rating icon config
                            if (pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_icon") == 1) {
                                RelativeLayout rlt = parent.findViewById(R.id.l_tapsell_icon);
                                if (rlt != null)
                                    rlt.setVisibility(View.VISIBLE);
                                RateStarView rating = parent.findViewById(R.id.tapsell_nativead_rating);
                                if (rating != null) {
                                    rating.setStrokeEnabled(false);
                                    rating.setFullColor(Color.parseColor("#ffc600"));
                                    rating.setEmptyColor(Color.parseColor("#a0a0a0"));
                                }
                            } else {
                                LinearLayout ll = parent.findViewById(R.id.l_tapsell_body);
                                if (ll != null) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.weight = 29;
                                    ll.setLayoutParams(params);
                                }
                            }

                            //sponsored config
                            if (pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_sponsored") == 1) {
                                RelativeLayout rlt = parent.findViewById(R.id.l_sponsored);
                                if (rlt != null)
                                    rlt.setVisibility(View.VISIBLE);
                            } else {
                                LinearLayout ll = parent.findViewById(R.id.l_tapsell_body);
                                if (ll != null) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.weight = ((LinearLayout.LayoutParams) ll.getLayoutParams()).weight + 1;
                                    ll.setLayoutParams(params);
                                }
                            }

                            //next_anim
                            if (pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_next_anim") == 1) {
                                nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
                                ad_next.setAnimation(nextAnim);
                            }

                            //title_anim
                            if (pref.getSettingV2_int(getApplicationContext(),"v2_tapsell_title_anim") == 1) {
                                titleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                                tapsell_title.setAnimation(titleAnim);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void error(@NonNull String s) {
                    showAlternateAd();
                }
            };

            // The request starts only after the callback is built. Its success path shows and
            // styles the ad, and its error path calls showAlternateAd.
            TapsellPlus.requestNativeBanner(this, tapsell_zone_id, adRequestCallback);
        }
    }

    /**
     * Shows a fixed-size standard banner from a separate zone setting; the whole method is wrapped
     * so a missing view or SDK error is only printed.
     */
    public void showTapselPlusMobileBanner() {
        try {

            if (pref.getSettingV2_int(LinkActivity.this, "v2_tapsell_plus_activation") == 1) {
                ViewGroup mobileBanner = findViewById(R.id.standardBanner);
                mobileBanner.setVisibility(View.VISIBLE);

                // The banner size is fixed at 320x50. Success needs no handling because the SDK
                // fills mobileBanner itself, and an error falls back to showAlternateAd.
                TapsellPlus.showBannerAd(this, mobileBanner, pref.getSettingV2_string(getApplicationContext(), "link_plus_standard_zone_id"), TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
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

    /**
     * Runs on the UI thread because it can be called from other SDK callbacks through
     * showAlternateAd. A load failure chains to the alternate ad the same way as the other
     * providers.
     */
    public void showMagnetBanner() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout mobileBannerFrame = (FrameLayout) findViewById(R.id.MagnetmobileBanner);
                // The banner is created with the application context and loaded straight into the
                // frame found in the activity layout.
                final com.magnetadservices.sdk.MagnetMobileBannerAd mobileBanner = com.magnetadservices.sdk.MagnetMobileBannerAd.create(getApplicationContext());
                mobileBanner.setAdLoadListener(new com.magnetadservices.sdk.MagnetAdLoadListener() {
                    @Override
                    public void onFail(int i, String s) {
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
                mobileBanner.load("YOUR_MAGNET_AD_UNIT_ID", mobileBannerFrame);
            }
        });

    }

    public void showSelneMexBanner() {
        try {
            // ads_parent only supplies layout parameters because attachToRoot is false; the
            // inflated view is then added to the selnemex container.
            View child = getLayoutInflater().inflate(R.layout.selnemex, ads_parent, false);
            selnemex.addView(child);
            selnemex.setVisibility(View.VISIBLE);
            // The banner is looked up in the whole activity by id. The lookup must come after
            // addView, since the view exists only once the inflated layout is attached.
            Banner banner2 = (Banner) findViewById(R.id.clickyabbanner);
            banner2.setSelneMexAdListener(new SelneMexAdListener() {
                @Override
                public void onNoAds(int i, String s) {
                    // No ads from this provider hands over to the alternate ad chosen by setting.
                    showAlternateAd();
                }

                @Override
                public void onLoadFinished() {
                }

                @Override
                public void onClose() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an Adad banner in code and adds it to the adad container. When the close setting is
     * 1, it also adds a close button; all view work is posted to the UI thread.
     */
    public void showAdadBanner() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AdListener mAdadListener = new AdListener() {
                        @Override
                        public void onMessageReceive(JSONObject jsonObject) {

                        }

                        @Override
                        public void onRemoveAdsRequested() {

                        }

                        // A load failure calls showAlternateAd, so a different provider can fill
                        // the space.
                        @Override
                        public void onAdFailedToLoad() {
                            showAlternateAd();
                        }

                        @Override
                        public void onAdLoaded() {

                        }
                    };

                    adad.setVisibility(View.VISIBLE);
                    ir.talriza.client.Banner banner = new ir.talriza.client.Banner(LinkActivity.this);
                    banner.setAdListener(mAdadListener);
                    adad.addView(banner);

                    // The close control is added only when this setting is 1; otherwise the banner
                    // has no close button.
                    if(pref.getSettingV2_int(LinkActivity.this,"v2_adadhide11") == 1){

                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        final ImageView close = new ImageView(LinkActivity.this);

                        final RelativeLayout base = new RelativeLayout(LinkActivity.this);

                        // The close image sits at the top-left of its base with 10 px left and 4
                        // px top margins. These are raw pixels, not dp, so its apparent size
                        // changes with screen density.
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp1.leftMargin = 10;
                        lp1.topMargin = 4;

                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        // The base area is 45 px wide and 95 px high, also in raw pixels, and is
                        // aligned to the container's top-left corner.
                        lp2.height = 95;
                        lp2.width = 45;

                        // The drawable is resolved by its full package-qualified name at run time.
                        // getIdentifier returns 0 if no such drawable exists.
                        close.setImageResource(getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose", null, null));

                        // The base is added after the banner, so in the RelativeLayout it is drawn
                        // over the banner's top-left corner.
                        adad.addView(base, lp2);
                        base.addView(close, lp1);

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Random r = new Random();
                                // The bound is (1 - 0) + 1 = 2, so rand is 0 or 1, each equally
                                // likely. A 1 hides the whole adad container, and a 0 calls
                                // newActivity instead.
                                int rand = r.nextInt((1 - 0) + 1) + 0;
                                if(rand==1)
                                    adad.setVisibility(View.GONE);
                                else
                                    newActivity();

                            }
                        });

                        // A tap on the base area around the close image calls newActivity.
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

    /**
     * Inflates the Dgad layout into its container, with ads_parent used only for layout
     * parameters, and shows it. The null check skips this when the layout has no such container.
     */
    public void showDgBanner() {
        try {
            if (dgad != null) {
                View child2 = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(child2);
                dgad.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Rayka banner is built on the UI thread and added to its container; nothing here watches
     * for load failure, so there is no fallback.
     */
    public void showRaykaBanner() {
        try {
            if (rayka != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.raykaad.Banner banner = new com.raykaad.Banner(LinkActivity.this);
                        rayka.addView(banner);
                        rayka.setVisibility(View.VISIBLE);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an Adad interstitial, shows it once on load, and finishes the activity when the ad
     * fails to load or is closed.
     */
    public void showAdadFull() {
        try {
            // A one-element array is used because the anonymous listener can only capture
            // effectively final locals but still needs to update the count. It hides the adControl
            // field, so each call has its own count and shows at most once.
            final int[] adControl = {0};
            Adad.prepareInterstitialAd(new InterstitialAdListener() {

                @Override
                public void onMessageReceive(JSONObject jsonObject) {

                }

                @Override
                public void onRemoveAdsRequested() {

                }

                @Override
                public void onAdFailedToLoad() {
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    try {
                        if (adControl[0] == 0) {
                            Adad.showInterstitialAd(getApplicationContext());
                            adControl[0] = adControl[0] + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdDisplayed() {

                }

                @Override
                public void onInterstitialClosed() {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener used by onBackPressed when the Adad ending interstitial is enabled. Unlike
     * showAdadFull, none of its callbacks finish the activity, so the user returns to the page
     * after the interstitial.
     */
    private InterstitialAdListener mAdListenerAdad = new InterstitialAdListener() {
        @Override
        public void onMessageReceive(JSONObject jsonObject) {

        }

        @Override
        public void onRemoveAdsRequested() {

        }

        @Override
        public void onAdFailedToLoad() {

        }

        @Override
        public void onAdLoaded() {
            try {

                // Uses the shared adControl field, so across all back presses of one activity
                // instance only the first load leads to a show.
                if (adControl == 0) {
                    Adad.showInterstitialAd(LinkActivity.this.getApplicationContext());
                    adControl = adControl + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdDisplayed() {

        }

        @Override
        public void onInterstitialClosed() {

        }
    };

    /**
     * Called from onPause. Each animation is cancelled only if both it and the view it was
     * attached to exist, since each may still be null when its banner never loaded.
     */
    public void stopAnimations(){
        if(nextAnim != null && ad_next != null){
            nextAnim.cancel();
            ad_next.clearAnimation();
        }

        if(titleAnim != null && tapsell_title != null){
            titleAnim.cancel();
            tapsell_title.clearAnimation();
        }

        if(nextAnim != null && magnet_ad_next != null){
            nextAnim.cancel();
            magnet_ad_next.clearAnimation();
        }

        if(titleAnim != null && magnet_title != null){
            titleAnim.cancel();
            magnet_title.clearAnimation();
        }
    }
}
