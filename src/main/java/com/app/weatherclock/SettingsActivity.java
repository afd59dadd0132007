/*
 * Builds the weather app's settings screen. It reads the stored temperature unit, wind unit,
 * notification status, signed-in email and last update time through PrefClass, and shows each
 * setting as a pair of icons with a label. Tapping the visible icon writes the other value back.
 * Unit changes are sent to MainActivity.mHandler, and notification changes start, message or stop
 * NotifService. After a delay set in onCreate, remote integer flags from pref.getSettingV2_int
 * decide which ad providers load into the layout, and their failure callbacks go to
 * showAlternateAd, which picks at most one fallback per screen. onResume refreshes the account
 * label and may run location checks, while onBackPressed either finishes at once or leaves
 * finishing to an interstitial ad's callbacks.
 */
package com.app.weatherclock;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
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

import ir.talriza.client.Adad;
import ir.talriza.client.InterstitialAdListener;
import ir.pelravik.Dgad;
import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Keeps view references and cached preference values in fields, so the listeners created in
 * onCreate and the ad callbacks that fire later all update the same views.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Temperature unit as read in onCreate: 1 shows temp_c with its label, and any other value
     * shows temp_f. Taps write the preference directly and do not update this field.
     */
    int tempunit;
    /**
     * Notification status read in onCreate: 0 shows notif_off, and any other value shows notif_on.
     */
    int notif;
    /**
     * Wind speed unit read in onCreate: 1 shows wind_k, and any other value shows wind_m.
     */
    int windunit;
    /**
     * Stored email, where an empty string counts as signed out. onResume reloads it because
     * RegisterActivity may have changed it.
     */
    String register;
    /**
     * Shown only when non-null; otherwise the dash set in onCreate stays on screen.
     */
    String lastupdate;
    LinearLayout ads_parent;
    LinearLayout register_btn;
    LinearLayout help_btn;
    RelativeLayout l_ad;
    RelativeLayout selnemex;
    RelativeLayout adad;
    RelativeLayout dgad;
    RelativeLayout rayka;
    ImageView notif_on;
    ImageView notif_off;
    ImageView temp_c;
    ImageView temp_f;
    ImageView wind_k;
    ImageView wind_m;
    RelativeLayout l_hava_ad;
    RelativeLayout magnetNativeBanner;
    WebView hava_ad_webview;
    ImageView ad_next;
    ImageView magnet_ad_next;
    /**
     * Kept in fields so stopAnimations can cancel them in onPause. The same two objects are
     * checked against both the Tapsell views and the magnet_* views.
     */
    Animation nextAnim;
    Animation titleAnim;
    TextView txt_title;
    TextView txt_update;
    TextView txt_update_desc;
    TextView txt_register;
    TextView txt_register_desc;
    TextView txt_help;
    TextView txt_help_desc;
    TextView txt_notif;
    TextView txt_wind;
    TextView txt_temp;
    TextView txt_wind_desc;
    TextView txt_temp_desc;
    TextView txt_notif_desc;
    TextView tapsell_title;
    TextView magnet_title;
    TextView tapsell_desc;
    TextView magnet_desc;

    public PrefClass pref = new PrefClass();


    public ConversationClass cnv = new ConversationClass();

    /**
     * Created during field initialization on the UI thread, so it posts to the main looper;
     * onCreate uses it once for the delayed showAd.
     */
    final Handler adhandler = new Handler();
    /**
     * Set by the first showAlternateAd call. Later calls return at once, so failure callbacks from
     * several providers cause at most one fallback per activity instance.
     */
    boolean alternateShown = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The status bar colour can only be set from API 21 (LOLLIPOP) up; older devices keep the
        // theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(SettingsActivity.this, R.color.AppBlue));
        }

        // Both fonts are loaded from assets once here and captured by the code below; the title
        // font is applied only to txt_title.
        final Typeface typeface = Typeface.createFromAsset(SettingsActivity.this.getAssets(), "yekan.ttf");
        final Typeface typeface_title = Typeface.createFromAsset(SettingsActivity.this.getAssets(), "iransansblack.ttf");

        register_btn = findViewById(R.id.register_btn);
        help_btn = findViewById(R.id.help_btn);
        txt_title = findViewById(R.id.txt_title);
        txt_update = findViewById(R.id.txt_update);
        txt_update_desc = findViewById(R.id.txt_update_desc);
        txt_register = findViewById(R.id.txt_register);
        txt_register_desc = findViewById(R.id.txt_register_desc);
        txt_help = findViewById(R.id.txt_help);
        txt_help_desc = findViewById(R.id.txt_help_desc);
        txt_notif = findViewById(R.id.txt_notif);

        txt_temp = findViewById(R.id.txt_temp);
        txt_wind = findViewById(R.id.txt_wind);
        txt_temp_desc = findViewById(R.id.txt_temp_desc);
        txt_wind_desc = findViewById(R.id.txt_wind_desc);
        txt_notif_desc = findViewById(R.id.txt_notif_desc);
        l_ad = findViewById(R.id.l_ad);
        ads_parent = findViewById(R.id.ads_parent);
        selnemex = findViewById(R.id.selnemex);
        adad = findViewById(R.id.adad);
        dgad = findViewById(R.id.dgad);
        rayka = findViewById(R.id.rayka);
        magnetNativeBanner = findViewById(R.id.magnetNativeBanner);
        notif_on = findViewById(R.id.notif_on);
        notif_off = findViewById(R.id.notif_off);
        temp_c = findViewById(R.id.temp_c);
        temp_f = findViewById(R.id.temp_f);
        wind_k = findViewById(R.id.wind_k);
        wind_m = findViewById(R.id.wind_m);
        hava_ad_webview = findViewById(R.id.hava_ad_webview);
        l_hava_ad = findViewById(R.id.l_hava_ad);


        txt_title.setTypeface(typeface_title);
        txt_update.setTypeface(typeface);
        txt_update_desc.setTypeface(typeface);
        txt_register.setTypeface(typeface);
        txt_register_desc.setTypeface(typeface);
        txt_help.setTypeface(typeface);
        txt_help_desc.setTypeface(typeface);
        txt_notif.setTypeface(typeface);
        txt_temp.setTypeface(typeface);
        txt_wind.setTypeface(typeface);
        txt_temp_desc.setTypeface(typeface);
        txt_wind_desc.setTypeface(typeface);
        txt_notif_desc.setTypeface(typeface);

        // Fixed labels set in code; the register, notification, temperature and wind descriptions
        // get their text from the branches further down.
        txt_title.setText("تنظیمات");
        txt_update.setText("زمان آخرین به روز رسانی");
        txt_update_desc.setText("-");
        txt_help.setText("راهنما");
        txt_help_desc.setText("راهنمای استفاده از نرم افزار");
        txt_register.setText("ورود به حساب");
        txt_notif.setText("نمایش آگاهساز");
        txt_temp.setText("واحد دمای هوا");
        txt_wind.setText("واحد سرعت باد");


        // Read once per creation; each branch below picks icon visibility and label text from
        // these values.
        tempunit = pref.getUnit(SettingsActivity.this);
        windunit = pref.getSpeedUnit(SettingsActivity.this);
        notif = pref.getNotifStatus(SettingsActivity.this);
        register = pref.getEmail(SettingsActivity.this);
        lastupdate = pref.getLastUpdate(SettingsActivity.this);
        if (lastupdate != null)
            txt_update_desc.setText(String.valueOf(lastupdate));


        // Ads load only after a delay in milliseconds taken from remote setting v2_addelay8. Even
        // with 0 the Runnable runs on a later pass of the main loop, not inside onCreate.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, pref.getSettingV2_int(SettingsActivity.this, "v2_addelay8"));


        // An empty email means signed out, so the labels invite sign-in; otherwise they show the
        // email and offer sign-out. onResume repeats this same check.
        if (register.equals("")) {
            txt_register_desc.setText("وارد نشده");
            txt_register.setText("ورود به حساب");

        } else {
            txt_register_desc.setText(pref.getEmail(SettingsActivity.this));
            txt_register.setText("خروج از حساب");
        }

        if (notif == 0) {
            notif_on.setVisibility(View.INVISIBLE);
            notif_off.setVisibility(View.VISIBLE);
            txt_notif_desc.setText("خاموش");
        } else {
            notif_on.setVisibility(View.VISIBLE);
            notif_off.setVisibility(View.INVISIBLE);
            txt_notif_desc.setText("روشن");
        }

        // Each setting is two icons at one spot, one VISIBLE and one INVISIBLE. Tapping the
        // visible one stores the other value and swaps them. Example: tempunit 1 shows temp_c, and
        // a tap on temp_c stores 2 and reveals temp_f.
        if (tempunit == 1) {
            temp_c.setVisibility(View.VISIBLE);
            temp_f.setVisibility(View.INVISIBLE);
            txt_temp_desc.setText("سانتیگراد");
        } else {
            temp_c.setVisibility(View.INVISIBLE);
            temp_f.setVisibility(View.VISIBLE);
            txt_temp_desc.setText("فارنهایت");
        }

        if (windunit == 1) {
            wind_k.setVisibility(View.VISIBLE);
            wind_m.setVisibility(View.INVISIBLE);
            txt_wind_desc.setText("کیلومتر در ساعت");
        } else {
            wind_k.setVisibility(View.INVISIBLE);
            wind_m.setVisibility(View.VISIBLE);
            txt_wind_desc.setText("مایل در ساعت");
        }

        // Reads the email from prefs on each click instead of the register field, so a sign-in
        // that finished in RegisterActivity is seen even before onResume reloads the field.
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pref.getEmail(SettingsActivity.this).equals("")) {
                    Intent i = new Intent(SettingsActivity.this, RegisterActivity.class);
                    // Request code 0 is shared with the help screen; onActivityResult tells them
                    // apart by the register extra.
                    startActivityForResult(i, 0);
                } else {

                    // Sign-out goes through a confirm dialog. The negative button's handler is
                    // empty, so that button only closes the dialog.
                    AlertDialog alert = new AlertDialog.Builder(SettingsActivity.this).create();
                    alert.setMessage("آیا برای خروج از حساب کاربری خود مطمئن هستید؟");
                    alert.setIcon(android.R.drawable.ic_menu_info_details);

                    alert.setButton(alert.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alert.setButton(alert.BUTTON_POSITIVE, " تایید می‌کنم ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            txt_register_desc.setText("وارد نشده");
                            txt_register.setText("ورود به حساب");
                            // Both email and phone are cleared, so the next click takes the
                            // empty-email branch and opens RegisterActivity.
                            pref.setEmail(SettingsActivity.this, "");
                            pref.setPhone(SettingsActivity.this, "");
                            Havashenas.getInstance().trackEvent("Settings_Activity", "Signed out", "");
                        }
                    });

                    // The message and button TextViews exist only after show() has built the
                    // dialog content, so styling comes after it. If any of the three is missing,
                    // the null check skips all styling.
                    alert.show();
                    final Typeface typeface = Typeface.createFromAsset(SettingsActivity.this.getAssets(), "yekan.ttf");

                    final TextView message = (TextView) alert.findViewById(android.R.id.message);
                    final TextView btn1 = (TextView) alert.findViewById(android.R.id.button1);
                    final TextView btn2 = (TextView) alert.findViewById(android.R.id.button2);

                    if (message != null && btn1 != null && btn2 != null) {
                        message.setTypeface(typeface);
                        btn1.setTypeface(typeface);
                        btn2.setTypeface(typeface);
                        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        message.setTextColor(Color.parseColor("#565656"));
                        btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                }
            }
        });

        help_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The mode is stored before the activity is launched, so it is already saved
                    // when HelpActivity starts.
                    pref.setHelpMode(SettingsActivity.this, 1);
                    Intent in = new Intent(SettingsActivity.this, HelpActivity.class);
                    startActivityForResult(in, 0);
                    Havashenas.getInstance().trackEvent("Settings_Activity", "Help launched", "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        // Turning notifications on: status 1 and delay 100 are stored first, then the service is
        // either started or, if it already runs, messaged.
        notif_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notif_off.setVisibility(View.INVISIBLE);
                notif_on.setVisibility(View.VISIBLE);
                txt_notif_desc.setText("روشن");
                pref.setNotifStatus(SettingsActivity.this, 1);
                pref.setNotifDelay(SettingsActivity.this, 100);
                if (!isNotifServiceRunning()) {
                    try {
                        Intent startIntent = new Intent(SettingsActivity.this, NotifService.class);
                        // From API 26 (O) startForegroundService is used, which requires the
                        // service to call startForeground soon after it starts; older versions use
                        // startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            SettingsActivity.this.startForegroundService(startIntent);
                        } else {
                            SettingsActivity.this.startService(startIntent);
                        }
                        Havashenas.getInstance().trackEvent("Settings_Activity", "Notification Enabled", "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // When the service already runs, what=1 is sent to NotifService's static
                    // handler if one is set, instead of starting it again. The event is reported
                    // only on the start branch.
                    if (NotifService.mHandler != null)
                        NotifService.mHandler.sendEmptyMessage(1);
                }

            }
        });

        // Turning notifications off stores status 0 first, so the stored status is off even if
        // stopping the service throws. The service is stopped only when isNotifServiceRunning
        // finds it.
        notif_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    notif_on.setVisibility(View.INVISIBLE);
                    notif_off.setVisibility(View.VISIBLE);
                    txt_notif_desc.setText("خاموش");
                    pref.setNotifStatus(SettingsActivity.this, 0);

                    if (isNotifServiceRunning()) {
                        Intent mIntent = new Intent(SettingsActivity.this, NotifService.class);
                        SettingsActivity.this.stopService(mIntent);
                        Havashenas.getInstance().trackEvent("Settings_Activity", "Notification Disabled", "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        // Tapping the Celsius icon stores unit 2 and shows temp_f. The preference is written
        // before MainActivity is told, so it holds even when MainActivity.mHandler is null; in
        // that case no event is reported.
        temp_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    temp_c.setVisibility(View.INVISIBLE);
                    temp_f.setVisibility(View.VISIBLE);
                    txt_temp_desc.setText("فارنهایت");
                    pref.setUnit(SettingsActivity.this, 2);

                    // The same what=5 is sent for both temperature and wind unit changes.
                    if (MainActivity.mHandler != null) {
                        MainActivity.mHandler.sendEmptyMessage(5);
                        Havashenas.getInstance().trackEvent("Settings_Activity", "Fahrenheit Enabled", "");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // Reverse of the temp_c listener: stores unit 1 and shows temp_c again.
        temp_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    temp_c.setVisibility(View.VISIBLE);
                    temp_f.setVisibility(View.INVISIBLE);
                    txt_temp_desc.setText("سانتیگراد");
                    pref.setUnit(SettingsActivity.this, 1);

                    if (MainActivity.mHandler != null) {
                        MainActivity.mHandler.sendEmptyMessage(5);
                        Havashenas.getInstance().trackEvent("Settings_Activity", "Celcius Enabled", "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // The wind icons toggle the same way: tapping wind_m stores speed unit 1 and shows wind_k.
        wind_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    wind_m.setVisibility(View.INVISIBLE);
                    wind_k.setVisibility(View.VISIBLE);
                    txt_wind_desc.setText("کیلومتر در ساعت");
                    pref.setSpeedUnit(SettingsActivity.this, 1);

                    if (MainActivity.mHandler != null) {
                        MainActivity.mHandler.sendEmptyMessage(5);
                        Havashenas.getInstance().trackEvent("Settings_Activity", "Kilometer Enabled", "");
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Stores speed unit 2. Unlike the other unit listeners, only the MainActivity message and
        // event sit inside the try, so the view and preference calls are not covered by it.
        wind_k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wind_m.setVisibility(View.VISIBLE);
                wind_k.setVisibility(View.INVISIBLE);
                txt_wind_desc.setText("مایل در ساعت");
                pref.setSpeedUnit(SettingsActivity.this, 2);

                if (MainActivity.mHandler != null) {
                    try {
                        MainActivity.mHandler.sendEmptyMessage(5);
                        Havashenas.getInstance().trackEvent("Settings_Activity", "Miles Enabled", "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            }
        });

        // Runs on each creation. The dialog appears only when the result is not SUCCESS and the
        // API reports the error as one the user can resolve, such as a missing or outdated
        // install.
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        final int resultCode = api.isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS && api.isUserResolvableError(resultCode)) {
            googleDialog();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes results on to EasyPermissions with this activity as the receiver, which lets it
        // call the @AfterPermissionGranted method that matches the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, SettingsActivity.this);
    }

    @AfterPermissionGranted(1)
    public void requestLocationPermissionFirst() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(SettingsActivity.this, perms)) {
            EasyPermissions.requestPermissions(
                    SettingsActivity.this, "برای نمایش صحیح شهرها، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.",
                    1, perms);
        }
    }

    /**
     * Called from onCreate when Play services need user action; the positive button opens the Play
     * services store page, and the negative one only closes the dialog.
     */
    public void googleDialog() {

        final AlertDialog alert = new AlertDialog.Builder(SettingsActivity.this).create();
        alert.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندروید، وارد حساب گوگل خود شوید.");
        alert.setIcon(android.R.drawable.ic_menu_info_details);

        alert.setButton(alert.BUTTON_POSITIVE, " نصب می‌کنم ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
            }
        });

        alert.setButton(alert.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Styled after show() for the same reason as the sign-out dialog: show() is what builds
        // these views.
        alert.show();

        final Typeface typeface = Typeface.createFromAsset(SettingsActivity.this.getAssets(), "yekan.ttf");

        final TextView message = (TextView) alert.findViewById(android.R.id.message);
        final TextView btn1 = (TextView) alert.findViewById(android.R.id.button1);
        final TextView btn2 = (TextView) alert.findViewById(android.R.id.button2);

        if (message != null && btn1 != null && btn2 != null) {
            message.setTypeface(typeface);
            btn1.setTypeface(typeface);
            btn2.setTypeface(typeface);
            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            message.setTextColor(Color.parseColor("#565656"));
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

    }

    /**
     * Accepts a class only if it extends Activity and its name lies under this class's package.
     * The prefix keeps the trailing dot: own is com.app.weatherclock.SettingsActivity, so base is
     * com.app.weatherclock. and com.app.weatherclock.HelpActivity passes, while a class in
     * com.app.weatherclockx does not. Subpackages of this package also pass.
     */
    private static boolean isAppActivity(Class<?> cls) {
        String own = SettingsActivity.class.getName();
        String base = own.substring(0, own.lastIndexOf('.') + 1);
        return Activity.class.isAssignableFrom(cls) && cls.getName().startsWith(base);
    }

    /**
     * Scans running services for NotifService's class name and returns true at the first match.
     * getRunningServices is deprecated, and since API 26 it lists only the caller's own services,
     * which still includes NotifService.
     */
    private boolean isNotifServiceRunning() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotifService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 0 and a register extra updates the account labels; a
        // help screen that returns OK without the extra leaves them as they are. onResume runs
        // after this and rewrites the same labels from prefs.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data.hasExtra("register")) {
                    txt_register_desc.setText(pref.getEmail(SettingsActivity.this));
                    txt_register.setText("خروج از حساب");
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen: resets Havashenas.runningCounter, may re-enable Adad
        // banners, reloads the account labels, then runs the optional location checks.
        super.onResume();
        Havashenas.runningCounter = 0;
        newActivity();
        register = pref.getEmail(SettingsActivity.this);

        if (register.equals("")) {
            txt_register_desc.setText("وارد نشده");
            txt_register.setText("ورود به حساب");

        } else {
            txt_register_desc.setText(pref.getEmail(SettingsActivity.this));
            txt_register.setText("خروج از حساب");
        }

        // With v2_settings_activity_gps at 1, fine location is requested on each resume until it
        // is granted.
        if(pref.getSettingV2_int(SettingsActivity.this,"v2_settings_activity_gps") == 1) {
            requestLocationPermissionFirst();
        }

        // A separate check: with v2_air_settings_gps_android_service at 1, the device's location
        // providers are probed, and the permission is requested only when at least one of them is
        // on.
        if(pref.getSettingV2_int(SettingsActivity.this,"v2_air_settings_gps_android_service") == 1) {
            LocationManager lm = (LocationManager)SettingsActivity.this.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

            // An exception from either probe leaves that provider counted as disabled.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch(Exception ex) {}
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch(Exception ex) {}

            if(!gps_enabled && !network_enabled) {

                // Not cancelable, so back or a touch outside does not close it. The negative
                // button is added only when v2_location_service_cancel_dialog is 1; otherwise the
                // enable button is the only way out.
                AlertDialog alert = new AlertDialog.Builder(SettingsActivity.this).create();
                alert.setMessage("خطا: به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای استفاده از هواشناس باید آن را فعال نمایید.");
                alert.setCancelable(false);

                alert.setButton(alert.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            SettingsActivity.this.startActivity(gpsIntent);
                            Havashenas.getInstance().trackEvent("Location_Service", "GPS Enablig Clicked", "");
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });


                if(pref.getSettingV2_int(SettingsActivity.this,"v2_location_service_cancel_dialog") == 1) {

                    alert.setButton(alert.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

                alert.show();

                // Only the font is applied here, while the other two dialogs also set text sizes
                // and colour.
                Typeface typeface = Typeface.createFromAsset(SettingsActivity.this.getAssets(), "yekan.ttf");
                final TextView message = (TextView) alert.findViewById(android.R.id.message);
                final TextView btn1 = (TextView) alert.findViewById(android.R.id.button1);
                final TextView btn2 = (TextView) alert.findViewById(android.R.id.button2);

                if (message != null && btn1 != null && btn2 != null) {
                    message.setTypeface(typeface);
                    btn1.setTypeface(typeface);
                    btn2.setTypeface(typeface);
                }

                // Reported each time the dialog is shown, which can happen on every resume while
                // both providers stay off.
                Havashenas.getInstance().trackEvent("Location_Service", "GPS Not Enabled Alert", "");
            }
            else {
                requestLocationPermissionFirst();
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        // Animations are cancelled when the screen is left; newActivity runs on both pause and
        // resume.
        super.onPause();
        stopAnimations();
        newActivity();
    }

    @Override
    public void onBackPressed()
    {
        // With v2_fulladad8 at 1 the screen is not closed here: showAdadFull finishes it once the
        // interstitial fails to load or is closed, and no RESULT_OK is set on that path. Otherwise
        // RESULT_OK with an empty Intent goes back to the caller.
        if(pref.getSettingV2_int(SettingsActivity.this,"v2_fulladad8") == 1) {
            showAdadFull();
        }
        else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }


    /**
     * Calls Adad.enableBannerAds only when both v2_adad8 and v2_newactivity are 1, printing and
     * ignoring any SDK exception. Called from onResume, onPause and the Adad close controls.
     */
    public void newActivity() {
        if(pref.getSettingV2_int(SettingsActivity.this,"v2_adad8") == 1 && pref.getSettingV2_int(SettingsActivity.this,"v2_newactivity") == 1) {
            try {
                Adad.enableBannerAds();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each provider has its own remote flag, checked independently, so several banners and
     * full-screen ads can load together. The flags are read when the delayed Runnable fires, not
     * when onCreate runs.
     */
    public void showAd() {

        // The WebView ad also needs pref.isOnline to report a connection.
        if(pref.getSettingV2_int(SettingsActivity.this,"v2_hava_ad_8") == 1 && pref.isOnline(SettingsActivity.this)) {
            havashenasAd();
        }

        // Tapsell needs both its per-screen flag and the global activation flag.
        if(pref.getSettingV2_int(SettingsActivity.this,"v2_tapsell_native_8") == 1 && pref.getSettingV2_int(SettingsActivity.this,"v2_tapsell_activation") == 1) {
            showTapsellBanner();
        }

        if(pref.getSettingV2_int(SettingsActivity.this,"v2_click8") == 1) {
            showSelneMexBanner();
        }

        // Each full-screen ad is shown inside its own try, so an SDK exception does not stop the
        // checks that follow.
        if(pref.getSettingV2_int(SettingsActivity.this,"v2_fullclick8") == 1) {
            try {
                SelneMexFullAd ad = new SelneMexFullAd(SettingsActivity.this, "YOUR_SELNEMEX_APP_ID");
                ad.show();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        if(pref.getSettingV2_int(SettingsActivity.this,"v2_adad8") == 1) {
            showAdadBanner();
        }

        if(pref.getSettingV2_int(SettingsActivity.this,"v2_dg8") == 1) {
            showDgBanner();
        }

        if(pref.getSettingV2_int(SettingsActivity.this,"v2_rayka_8") == 1) {
            showRaykaBanner();
        }

        if(pref.getSettingV2_int(SettingsActivity.this,"v2_fulldg8") == 1) {
            try {
                Dgad.showFullAd(SettingsActivity.this);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        if(pref.getSettingV2_int(SettingsActivity.this,"v2_full_rayka_8") == 1) {
            try {
                // The popup is cached and then shown in the same call.
                Raykaad.cachePopup(SettingsActivity.this);
                Raykaad.showPopup(SettingsActivity.this);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        if(pref.getSettingV2_int(SettingsActivity.this,"v2_magnet_native_8") == 1) {
            try {
                showMagnetBanner();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Picks one fallback provider by the remote value alternatead8. Values outside 0 to 6 show
     * nothing. The choice does not exclude the provider whose failure led here, but it runs once
     * per screen, so a fallback that fails too is not requested again.
     */
    public void showAlternateAd() {

        if (alternateShown) return;
        alternateShown = true;
        // Example: a value of 2 inflates the dgad layout through showDgBanner, and a value of 7 or
        // -1 falls through every branch.
        int alternatead = pref.getSettingV2_int(SettingsActivity.this, "alternatead8");

        if (alternatead == 0) {
            havashenasAd();
        } else if (alternatead == 1) {
            showAdadBanner();
        } else if (alternatead == 2) {
            showDgBanner();
        } else if (alternatead == 3) {
            showSelneMexBanner();
        } else if (alternatead == 4) {
            showRaykaBanner();
        } else if (alternatead == 5) {
            showTapsellBanner();
        } else if (alternatead == 6) {
            showMagnetBanner();
        }
    }

    /**
     * Loads an HTML ad from remote setting hava_ad_url into hava_ad_webview, showing l_hava_ad
     * when a page finishes and hiding it on an error. The work is posted to the WebView so it runs
     * on the UI thread.
     */
    public void havashenasAd() {
        try {
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    hava_ad_webview.loadUrl(pref.getSettingV2_string(getApplicationContext(), "hava_ad_url"));
                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            // Decoded as UTF-8 so percent-encoded braces such as %7B%7B become {{
                            // before the class name check. If decoding throws, decodedurl stays
                            // null.
                            String decodedurl = null;
                            try {
                                decodedurl = java.net.URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // A class name between {{ and }} opens that activity of the app
                            if (MainActivity.namesAppClass(decodedurl)) {

                                // Takes the text between the first {{ and the last }}. Example: a
                                // decoded URL ending in {{com.app.weatherclock.HelpActivity}}
                                // gives className com.app.weatherclock.HelpActivity.
                                String className = decodedurl.substring(decodedurl.indexOf("{{") + 2, decodedurl.lastIndexOf("}}"));

                                try {
                                    // With initialize false, the class's static initializers do
                                    // not run while it is only being checked. isAppActivity must
                                    // accept it before an Intent is built; a rejected or unknown
                                    // class still consumes the tap without opening anything.
                                    Class<?> target = Class.forName(className, false, getClassLoader());
                                    if (isAppActivity(target)) {
                                        Intent i = new Intent(getApplicationContext(), target);
                                        startActivity(i);
                                    }
                                    return true;
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    return true;
                                }
                            } else {
                                // The raw, undecoded URL is handed to whatever app handles
                                // ACTION_VIEW; if none does, the exception is printed and the tap
                                // is dropped.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }

                        // The ad container stays hidden until a page finishes loading.
                        public void onPageFinished(WebView view, String url) {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the native template into tapsell_native_text, asks Tapsell for an ad in the zone
     * from remote setting setting_zone_id, and on success binds the first ad and restyles it from
     * remote colour and layout flags. A failure goes to showAlternateAd.
     */
    public void showTapsellBanner() {
        final LinearLayout tapsellBack = (LinearLayout) findViewById(R.id.tapsell_native_text);

        // The content and app-install templates are the same layout, so the view ids looked up
        // below come from that one layout either way.
        final TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                .setParentView(tapsellBack)
                .setContentViewTemplate(R.layout.tapsell_native_text_template)
                .setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
                .inflateTemplate(SettingsActivity.this);

        final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "setting_zone_id");

        TapsellNativeBannerManager.getAd(
                SettingsActivity.this,
                tapsell_zone_id,
                new AdRequestCallback() {
                    @Override
                    public void onResponse(final String[] ads) {
                        // Binding and all view changes are posted with runOnUiThread because they
                        // touch views.
                        SettingsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first returned ad, ads[0], is bound.
                                TapsellNativeBannerManager.bindAd(SettingsActivity.this, nativeBannerViewManager, tapsell_zone_id, ads[0]);

                                final Typeface typeface = Typeface.createFromAsset(SettingsActivity.this.getAssets(), "yekan.ttf");
                                final Typeface typeface_title = Typeface.createFromAsset(SettingsActivity.this.getAssets(), "iransansblack.ttf");

                                TextView ad_title = tapsellBack.findViewById(R.id.tapsell_nativead_title);
                                tapsell_title = tapsellBack.findViewById(R.id.tapsell_nativead_cta);
                                tapsell_desc = tapsellBack.findViewById(R.id.tapsell_nativead_description);
                                LinearLayout back = tapsellBack.findViewById(R.id.tapsell_back);
                                RelativeLayout next_back = tapsellBack.findViewById(R.id.tapsell_next_back);
                                ad_next = tapsellBack.findViewById(R.id.ad_next);

                                // The colours arrive as strings from remote settings and go
                                // through Color.parseColor, which accepts forms such as #RRGGBB or
                                // #AARRGGBB.
                                tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_8")));
                                tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_8")));
                                back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_8")));
                                next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_8")));

                                // The ad's title text is copied into the call-to-action view,
                                // which then gets the title font. tapsell_title and tapsell_desc
                                // are kept in fields so stopAnimations can reach them.
                                if (ad_title.getText() != null) {
                                    tapsell_title.setText(ad_title.getText().toString());
                                    tapsell_title.setTypeface(typeface_title);
                                }

                                tapsell_desc.setTypeface(typeface);

                                // Body weight: without the icon the body gets weight 29, and
                                // without the sponsored tag it gets one more than its current
                                // weight. Example: both flags off gives 29, then 30; icon on and
                                // sponsored off gives the layout's own weight plus 1. New
                                // LayoutParams replace the old ones, so only width 0, WRAP_CONTENT
                                // height and the weight remain.
                                if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {
                                    RelativeLayout l_icon = tapsellBack.findViewById(R.id.l_tapsell_icon);
                                    if (l_icon != null)
                                        l_icon.setVisibility(View.VISIBLE);

                                    RateStarView rating = tapsellBack.findViewById(R.id.tapsell_nativead_rating);
                                    if (rating != null) {
                                        rating.setStrokeEnabled(false);
                                        rating.setFullColor(Color.parseColor("#ffc600"));
                                        rating.setEmptyColor(Color.parseColor("#a0a0a0"));
                                    }
                                } else { // no icon
                                    LinearLayout l_body = tapsellBack.findViewById(R.id.l_tapsell_body);
                                    if (l_body != null) {
                                        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
                                        parm.weight = 29;
                                        l_body.setLayoutParams(parm);
                                    }
                                }

                                if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {
                                    RelativeLayout l_sponsored = tapsellBack.findViewById(R.id.l_sponsored);
                                    if (l_sponsored != null)
                                        l_sponsored.setVisibility(View.VISIBLE);
                                } else { // no sponsored
                                    LinearLayout l_body = tapsellBack.findViewById(R.id.l_tapsell_body);
                                    if (l_body != null) {
                                        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
                                        parm.weight = ((LinearLayout.LayoutParams) l_body.getLayoutParams()).weight + 1;
                                        l_body.setLayoutParams(parm);
                                    }
                                }

                                // Stored in fields so stopAnimations can cancel them on pause.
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
                    public void onFailed(String error) {
                        // A failed ad request falls back at most once per screen.
                        showAlternateAd();
                    }
                });
    }

    /**
     * Adds a SelneMex banner to the selnemex container on the UI thread; only onNoAds acts, by
     * calling the fallback.
     */
    public void showSelneMexBanner() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Inflating against ads_parent with attach set to false gives the view layout
                    // params for that parent type without adding it there. The view is then added
                    // to selnemex. Each call adds a new copy and nothing removes earlier ones.
                    View selnemex_layout = getLayoutInflater().inflate(R.layout.selnemex, ads_parent, false);
                    selnemex.addView(selnemex_layout);
                    selnemex.setVisibility(View.VISIBLE);
                    // findViewById searches the whole activity and returns the first view with id
                    // clickyabbanner.
                    Banner cb = findViewById(R.id.clickyabbanner);
                    cb.setSelneMexAdListener(new SelneMexAdListener() {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a banner with MagnetMobileBannerAd.create and loads it into the MagnetmobileBanner
     * FrameLayout; only onFail acts, by calling showAlternateAd.
     */
    public void showMagnetBanner() {
        runOnUiThread(new Runnable() {
            public void run() {
                FrameLayout marketnBanner = (FrameLayout) findViewById(R.id.MagnetmobileBanner);
                MagnetMobileBannerAd magnetMobileBannerAd;
                magnetMobileBannerAd = MagnetMobileBannerAd.create(getApplicationContext());
                magnetMobileBannerAd.setAdLoadListener(new MagnetAdLoadListener() {
                    @Override
                    public void onReceive() {

                    }

                    @Override
                    public void onPreload(int i, String s) {

                    }

                    @Override
                    public void onFail(int i, String s) {
                        showAlternateAd();
                    }

                    @Override
                    public void onClose() {

                    }
                });
                magnetMobileBannerAd.load("YOUR_MAGNET_AD_UNIT_ID", marketnBanner);
            }
        });

    }

    /**
     * Adds a new Adad banner view to the adad container on the UI thread, and a load failure calls
     * the fallback. With v2_adadhide8 at 1 it also places a close control in the top-left corner.
     */
    public void showAdadBanner() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {

                    ir.talriza.client.AdListener adListener = new ir.talriza.client.AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad() {
                            showAlternateAd();
                        }

                        @Override
                        public void onMessageReceive(JSONObject json) {
                        }

                        @Override
                        public void onRemoveAdsRequested() {
                        }
                    };

                    // The container is made visible before the banner is added, so it shows while
                    // the banner is still loading.
                    adad.setVisibility(View.VISIBLE);

                    ir.talriza.client.Banner banner = new ir.talriza.client.Banner(SettingsActivity.this);
                    banner.setAdListener(adListener);
                    adad.addView(banner);

                    if (pref.getSettingV2_int(SettingsActivity.this, "v2_adadhide8") == 1) {

                        final ImageView close_button = new ImageView(SettingsActivity.this);
                        final RelativeLayout close_layout = new RelativeLayout(SettingsActivity.this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        // These margins and the 45 by 95 size below are raw pixels, not dp, so
                        // they look smaller on denser screens.
                        layoutParams.leftMargin = 10;
                        layoutParams.topMargin = 4;
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        layoutParams2.height = 95;
                        layoutParams2.width = 45;
                        // getIdentifier with a full package:type/name string resolves the
                        // ic_adclose drawable id, and returns 0 if no such drawable exists.
                        close_button.setImageResource(getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose", null, null));

                        // close_layout goes into adad first, then the button into close_layout, so
                        // the button sits inside the larger touch area.
                        adad.addView(close_layout, layoutParams2);
                        close_layout.addView(close_button, layoutParams);
                        close_button.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // nextInt(2) gives 0 or 1 with equal odds: 1 hides the whole adad
                                // container, while 0 only calls newActivity and leaves the banner
                                // in place.
                                Random r = new Random();
                                int a = 0;
                                int b = 2;
                                int result = a + r.nextInt(b);
                                if (result == 1) {
                                    adad.setVisibility(View.GONE);

                                } else {
                                    newActivity();
                                }

                            }
                        });

                        // A tap on the area around the button never hides the banner; it only
                        // calls newActivity.
                        close_layout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                newActivity();
                            }
                        });
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other banner methods, this one runs on the calling thread. It inflates the dgad
     * layout against ads_parent only for its layout params and adds it to dgad. There is no
     * failure callback, so it never leads to a fallback.
     */
    public void showDgBanner() {
        try {
            if (dgad != null) {
                View dgad_layout = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(dgad_layout);
                dgad.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The null check runs before posting; the Raykaad Banner is built inside the Runnable and
     * added to rayka, and there is no failure callback.
     */
    public void showRaykaBanner() {
        try {
            if (rayka != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        com.raykaad.Banner ayka = new com.raykaad.Banner((SettingsActivity.this));
                        rayka.addView(ayka);
                        rayka.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests an Adad interstitial and finishes the activity when it fails to load or is closed.
     * adControl is a one-element array because the anonymous listener can only capture effectively
     * final locals; it counts shows, so a second onAdLoaded does not show the ad again.
     */
    public void showAdadFull() {
        try {
            final int[] adControl = {0};
            Adad.prepareInterstitialAd(new InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        if (adControl[0] == 0) {
                            Adad.showInterstitialAd(getApplicationContext());
                            adControl[0] = adControl[0] + 1;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onAdFailedToLoad() {
                    finish();

                }

                @Override
                public void onMessageReceive(JSONObject json) {
                }

                @Override
                public void onRemoveAdsRequested() {
                }

                @Override
                public void onInterstitialAdDisplayed() {
                }

                @Override
                public void onInterstitialClosed() {
                    finish();

                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each pair is cancelled only when both the animation and its view were set. Because nextAnim
     * and titleAnim are shared, the Tapsell and magnet views are checked separately against the
     * same objects.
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
