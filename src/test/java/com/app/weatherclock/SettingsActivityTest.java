/*
 * Robolectric tests of SettingsActivity, some of them working with other screens. One builds
 * MainActivity on installed weather for city 32, runs a full update, changes units in settings,
 * and reads the converted values back from Main. Others load the ad slot while every Adad banner
 * fails, flip the notification switch to start and stop NotifService, and sign in through
 * RegisterActivity, sign out and open help. Preferences are shared through the application
 * context, so each test sets the values it reads.
 */
package com.app.weatherclock;

import static com.app.weatherclock.AppFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.firebase.provider.FirebaseInitProvider;

import ir.talriza.client.Adad;

/** Settings (drawer item 10): the units shown everywhere, the ongoing notification, sign in/out, help, last update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final PrefClass pref = new PrefClass();
    private final ConversationClass cnv = new ConversationClass();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unitsChosenInSettingsAreStoredAndShownOnMainWithTheLastUpdate() throws Exception {
        Context ctx = AppFixture.installWithCity("32");
        // Firebase is initialized through its init provider under the app's authority before
        // MainActivity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.app.weatherclock.firebaseinitprovider");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.updateAll();
        // The update finishes off the main thread, so the wait ends once a last-update time exists
        // and PrefClass.updating reads 0.
        AppFixture.waitInTime(() -> pref.getLastUpdate(ctx) != null && PrefClass.updating == 0);
        assertEquals("C", text(main, R.id.txt_unit));
        String temp = new WeatherClass().getCurrentWeather(ctx, "32").get(0);
        String wind = new WeatherClass().getCurrentWeather(ctx, "32").get(1);

        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(pref.getLastUpdate(ctx), text(s, R.id.txt_update_desc));
        assertTrue(text(s, R.id.txt_update_desc).contains("ساعت: "));
        // Clicking temp_c and wind_k moves each setting to unit 2, which the asserts below show to
        // be Fahrenheit and miles per hour.
        s.findViewById(R.id.temp_c).performClick();
        s.findViewById(R.id.wind_k).performClick();
        idle();
        assertEquals("فارنهایت", text(s, R.id.txt_temp_desc));
        assertEquals("مایل در ساعت", text(s, R.id.txt_wind_desc));
        assertEquals(2, pref.getUnit(ctx));
        assertEquals(2, pref.getSpeedUnit(ctx));
        // The already open Main shows the new units, and the expected text is the same conversion
        // applied to the raw temperature and wind read earlier.
        assertEquals(String.valueOf(cnv.toFahrenheit(temp, ctx)), text(main, R.id.txt_current_temp));
        assertEquals("F", text(main, R.id.txt_unit));
        assertEquals(String.valueOf(cnv.toMile(wind)), text(main, R.id.txt_current_wind));
        assertEquals("MPH", text(main, R.id.txt_wind_unit));

        // the screen opened again shows what is stored
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Reopening shows temp_f and wind_m, the views for the stored choices.
        assertEquals(View.VISIBLE, again.findViewById(R.id.temp_f).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.wind_m).getVisibility());
    }

    @Test
    public void aBannerThatKeepsFailingFallsBackOnceAndALinkNoAppOpensIsDropped() {
        Application app = (Application) androidx.test.core.app.ApplicationProvider.getApplicationContext();
        pref.setSetting(app, "v2_adad8", 1);
        pref.setSetting(app, "alternatead8", 1);       // the fallback is the same network
        pref.setSetting(app, "v2_hava_ad_8", 1);
        pref.setSetting(app, "v2_addelay8", 1000);
        Adad.disableBannerAds();                       // every Adad banner fails
        // enableBannerAds sits in finally so that a failing assert does not leave banners disabled
        // for later tests.
        try {
            SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // runOneTask runs a fixed 300 queued tasks, so a banner that keeps retrying cannot
            // hold the test forever; afterwards the adad container has two children.
            for (int i = 0; i < 300; i++) shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(2, ((ViewGroup) s.findViewById(R.id.adad)).getChildCount());

            WebView web = s.findViewById(R.id.hava_ad_webview);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // With checkActivities on, an unresolvable link would throw, so the true return below
            // shows it was dropped.
            shadowOf(app).checkActivities(true);
            assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.app.weatherclock"));
        } finally {
            Adad.enableBannerAds();
        }
    }

    @Test
    public void notificationSwitchStartsAndStopsNotifService() {
        Application app = (Application) androidx.test.core.app.ApplicationProvider.getApplicationContext();
        pref.setNotifStatus(app, 0);
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("خاموش", text(s, R.id.txt_notif_desc));

        // Clicking notif_off while the status is 0 sets it to 1 and starts NotifService.
        s.findViewById(R.id.notif_off).performClick();
        assertEquals(1, pref.getNotifStatus(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotifService.class.getName(), started.getComponent().getClassName());

        // Android now lists the service as running
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, NotifService.class);
        // Registering NotifService as a running service in the ActivityManager shadow gives the
        // activity a service to stop when the switch is turned off.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        s.findViewById(R.id.notif_on).performClick();
        assertEquals(0, pref.getNotifStatus(app));
        assertEquals("خاموش", text(s, R.id.txt_notif_desc));
        assertEquals(NotifService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void signInThroughRegisterThenSignOutAndHelp() {
        Context ctx = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("وارد نشده", text(s, R.id.txt_register_desc));
        assertEquals("-", text(s, R.id.txt_update_desc));         // no update yet

        s.findViewById(R.id.register_btn).performClick();
        // Register is started for a result, and the test hands that result back itself with
        // receiveResult after RegisterActivity has run.
        Intent toRegister = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        ((EditText) r.findViewById(R.id.edt_email)).setText("user@example.com");
        ((EditText) r.findViewById(R.id.edt_phone)).setText("09120000000");
        r.findViewById(R.id.register_btn).performClick();
        shadowOf(s).receiveResult(toRegister, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals("user@example.com", text(s, R.id.txt_register_desc));
        assertEquals("خروج از حساب", text(s, R.id.txt_register));

        s.findViewById(R.id.register_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Signing out asks for confirmation first, and the positive button clears the email and
        // phone to empty strings.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", pref.getEmail(ctx));
        assertEquals("", pref.getPhone(ctx));
        assertEquals("وارد نشده", text(s, R.id.txt_register_desc));

        s.findViewById(R.id.help_btn).performClick();
        Intent help = shadowOf(s).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Help is opened in mode 1, and in that mode HelpActivity shows its skip button.
        assertEquals(1, pref.getHelpMode(ctx));
        assertEquals(View.VISIBLE, Robolectric.buildActivity(HelpActivity.class, help).setup().get().findViewById(R.id.skip_btn).getVisibility());
    }
}
