/*
 * Shows a store screen listing items fetched from a server, sells them through the IabHelper
 * billing wrapper, and fills several ad slots whose networks are switched on by remote integer
 * settings read through PrefClass. onCreate creates the two static handlers, schedules showAd and
 * asks ApiClass.getMarket for the catalogue. The reply lands on marketHandler, which builds the
 * list and then calls startInventory. The inventory query sets feature flags, may consume an
 * expired item, and finally sets `click` so taps are accepted. Taps start the purchase flow at
 * once for "sys" SKUs, or for "sms" SKUs only after a city is chosen and message 6 reaches
 * mHandler. Any ad whose network reports failure hands over to showAlternateAd, which loads one
 * network picked by the "alternatead3" setting.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.weatherclock.util.IabHelper;
import com.app.weatherclock.util.IabResult;
import com.app.weatherclock.util.Inventory;
import com.app.weatherclock.util.Purchase;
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
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Keeps the billing helper, the parsed catalogue, the ownership list and the ad views as instance
 * state. The two static handlers are reassigned in every onCreate, so they point at the most
 * recently created instance.
 */
public class MarketActivity extends AppCompatActivity {
    /**
     * Log tag used when billing setup reports that it has finished.
     */
    static final String TAG = "WeatherClock";
    /**
     * Request code passed to launchPurchaseFlow. onActivityResult hands every result to mHelper
     * first, and only results it does not claim reach the superclass.
     */
    static final int RC_REQUEST = 13201;
    /**
     * Null until the first catalogue reply triggers startInventory, and null again after
     * onDestroy. Each startInventory disposes the old helper and builds a new one. Item taps and
     * handler message 6 dereference it without a null check, inside try blocks.
     */
    IabHelper mHelper;
    /**
     * SKU taken from the catalogue's "expired" entry. If the inventory still owns it, the
     * inventory listener consumes it (unless it is a subscription), resets its feature flag and
     * sets this back to null.
     */
    public String consumeditem;
    /**
     * Raw catalogue reply taken from the handler message; parsed by jsonClass in marketHandler.
     */
    public String marketdata;
    /**
     * City id taken from prefs when message 6 arrives; the purchase listener stores it only with
     * "sms" SKUs.
     */
    public String cityid;
    /**
     * Read once in onCreate; sent with every catalogue request, including the refetches after a
     * consume or a successful purchase.
     */
    public String useremail;
    /**
     * SKU of the last accepted tap. Kept here so message 6 can launch the purchase after the city
     * picker returns.
     */
    public String selectedsku;
    public PrefClass pref = new PrefClass();
    public ConversationClass cnv = new ConversationClass();
    public DatabaseClass db = new DatabaseClass();
    /**
     * Rebuilt on every catalogue reply over the same market_data list; cleared before each
     * refetch.
     */
    public MarketAdapter adapter;
    /**
     * Static, so other classes can post numbered status messages (1 to 6) without holding a
     * reference to the activity.
     */
    public static Handler mHandler;
    /**
     * Static; msg.obj must be the catalogue reply String, since handleMessage casts it directly.
     */
    public static Handler marketHandler;
    /**
     * Stays false until the inventory query finishes without a consume, so taps made before
     * ownership is known are ignored by the item listener.
     */
    public boolean click = false;
    final android.os.Handler mandler = new Handler();
    /**
     * Delays showAd by the "v2_addelay3" setting, counted in milliseconds.
     */
    final android.os.Handler adhandler = new Handler();
    TextView txt_title;
    WebView hava_ad_webview;
    RelativeLayout l_hava_ad;
    RelativeLayout l_ad;
    RelativeLayout selnemex;
    RelativeLayout adad;
    RelativeLayout dgad;
    RelativeLayout rayka;
    LinearLayout ads_parent;
    Button buybtn;
    RelativeLayout loadinglayout;
    ImageView loading_img;
    /**
     * Starts empty and is replaced by the SKUs the inventory query reports as owned; the item
     * listener checks it to block buying the same SKU twice.
     */
    List<String> owneditems = new ArrayList<String>();
    ListView market_list;
    RelativeLayout magnetNativeBanner;
    /**
     * Shared by the Tapsell and Magnet slots and held in fields so that stopAnimations can cancel
     * them in onPause.
     */
    Animation nextAnim;
    Animation titleAnim;
    ImageView magnet_ad_next;
    TextView magnet_desc;
    TextView magnet_title;
    TextView tapsell_title;
    TextView tapsell_desc;
    ImageView ad_next;

    /**
     * Rows appended by marketHandler and shown through adapter.
     */
    List<MarketData> market_data = new ArrayList<MarketData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        // Coloring the status bar needs API 21 (Lollipop) or later; older devices keep the theme
        // color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }
        // Both handlers must exist before getMarket runs below, because the reply and the status
        // codes are posted to them.
        getmarketHandler();
        initHandler();
        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        selnemex = (RelativeLayout) findViewById(R.id.selnemex);
        adad = (RelativeLayout) findViewById(R.id.adad);
        dgad = (RelativeLayout) findViewById(R.id.dgad);
        rayka = (RelativeLayout) findViewById(R.id.rayka);
        txt_title = (TextView) findViewById(R.id.txt_title);
        magnetNativeBanner = (RelativeLayout) findViewById(R.id.magnetNativeBanner);
        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);
        txt_title.setTypeface(iransansblack);
        txt_title.setText("فروشگاه");
        market_list = (ListView) findViewById(R.id.market_list);
        useremail = pref.getEmail(MarketActivity.this);
        // Ads load once, after the remote delay, so the store list can appear first.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, pref.getSettingV2_int(this, "v2_addelay3"));
        // Each row view's tag holds its SKU string, and the position arguments are not used.
        market_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Havashenas.runningCounter = 0;
                    // Taps are dropped until the inventory query sets click; offline sessions
                    // never set it.
                    if (click) {
                        // An empty stored email means the user has not signed in, so
                        // registerDialog is shown instead of the purchase flow.
                        if (!pref.getEmail(MarketActivity.this).equals("")) {
                            Boolean ispurchased = false;
                            // Linear scan; any match with an owned SKU marks the item as already
                            // bought, which shows the "already purchased and in use" toast.
                            for (int k = 0; k < owneditems.size(); k++) {
                                if (owneditems.get(k).equals(String.valueOf(view.getTag()))) {
                                    ispurchased = true;
                                }
                            }
                            if (!ispurchased) {
                                selectedsku = String.valueOf(view.getTag());
                                // The first three characters choose the path, e.g. "syssmsoff"
                                // gives "sys" and goes straight to billing. "sms" items first open
                                // NatCityActivity, with setCityAdd(2), and the chosen city comes
                                // back as message 6. Any other prefix does nothing. A tag shorter
                                // than three characters throws, and the catch below logs it.
                                String skutype = getSkuType(selectedsku);
                                if (skutype.equals("sms")) {
                                    pref.setCityAdd(MarketActivity.this, 2);
                                    Intent intent = new Intent(MarketActivity.this, NatCityActivity.class);
                                    startActivityForResult(intent, 0);
                                }
                                if (skutype.equals("sys")) {
                                    mHelper.launchPurchaseFlow(MarketActivity.this, selectedsku, RC_REQUEST, mPurchaseFinishedListener, "");
                                }
                            } else {
                                Toast.makeText(MarketActivity.this, String.valueOf("شما این کالا را قبلا خریداری نموده اید و هم اکنون در حال استفاده است"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            registerDialog();
                        }
                        // Logged for every tap that passes the click gate, whether the user was
                        // sent to billing, to sign-in, or shown the owned toast.
                        Havashenas.getInstance().trackEvent("Market", String.valueOf(view.getTag()), "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // When offline, neither the spinner nor the catalogue request runs, so the list stays
        // empty and the tap gate stays closed.
        if (pref.isOnline(MarketActivity.this)) {
            start_loading();
            new ApiClass().getMarket(MarketActivity.this, useremail);
        }
    }

    public void startInventory() {
        // Also guarded here because startInventory is reached from the handler after a reply, and
        // the connection may have dropped since.
        if (pref.isOnline(MarketActivity.this)) {
            String base64EncodedPublicKey = "YOUR_BAZAAR_PUBLIC_KEY";
            try {
                // A previous helper exists when the catalogue is fetched again after a consume or
                // a purchase. It is disposed before being replaced, and an
                // IllegalArgumentException from dispose is logged and ignored.
                if (mHelper != null) mHelper.dispose();
            } catch (java.lang.IllegalArgumentException e) {
                e.printStackTrace();
            }
            mHelper = new IabHelper(MarketActivity.this, base64EncodedPublicKey);
            mHelper.enableDebugLogging(false);
            // Setup runs asynchronously. Only on success is the inventory queried. On failure a
            // message asks the user to check the store app and sign-in, while the loading overlay
            // stays visible and click stays false.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    try {
                        Log.d(TAG, "Setup finished.");
                        if (!result.isSuccess()) {
                            complain2("خطا: بعد از بررسی اتصال خود به اینترنت، لطفا مطمئن شوید که آخربن نسخه برنامه کافه بازار نصب بوده و همچنین با نام کاربری خود در آن وارد شده اید. در غیر این صورت امکان استفاده از فروشگاه را نخواهید داشت. بعد از نصب برنامه کافه بازار، لطفا برنامه هواشناس را پاک کرده و دوباره نصب کنید.");
                            return;
                        }
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(MarketActivity.this, String.valueOf("اتصال اینترنت یافت نشد"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs once per startInventory. It records ownership, turns on feature flags for owned SKUs,
     * and then either consumes the expired item or opens the list for taps.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On failure the user is asked to sign into the store app, and click stays false.
            if (result.isFailure()) {
                complain2("خطا: لطفا با نام کاربری خود وارد برنامه کافه بازار شوید. در صورتی که در کافه بازار عضو نیستید لطفا ابتدا در آن ثبت نام نموده و سپس وارد شوید.");
                return;
            }
            // Each of the three known SKUs that is owned sets its pref flag to 1; unknown SKUs are
            // ignored. The flags are not cleared here for SKUs that are missing.
            owneditems = inventory.getAllOwnedSkus();
            for (int i = 0; i < owneditems.size(); i++) {
                String currentitem = owneditems.get(i);
                if (currentitem.equals("sysshare")) {
                    pref.setShareAccess(MarketActivity.this, 1);
                }
                if (currentitem.equals("sysad")) {
                    pref.setShowAd(MarketActivity.this, 1);
                }
                if (currentitem.equals("syssmsoff")) {
                    pref.setOfflineAccess(MarketActivity.this, 1);
                }
            }
            Boolean PurchasedBefor = false;
            // Without an expired item there is nothing to consume, so the list becomes tappable
            // and the spinner stops.
            if (consumeditem == null || consumeditem.trim().equals("")) {
                click = true;
                stop_loading();
            } else {
                try {
                    // Checks whether the expired SKU is still owned; if it is not, the list simply
                    // opens.
                    for (int i = 0; i < owneditems.size(); i++) {
                        if (owneditems.get(i).equals(consumeditem)) {
                            PurchasedBefor = true;
                        }
                    }
                    if (PurchasedBefor) {
                        // Consumable SKUs are consumed asynchronously. The spinner and the closed
                        // tap gate remain until mConsumeFinishedListener refetches the catalogue
                        // and a new inventory pass runs. SKUs ending in "sub" only reopen the
                        // list.
                        if (!ifSkuIsSub(consumeditem)) {
                            mHelper.consumeAsync(inventory.getPurchase(consumeditem), mConsumeFinishedListener);
                        } else {
                            click = true;
                            stop_loading();
                        }
                        // These resets must come after the ownership loop above, which has just
                        // set the same flag to 1 because the SKU is still owned.
                        if (consumeditem.equals("sysshare")) {
                            pref.setShareAccess(MarketActivity.this, 0);
                        }
                        if (consumeditem.equals("sysad")) {
                            pref.setShowAd(MarketActivity.this, 0);
                        }
                        if (consumeditem.equals("syssmsoff")) {
                            pref.setOfflineAccess(MarketActivity.this, 0);
                        }
                        // Cleared so this pass does not treat the item as expired again; the next
                        // catalogue reply sets it afresh.
                        consumeditem = null;
                    } else {
                        click = true;
                        stop_loading();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Runs after either branch. When DatabaseClass.checkPurchase returns true,
            // ApiClass.setPurchase is called with 1, whereas the purchase listener passes 0 after
            // a new purchase.
            if (db.checkPurchase(getApplicationContext())) {
                new ApiClass().setPurchase(MarketActivity.this, 1);
            }
        }
    };

    /**
     * Called after consumeAsync; on success the list is rebuilt from a fresh catalogue request.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            try {
                // The new reply reaches marketHandler, which refills the list and runs
                // startInventory again, and that pass finally enables taps.
                if (result.isSuccess()) {
                    adapter.clear();
                    new ApiClass().getMarket(MarketActivity.this, useremail);
                    // A null purchase is only skipped for tracking; the refetch still happens.
                    if (purchase != null) {
                        Havashenas.getInstance().trackEvent("Market_Consume", purchase.getSku() + " : " + purchase.getOrderId(), "");
                    }
                } else {
                    // Shown through complain, so the text gets the "Error: " prefix.
                    complain("Error while consuming: " + result);
                    if (purchase != null) {
                        Havashenas.getInstance().trackEvent("Market_Consume_Error", purchase.getSku() + " : " + purchase.getOrderId(), "");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setWaitScreen(false);
        }
    };

    /**
     * Receives the billing result for launches from a tap or from message 6; a null purchase
     * counts as failure.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (purchase != null) {
                // A failed result with a purchase object shows a Persian failure message and logs
                // the SKU.
                if (result.isFailure()) {
                    complain2("خطا: خرید با مشکل مواجه شد");
                    setWaitScreen(false);
                    Havashenas.getInstance().trackEvent("Market_Error", String.valueOf(purchase.getSku()), "");
                    return;
                }
                if (!verifyDeveloperPayload(purchase)) {
                    complain("Error purchasing. Authenticity verification failed.");
                    setWaitScreen(false);
                    return;
                }
                try {
                    // Writes the purchase record locally first and then tells the server. The city
                    // is stored only for "sms" SKUs; other SKUs get an empty city.
                    String email = pref.getEmail(MarketActivity.this);
                    String mob = pref.getPhone(MarketActivity.this);
                    String sku = purchase.getSku();
                    String time = String.valueOf(purchase.getPurchaseTime());
                    String orderid = String.valueOf(purchase.getOrderId());
                    String token = String.valueOf(purchase.getToken());
                    String cityid = "";
                    String skutype = getSkuType(purchase.getSku());
                    if (skutype.equals("sms")) {
                        // Qualified because the local cityid declared above shadows the field.
                        cityid = MarketActivity.this.cityid;
                    }
                    db.setPurchase(MarketActivity.this, email, mob, sku, time, orderid, token, cityid, "", "");
                    // ApiClass.setPurchase is called with 0 here, compared with 1 in the inventory
                    // listener.
                    if (db.checkPurchase(getApplicationContext())) {
                        new ApiClass().setPurchase(MarketActivity.this, 0);
                    }
                    // Features unlock at once without waiting for the server; buying "sysad" also
                    // hides the l_ad container.
                    if (purchase.getSku().equals("sysshare")) {
                        pref.setShareAccess(MarketActivity.this, 1);
                    }
                    if (purchase.getSku().equals("syssmsoff")) {
                        pref.setOfflineAccess(MarketActivity.this, 1);
                    }
                    if (purchase.getSku().equals("sysad")) {
                        pref.setShowAd(MarketActivity.this, 1);
                        l_ad.setVisibility(View.GONE);
                    }
                    Havashenas.getInstance().trackEvent("Market_purchased", String.valueOf(sku), "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // A null purchase shows the same Persian failure message and logs "NULL Purchase".
                complain2("خطا: خرید با مشکل مواجه شد");
                try {
                    Havashenas.getInstance().trackEvent("Market_Error", "NULL Purchase", "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }

    /**
     * Results for request codes other than RC_REQUEST, such as the city picker and registration,
     * which both use 0, pass to the superclass. If mHelper is still null, the exception is logged
     * and the superclass is not called.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The IllegalArgumentException that dispose can throw is logged and ignored; the field
            // is then cleared so later code sees no helper.
            if (mHelper != null) mHelper.dispose();
        } catch (java.lang.IllegalArgumentException e) {
            e.printStackTrace();
        }
        mHelper = null;
    }

    /**
     * Adds an "Error: " prefix for the English billing messages; complain2 and successalert pass
     * their Persian text through unchanged.
     */
    void complain(String message) {
        alert("Error: " + message);
    }

    void complain2(String message) {
        alert(message);
    }

    void successalert(String message) {
        alert(message);
    }

    /**
     * Builds a one-button dialog styled with the yekan font. Nothing is shown if the activity is
     * already finishing, since showing a dialog on a finishing activity can throw.
     */
    void alert(String message) {
        WeakReference<MarketActivity> weakClass = new WeakReference<>(MarketActivity.this);
        try {
            if (weakClass.get() != null && !weakClass.get().isFinishing()) {
                AlertDialog.Builder bld = new AlertDialog.Builder(this);
                final AlertDialog ad = bld.create();
                ad.setMessage(message);
                ad.setIcon(android.R.drawable.ic_menu_info_details);
                ad.setButton(AlertDialog.BUTTON_POSITIVE, " قبول ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ad.dismiss();
                    }
                });
                if (ad != null) {
                    ad.show();
                    // The message and button views exist only after show(), so styling must follow
                    // it; if either is missing, the default style stays.
                    Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                    TextView tv = (TextView) ad.findViewById(android.R.id.message);
                    TextView btn = (TextView) ad.findViewById(android.R.id.button1);
                    if ((tv != null) && (btn != null)) {
                        tv.setTypeface(yekan);
                        btn.setTypeface(yekan);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        tv.setTextColor(Color.parseColor("#565656"));
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void saveData() {
        SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
    }

    void setWaitScreen(boolean b) {

    }

    /**
     * Turns 20000 degrees over 300000 ms, about 55.6 turns in five minutes, or one turn per 5.4 s
     * on average. Of the three interpolator calls, the last one wins, so the spin decelerates;
     * setFillAfter keeps the final angle if the animation runs to its end.
     */
    public void rotateLoading() {
        try {
            RotateAnimation rotate;
            rotate = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new DecelerateInterpolator());
            rotate.setInterpolator(new AccelerateDecelerateInterpolator());
            rotate.setInterpolator(new DecelerateInterpolator());
            rotate.setDuration(300000);
            rotate.setFillAfter(true);
            loading_img.startAnimation(rotate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void start_loading() {
        // bringToFront keeps the overlay above the list, which is created earlier in the layout.
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }

    public void stop_loading() {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout; clearAnimation stops
        // the spin.
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }


    /**
     * Asks the user to sign in with the email used in the store and a mobile number. "Continue"
     * opens RegisterActivity with request code 0, and the other button only dismisses.
     */
    public void registerDialog() {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        final AlertDialog ad = bld.create();
        ad.setMessage("کاربر گرامی، برای استفاده از این بخش باید وارد حساب خود در نرم افزار شوید، برای این منظور باید ایمیل و شماره موبایل خود را وارد نمایید. دقت کنید که ایمیل وارد شده در این بخش دقیقا باید همان ایمیلی باشد که با آن در کافه بازار عضو هستید. همچنین شماره موبایل وارد شده در این بخش برای ارسال محتوای محصولات خریداری شده به شما می باشد، لطفا در وارد کردن آن دقت فرمایید.");
        ad.setIcon(android.R.drawable.ic_menu_info_details);
        ad.setButton(AlertDialog.BUTTON_NEGATIVE, " بی\u200cخیال ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.setButton(AlertDialog.BUTTON_POSITIVE, " ادامه ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MarketActivity.this, RegisterActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        ad.show();
        // The Persian font and sizes apply only when the message and both buttons are found after
        // show().
        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView tv = (TextView) ad.findViewById(android.R.id.message);
        TextView btn = (TextView) ad.findViewById(android.R.id.button1);
        TextView btn2 = (TextView) ad.findViewById(android.R.id.button2);
        if ((tv != null) && (btn != null) && (btn2 != null)) {
            tv.setTypeface(yekan);
            btn.setTypeface(yekan);
            btn2.setTypeface(yekan);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setTextColor(Color.parseColor("#565656"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Returns the first three characters, e.g. "smsweather" gives "sms". A name shorter than three
     * characters throws StringIndexOutOfBoundsException.
     */
    public String getSkuType(String skuname) {
        String skutype = "";
        skutype = skuname.substring(0, 3);
        return skutype;
    }

    /**
     * Tests the last three characters, e.g. "sysadsub" gives true and "sysad" ("sad") gives false.
     * A name shorter than three characters throws.
     */
    public boolean ifSkuIsSub(String skuname) {
        String skutype = "";
        skutype = skuname.substring((skuname.length() - 3), skuname.length());
        if (skutype.equals("sub")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The handler is created on the main thread in onCreate, so handleMessage runs on the UI
     * thread. A parse failure is logged, and then neither the list nor the inventory query is
     * built.
     */
    private void getmarketHandler() {
        marketHandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    marketdata = (String) msg.obj;
                    new marketinitialize() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            jsonClass jc = new jsonClass();
                            int marketcount = jc.getMarketCount(getApplicationContext(), marketdata);
                            // The "expired" entry must have at least one field; an empty result
                            // makes get(0) throw before any row is read.
                            ArrayList<String> res = jc.getMarketData(getApplicationContext(), marketdata, "expired");
                            consumeditem = res.get(0);
                            // Reads the entries keyed "0" up to marketcount-2; for example, a
                            // count of 5 yields rows 0 to 3.
                            for (int i = 0; i < marketcount - 1; i++) {
                                res = jc.getMarketData(getApplicationContext(), marketdata, String.valueOf(i));
                                // Each row carries seven fields, passed to MarketData in the order
                                // jsonClass returns them.
                                MarketData obj = new MarketData(String.valueOf(res.get(0)), String.valueOf(res.get(1)), String.valueOf(res.get(2)), String.valueOf(res.get(3)), String.valueOf(res.get(4)), String.valueOf(res.get(5)), String.valueOf(res.get(6)));
                                market_data.add(obj);
                            }
                            adapter = new MarketAdapter(MarketActivity.this, R.layout.market_item_list, market_data);
                            market_list.setAdapter(adapter);
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            startInventory();
                        }
                    }.execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Does no background work; callers override onPreExecute and onPostExecute, so the task only
     * orders those two steps.
     */
    class marketinitialize extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... args) {
            return true;
        }
    }

    /**
     * Status codes posted from elsewhere. 1 shows the spinner, 3 hides it, 4 reports a purchase
     * error and 5 reports an earlier incomplete purchase now completed. 2 reports success and
     * refetches the catalogue, and 6 launches billing after the city choice. Other codes are
     * ignored.
     */
    private void initHandler() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1: {
                            start_loading();
                            break;
                        }
                        case 2: {
                            stop_loading();
                            successalert("خرید شما با موفقیت انجام شد. در صورت بروز هرگونه مشکلی فقط از طریق بخش تماس باما در نرم افزار، مشکل خود را با ما مطرح کنید. در کنار شما هستیم و سریعا رسیدگی خواهیم کرد. رسید این خرید به ایمیلتان ارسال شده است.");
                            // The spinner restarts because the refetch below leads through
                            // marketHandler and startInventory, and the inventory pass stops it.
                            start_loading();
                            adapter.clear();
                            new ApiClass().getMarket(MarketActivity.this, useremail);
                            break;
                        }
                        case 3: {
                            stop_loading();
                            break;
                        }
                        case 4: {
                            stop_loading();
                            successalert("خطا در عملیات خرید! لطفا نرم افزار را ببندید و دوباره وارد بخش فروشگاه شوید و خرید خود را بررسی نمایید. در صورت بروز مشکل از طریق فرم تماس با ما یا از طریق ایمیل با ما در ارتباط باشید");
                            break;
                        }
                        case 5: {
                            stop_loading();
                            successalert("کاربر گرامی، آخرین خرید شما ناقص انجام شده بود که هم اکنون با موفقیت تکمیل شد. از خرید شما ممنونیم.");
                            break;
                        }
                        case 6: {
                            // The city choice made in NatCityActivity is read back from prefs
                            // before billing starts, so the purchase listener can store it.
                            cityid = String.valueOf(pref.getMarketCity(MarketActivity.this));
                            mHelper.launchPurchaseFlow(MarketActivity.this, selectedsku, RC_REQUEST, mPurchaseFinishedListener, "");
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Like alert, but with no check that the activity is finishing; the button's listener is
     * empty, so tapping it just closes the dialog.
     */
    void helpalert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        final AlertDialog ad = bld.create();
        ad.setMessage(message);
        ad.setIcon(android.R.drawable.ic_menu_info_details);
        ad.setButton(AlertDialog.BUTTON_POSITIVE, " قبول ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.show();
        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView tv = (TextView) ad.findViewById(android.R.id.message);
        TextView btn = (TextView) ad.findViewById(android.R.id.button1);
        if ((tv != null) && (btn != null)) {
            tv.setTypeface(yekan);
            btn.setTypeface(yekan);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setTextColor(Color.parseColor("#565656"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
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
    public void onPause() {
        // Ad animations are stopped while hidden; newActivity then re-enables Adad banners when
        // both of its settings are on.
        super.onPause();
        stopAnimations();
        newActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the same counter as each list tap before the banner re-enable check.
        Havashenas.runningCounter = 0;
        newActivity();
    }

    @Override
    public void onBackPressed() {
        // When the interstitial setting is on, the activity is finished from the ad's close or
        // failure callback instead; the RESULT_OK result is set only on the other path.
        if (pref.getSettingV2_int(this, "v2_fulladad3") == 1) {
            showAdadFull();
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            MarketActivity.this.finish();
        }
    }

    public void newActivity() {
        // Both "v2_adad3" and "v2_newactivity" must equal 1 before banners are re-enabled.
        if (pref.getSettingV2_int(MarketActivity.this, "v2_adad3") == 1) {
            if (pref.getSettingV2_int(MarketActivity.this, "v2_newactivity") == 1) {
                try {
                    Adad.enableBannerAds();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Each network's setting is checked on its own, so several slots can load together. Native
     * Tapsell slots also require the matching activation flag.
     */
    public void showAd() {
        if (pref.getSettingV2_int(this, "v2_hava_ad_3") == 1) {
            if (pref.isOnline(this)) {
                havashenasAd();
            }
        }
        if (pref.getSettingV2_int(this, "v2_tapsell_native_3") == 1) {
            if (pref.getSettingV2_int(this, "v2_tapsell_activation") == 1) {
                showTapsellbanner();
            }
        }
        if (pref.getSettingV2_int(this, "v2_tapsell_plus_native_3") == 1) {
            if (pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1) {
                showTapselPlusNativelBanner();
            }
        }
        if (pref.getSettingV2_int(this, "v2_tapsell_plus_mobile_3") == 1) {
            if (pref.getSettingV2_int(this, "v2_tapsell_plus_activation") == 1) {
                showTapselPlusMobileBanner();
            }
        }
        if (pref.getSettingV2_int(MarketActivity.this, "v2_click3") == 1) {
            showSelneMexBanner();
        }
        if (pref.getSettingV2_int(MarketActivity.this, "v2_fullclick3") == 1) {
            try {
                // The full-screen ad is created and shown straight away, and a failure is only
                // logged.
                SelneMexFullAd fad = new SelneMexFullAd(MarketActivity.this, "YOUR_SELNEMEX_TOKEN");
                fad.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pref.getSettingV2_int(MarketActivity.this, "v2_adad3") == 1) {
            showAdadBanner();
        }
        if (pref.getSettingV2_int(MarketActivity.this, "v2_dg3") == 1) {
            showDgBanner();
        }
        if (pref.getSettingV2_int(MarketActivity.this, "v2_rayka_3") == 1) {
            showRaykaBanner();
        }
        if (pref.getSettingV2_int(MarketActivity.this, "v2_fulldg3") == 1) {
            try {
                Dgad.showRandomPopup(MarketActivity.this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (pref.getSettingV2_int(MarketActivity.this, "v2_full_rayka_3") == 1) {
            try {
                // The popup is cached and then shown in the same call.
                Raykaad.cachePopup(MarketActivity.this);
                Raykaad.showPopup(MarketActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pref.getSettingV2_int(this, "v2_magnet_native_3") == 1) {
            try {
                showMagnetBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fallback used by the banner failure callbacks. Values 0 to 8 map to one network each, and
     * any other value loads nothing. The chosen network's own enable setting is not consulted
     * here.
     */
    public void showAlternateAd() {
        int action = pref.getSettingV2_int(MarketActivity.this, "alternatead3");
        if (action == 0) {
            havashenasAd();
        } else if (action == 1) {
            showAdadBanner();
        } else if (action == 2) {
            showDgBanner();
        } else if (action == 3) {
            showSelneMexBanner();
        } else if (action == 4) {
            showRaykaBanner();
        } else if (action == 5) {
            showTapsellbanner();
        } else if (action == 6) {
            showMagnetBanner();
        } else if (action == 7) {
            showTapselPlusNativelBanner();
        } else if (action == 8) {
            showTapselPlusMobileBanner();
        }
    }

    public void havashenasAd() {
        try {
            // Posted to the view's queue so the setup runs on the UI thread.
            hava_ad_webview.post(new Runnable() {
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    hava_ad_webview.loadUrl(pref.getSettingV2_string(MarketActivity.this.getApplicationContext(), "hava_ad_url"));
                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        // Every link the page opens is handled here, and true is returned so the
                        // WebView itself never navigates.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String decodedUrl = null;
                            try {
                                decodedUrl = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String className;
                            // A class name between {{ and }} opens that activity inside the app
                            if (MainActivity.namesAppClass(decodedUrl)) {
                                // Takes the text between the first "{{" and the last "}}", e.g. a
                                // decoded "x{{Foo}}y" yields "Foo". A class that cannot be
                                // resolved is logged and the click is still consumed.
                                className = decodedUrl.substring(decodedUrl.indexOf("{{") + 2, decodedUrl.lastIndexOf("}}"));
                                try {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.appActivityClass(className));
                                    startActivity(intent);
                                    return true;
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    return true;
                                }
                            } else {
                                // Other links open externally using the original, undecoded URL;
                                // without an app that can open them, the click is logged and
                                // ignored.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }

                        public void onPageFinished(WebView view, String url) {
                            // The slot appears only after a page finishes and is hidden on a load
                            // error.
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            l_hava_ad.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showTapsellbanner() {
        // Checked again because showAlternateAd calls this without the activation test that showAd
        // applies.
        if (pref.getSettingV2_int(MarketActivity.this, "v2_tapsell_activation") == 1) {
            LinearLayout adParent = (LinearLayout) this.findViewById(R.id.tapsell_native_text);
            // Inflates the template into the tapsell_native_text parent before the request, so the
            // views exist when the ad is bound.
            TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder().setParentView(adParent)
                    .setContentViewTemplate(R.layout.tapsell_native_text_template)
                    .setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
                    .inflateTemplate(this);
            final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "market_zone_id");
            TapsellNativeBannerManager.getAd(this, tapsell_zone_id, new AdRequestCallback() {
                @Override
                public void onResponse(final String[] adIds) {
                    // The callback may arrive off the UI thread, so binding and styling are posted
                    // to it; only the first returned ad id is used.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            TapsellNativeBannerManager.bindAd(MarketActivity.this, nativeBannerViewManager, tapsell_zone_id, adIds[0]);
                            Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                            Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
                            TextView ad_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_title);
                            tapsell_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_cta);
                            tapsell_desc = (TextView) adParent.findViewById(R.id.tapsell_nativead_description);
                            LinearLayout tapsell_back = (LinearLayout) adParent.findViewById(R.id.tapsell_back);
                            RelativeLayout tapsell_next_back = (RelativeLayout) adParent.findViewById(R.id.tapsell_next_back);
                            ad_next = (ImageView) adParent.findViewById(R.id.ad_next);
                            // Colors come from settings strings; a missing or malformed value
                            // makes parseColor throw.
                            tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_3")));
                            tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_3")));
                            tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_3")));
                            tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_3")));
                            // The CTA view shows the ad's title text in the bold font.
                            if (ad_title.getText() != null) {
                                tapsell_title.setText(String.valueOf(ad_title.getText().toString()));
                                tapsell_title.setTypeface(iransansblack);
                            }
                            tapsell_desc.setTypeface(yekan);
                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {
                                RelativeLayout l_tapsell_icon = (RelativeLayout) adParent.findViewById(R.id.l_tapsell_icon);
                                if (l_tapsell_icon != null) {
                                    l_tapsell_icon.setVisibility(View.VISIBLE);
                                }
                                RateStarView tapsell_rateStar = (RateStarView) adParent.findViewById(R.id.tapsell_nativead_rating);
                                if (tapsell_rateStar != null) {
                                    tapsell_rateStar.setStrokeEnabled(false);
                                    tapsell_rateStar.setFullColor(Color.parseColor("#ffc600"));
                                    tapsell_rateStar.setEmptyColor(Color.parseColor("#a0a0a0"));
                                }
                            } else {
                                LinearLayout l_tapsell_body = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                                if (l_tapsell_body != null) {
                                    // With the icon hidden, the body weight becomes 29. The
                                    // sponsored branch below adds 1 to whatever weight it finds,
                                    // so with both off the body ends at 30.
                                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    param.weight = 29;
                                    l_tapsell_body.setLayoutParams(param);
                                }
                            }
                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {
                                RelativeLayout l_sponsored = (RelativeLayout) adParent.findViewById(R.id.l_sponsored);
                                if (l_sponsored != null) {
                                    l_sponsored.setVisibility(View.VISIBLE);
                                }
                            } else {
                                LinearLayout l_tapsell_body = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                                if (l_tapsell_body != null) {
                                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    param.weight = ((LinearLayout.LayoutParams) l_tapsell_body.getLayoutParams()).weight + 1;
                                    l_tapsell_body.setLayoutParams(param);
                                }
                            }
                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim") == 1) {
                                // Held in fields so stopAnimations can cancel them when the
                                // activity pauses.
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
                    // A failed request loads the fallback network.
                    showAlternateAd();
                }
            });
        }
    }

    /**
     * The Tapsell Plus variant of the native slot, filling the same parent and template; the
     * parent is made visible before the request.
     */
    public void showTapselPlusNativelBanner() {
        if (pref.getSettingV2_int(MarketActivity.this, "v2_tapsell_plus_activation") == 1) {
            LinearLayout adParent = (LinearLayout) this.findViewById(R.id.tapsell_native_text);
            adParent.setVisibility(View.VISIBLE);
            final AdHolder adHolder = TapsellPlus.createAdHolder(MarketActivity.this, adParent, R.layout.tapsell_native_text_template);
            final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "market_plus_zone_id");
            TapsellPlus.requestNativeBanner(this, tapsell_zone_id, new ir.tapsell.plus.AdRequestCallback() {
                @Override
                public void response() {
                    try {
                        // Shows the ad through the holder, and then restyles it only when the
                        // parent, title, CTA, description and arrow views are all found.
                        TapsellPlus.showAd(MarketActivity.this, adHolder, tapsell_zone_id);
                        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
                        TextView ad_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_title);
                        tapsell_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_cta);
                        tapsell_desc = (TextView) adParent.findViewById(R.id.tapsell_nativead_description);
                        LinearLayout tapsell_back = (LinearLayout) adParent.findViewById(R.id.tapsell_back);
                        RelativeLayout tapsell_next_back = (RelativeLayout) adParent.findViewById(R.id.tapsell_next_back);
                        ad_next = (ImageView) adParent.findViewById(R.id.ad_next);
                        if (adParent != null && ad_title != null && tapsell_title != null && tapsell_desc != null && ad_next != null) {
                            tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_3")));
                            tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_3")));
                            tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_3")));
                            tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_3")));
                            if (ad_title.getText() != null) {
                                tapsell_title.setText(String.valueOf(ad_title.getText().toString()));
                                tapsell_title.setTypeface(iransansblack);
                            }
                            tapsell_desc.setTypeface(yekan);
                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {
                                RelativeLayout l_tapsell_icon = (RelativeLayout) adParent.findViewById(R.id.l_tapsell_icon);
                                if (l_tapsell_icon != null) {
                                    l_tapsell_icon.setVisibility(View.VISIBLE);
                                }
                                RateStarView tapsell_rateStar = (RateStarView) adParent.findViewById(R.id.tapsell_nativead_rating);
                                if (tapsell_rateStar != null) {
                                    tapsell_rateStar.setStrokeEnabled(false);
                                    tapsell_rateStar.setFullColor(Color.parseColor("#ffc600"));
                                    tapsell_rateStar.setEmptyColor(Color.parseColor("#a0a0a0"));
                                }
                            } else {
                                LinearLayout l_tapsell_body = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                                if (l_tapsell_body != null) {
                                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Same weight rule as the plain Tapsell slot: 29 without the
                                    // icon, plus 1 without the sponsored label.
                                    param.weight = 29;
                                    l_tapsell_body.setLayoutParams(param);
                                }
                            }
                            if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {
                                RelativeLayout l_sponsored = (RelativeLayout) adParent.findViewById(R.id.l_sponsored);
                                if (l_sponsored != null) {
                                    l_sponsored.setVisibility(View.VISIBLE);
                                }
                            } else {
                                LinearLayout l_tapsell_body = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
                                if (l_tapsell_body != null) {
                                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    param.weight = ((LinearLayout.LayoutParams) l_tapsell_body.getLayoutParams()).weight + 1;
                                    l_tapsell_body.setLayoutParams(param);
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(@NonNull String s) {
                    // A failed request loads the fallback network.
                    showAlternateAd();
                }
            });
        }
    }

    public void showTapselPlusMobileBanner() {
        try {
            if (pref.getSettingV2_int(MarketActivity.this, "v2_tapsell_plus_activation") == 1) {
                // A fixed 320x50 banner placed in the standardBanner container, with its zone read
                // from settings; the success callback does nothing.
                ViewGroup viewGroup = findViewById(R.id.standardBanner);
                viewGroup.setVisibility(View.VISIBLE);
                TapsellPlus.showBannerAd(MarketActivity.this,
                        viewGroup,
                        pref.getSettingV2_string(MarketActivity.this.getApplicationContext(), "market_plus_standard_zone_id"),
                        TapsellPlusBannerType.BANNER_320x50,
                        new ir.tapsell.plus.AdRequestCallback() {
                            @Override
                            public void response() {
                            }

                            @Override
                            public void error(String error) {
                                showAlternateAd();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMagnetBanner() {
        // Created and loaded on the UI thread into the MagnetmobileBanner frame; only a load
        // failure is acted on, by loading the fallback.
        runOnUiThread(new Runnable() {
            public void run() {
                final FrameLayout layout = (FrameLayout) findViewById(R.id.MagnetmobileBanner);
                MagnetMobileBannerAd magnetMobileBannerAd = MagnetMobileBannerAd.create(getApplicationContext());
                magnetMobileBannerAd.setAdLoadListener(new MagnetAdLoadListener() {
                    @Override
                    public void onFail(int i, String msg) {
                        showAlternateAd();
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onReceive() {

                    }

                    @Override
                    public void onPreload(int i, String s) {
                    }
                });
                magnetMobileBannerAd.load("YOUR_MAGNET_AD_UNIT_ID", layout);
            }
        });
    }

    public void showSelneMexBanner() {
        try {
            // The layout is inflated against ads_parent only for its layout params, then added to
            // the selnemex container; each call adds another copy.
            View view = getLayoutInflater().inflate(R.layout.selnemex, ads_parent, false);
            selnemex.addView(view);
            selnemex.setVisibility(View.VISIBLE);

            // Looked up across the whole activity by id, after the inflated view has been
            // attached.
            final Banner banner = (Banner) findViewById(R.id.clickyabbanner);

            SelneMexAdListener listener = new SelneMexAdListener() {
                @Override
                public void onNoAds(int i, String s) {
                    showAlternateAd();
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onLoadFinished() {

                }

            };

            banner.setSelneMexAdListener(listener);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void showAdadBanner() {
        try {
            // The banner view is built on the UI thread because this can be reached from ad
            // callbacks.
            runOnUiThread(new Runnable() {
                public void run() {
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onMessageReceive(JSONObject jsonObject) {

                        }

                        @Override
                        public void onRemoveAdsRequested() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad() {
                            showAlternateAd();
                        }
                    };
                    adad.setVisibility(View.VISIBLE);
                    final ir.talriza.client.Banner banner = new ir.talriza.client.Banner(MarketActivity.this);
                    banner.setAdListener(adListener);
                    adad.addView(banner);
                    // Adds a close icon in a 45x95 pixel wrapper at the top left, with the icon
                    // offset 10 px left and 4 px top; these are raw pixels, not dp.
                    if (pref.getSettingV2_int(MarketActivity.this, "v2_adadhide3") == 1) {
                        final ImageView close = new ImageView(MarketActivity.this);
                        final RelativeLayout layout = new RelativeLayout(MarketActivity.this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        param.leftMargin = 10;
                        param.topMargin = 4;
                        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        param2.height = 95;
                        param2.width = 45;
                        close.setImageResource(getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose", null, null));
                        adad.addView(layout, param2);
                        layout.addView(close, param);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // nextInt(2) returns 0 or 1, so half the taps hide the whole Adad
                                // container and the other half only call newActivity.
                                Random r = new Random();
                                int randomNumber = r.nextInt(2) + 0;
                                if (randomNumber == 1) {
                                    adad.setVisibility(View.GONE);
                                } else {
                                    newActivity();
                                }
                            }
                        });
                        // A tap on the wrapper outside the icon only calls newActivity.
                        layout.setOnClickListener(new View.OnClickListener() {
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

    public void showDgBanner() {
        try {
            // Adds the inflated dgad layout into its container and shows it; nothing happens if
            // the container is missing.
            if (dgad != null) {
                View view = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(view);
                dgad.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showRaykaBanner() {
        try {
            if (rayka != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new banner is added on each call, on the UI thread.
                        com.raykaad.Banner banner = new com.raykaad.Banner(MarketActivity.this);
                        rayka.addView(banner);
                        rayka.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showAdadFull() {
        try {
            // The one-element array is a counter the anonymous listener can change, so the
            // interstitial is shown at most once even if onAdLoaded fires again.
            final int[] num = {0};
            Adad.prepareInterstitialAd(new InterstitialAdListener() {

                @Override
                public void onRemoveAdsRequested() {

                }

                @Override
                public void onMessageReceive(JSONObject jsonObject) {

                }

                @Override
                public void onInterstitialAdDisplayed() {

                }

                @Override
                public void onInterstitialClosed() {
                    // Closing the ad or failing to load it finishes the activity, completing the
                    // back press that started it.
                    MarketActivity.this.finish();
                }

                @Override
                public void onAdLoaded() {
                    try {
                        if (num[0] == 0) {
                            Adad.showInterstitialAd(MarketActivity.this.getApplicationContext());
                            num[0] += 1;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad() {
                    MarketActivity.this.finish();
                }
            });
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Each pair is cancelled only when both the animation and its view exist; the checks cover
     * slots that were never shown.
     */
    public void stopAnimations() {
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
