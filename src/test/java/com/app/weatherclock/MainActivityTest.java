/*
 * Exercises MainActivity once AppFixture has installed city 32: the current weather in the chosen
 * units, the hour panel, the drawer's items and city rows, update all, the ads and the back
 * dialog. Each test opens Main through main, which starts it as the launcher does and idles until
 * the hour slots have text. Expected values come from WeatherClass and ConversationClass reading
 * the same stored data, so the screen is compared against the store rather than against fixed
 * numbers. The default time zone is changed in one test and restored in a finally block.
 */
package com.app.weatherclock;

import static com.app.weatherclock.AppFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Main screen: the city's weather and hours, the hour panel, the drawer, update all. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();

    /** Main as HelloActivity starts it, with its hours drawn. */
    private MainActivity main() throws Exception {
        // FLAG_ACTIVITY_CLEAR_TOP matches the way the launcher starts Main.
        Intent it = new Intent(ctx, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, it).setup().get();
        // Idles in 200 ms steps until txt_12, one of the hour slots, has text, which marks the
        // hours as drawn.
        AppFixture.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return text(a, R.id.txt_12).length() > 0;
        });
        return a;
    }

    private static void drawerItem(MainActivity a, int pos) {
        ListView list = a.findViewById(R.id.left_drawer);
        // performItemClick needs a row view, so one is built from the adapter. The idle that
        // follows runs the work the click posts.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainShowsTheCityWeatherInTheChosenUnitsAndLabelToasts() throws Exception {
        AppFixture.installWithCity("32");
        // Unit 2 and speed unit 2 are expected to show as F and MPH below.
        pref.setUnit(ctx, 2);
        pref.setSpeedUnit(ctx, 2);
        MainActivity a = main();
        ArrayList<String> now = new WeatherClass().getCurrentWeather(ctx, "32");
        ConversationClass cnv = new ConversationClass();
        assertEquals("Asia/Tehran", pref.getCurrentTimezone(ctx));
        assertTrue(text(a, R.id.txt_city_name).startsWith("تبریز"));
        assertEquals("F", text(a, R.id.txt_unit));
        assertEquals("MPH", text(a, R.id.txt_wind_unit));
        // The expected temperature is the stored current value passed through toFahrenheit, the
        // same conversion the screen is expected to apply.
        assertEquals(String.valueOf(cnv.toFahrenheit(now.get(0), ctx)), text(a, R.id.txt_current_temp));
        assertTrue(text(a, R.id.txtyear).startsWith("14"));
        for (int i = 1; i <= 12; i++) {
            // Looks up the twelve icon ids by name, clk_ico_1 to clk_ico_12, and expects each to
            // hold a drawable.
            int id = a.getResources().getIdentifier("clk_ico_" + i, "id", a.getPackageName());
            assertTrue(((android.widget.ImageView) a.findViewById(id)).getDrawable() != null);
        }
        a.findViewById(R.id.l_c_wind).performClick();
        assertEquals("سرعت باد فعلی", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hourPanelShowsTheTappedHourInTheCityZoneAfterAUnitsChange() throws Exception {
        TimeZone device = TimeZone.getDefault();
        // The device zone is set to New York while the city's zone is Tehran, so an hour shown in
        // device time would differ from city time. The original zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            AppFixture.installWithCity("32");
            MainActivity a = main();
            // Message 5 on Main's static handler redraws the slots, as a units change in Settings
            // does.
            MainActivity.mHandler.sendEmptyMessage(5);          // units changed in Settings: slots redrawn
            shadowOf(Looper.getMainLooper()).idle();
            a.findViewById(R.id.lt_2).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            String shown = text(a, R.id.txt_hr_per);
            WeatherClass wc = new WeatherClass();
            boolean match = false;
            // Slot 2 may stand for 2 or 14 o'clock, so either hour's stored value counts. The
            // first stored field is multiplied by 100 and rounded, so 0.35 must appear as " 35 "
            // with spaces around it in the panel text.
            for (int h : new int[] {2, 14}) {
                ArrayList<String> hour = wc.getHourlyWeather(ctx, "32", h);
                if (hour != null && shown.contains(" " + Math.round(Double.parseDouble(hour.get(0)) * 100) + " ")) match = true;
            }
            // On failure, the panel text itself becomes the assertion message.
            assertTrue(shown, match);
            assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.hr_info_layout).getVisibility());
        } finally {
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndACityRowSwitches() throws Exception {
        AppFixture.installWithCity("32");
        // Makes city 1 current, so the later tap on row 32 is a real switch; the wait lasts until
        // preferences show city 1.
        new WeatherClass().updateCity(ctx, "1", 1);
        AppFixture.waitFor(() -> "1".equals(pref.getCurrentCity(ctx)));
        MainActivity a = main();
        // Indexed by drawer position. Position 0 starts nothing, 1 is update all and is skipped,
        // and 11 is checked by its market link rather than a class.
        Class<?>[] screens = {null, null, PlacesActivity.class, AirActivity.class, RouteActivity.class, MapActivity.class,
                OfflineActivity.class, TimeMachineActivity.class, MarketActivity.class, MessagesActivity.class,
                SettingsActivity.class, null, AboutActivity.class};
        // Empties the queue so that the first intent read after each tap belongs to that tap.
        while (shadowOf(a).getNextStartedActivity() != null) { }     // the adds' own starts
        for (int pos = 0; pos < screens.length; pos++) {
            if (pos == 1) continue;
            drawerItem(a, pos);
            Intent it = shadowOf(a).getNextStartedActivity();
            if (pos == 0) assertNull(it);
            else if (pos == 11) assertEquals("bazaar://details?id=com.app.weatherclock", it.getDataString());
            else assertEquals(screens[pos].getName(), it.getComponent().getClassName());
        }
        ListView list = a.findViewById(R.id.left_drawer);
        int row = 13;                              // the saved cities' rows follow the 13 items
        while (!"32".equals(list.getAdapter().getView(row, null, list).findViewById(R.id.drawer_item_text).getTag())) row++;
        // The row whose text view is tagged 32 is tapped, which should make that city current and
        // bring its name back on screen.
        drawerItem(a, row);
        assertEquals("32", pref.getCurrentCity(ctx));
        AppFixture.waitFor(() -> text(a, R.id.txt_city_name).startsWith("تبریز"));

        a.findViewById(R.id.share_btn).performClick();          // v2_main_alternate_icon1 0: air
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent air = shadowOf(a).getNextStartedActivity();
        assertEquals(AirActivity.class.getName(), air.getComponent().getClassName());
        // The isFromActivity extra marks that AirActivity was opened from Main.
        assertTrue(air.getBooleanExtra("isFromActivity", false));
    }

    @Test
    public void updateAllStoresEveryCityAndSetsTheUpdateTime() throws Exception {
        AppFixture.installWithCity("32");
        new WeatherClass().updateCity(ctx, "1", 1);
        AppFixture.waitFor(() -> "1".equals(pref.getCurrentCity(ctx)));
        // An update time of 0 and an emptied stored entry for 32 mean any weather found after the
        // tap was written by the update itself.
        pref.setLastUpdateUnix(ctx, 0);
        new DatabaseClass().updateCity(ctx, "32", "");
        MainActivity a = main();
        ShadowChoreographer.setPaused(true);                      // the tap's own idle too: see waitInTime
        // Position 1 is update all.
        drawerItem(a, 1);
        // Waits, in step with the paused choreographer, until a nonzero update time is stored.
        AppFixture.waitInTime(() -> pref.getLastUpdateUnix(ctx) > 0);
        assertTrue(new WeatherClass().getCurrentWeather(ctx, "32") != null);
        AppFixture.waitFor(() -> "به روز رسانی با موفقیت انجام شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adsShowTheChosenNetworkAndFallBackToTheAlternate() throws Exception {
        AppFixture.installWithCity("32");
        // Both settings at 1 turn on the ad network and its first native slot, whose text and
        // button are then expected on screen.
        pref.setSetting(ctx, "v2_tapsell_activation", 1);
        pref.setSetting(ctx, "v2_tapsell_native_1", 1);
        MainActivity a = main();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.tapsell_native_text).getVisibility());
        assertTrue(text(a, R.id.tapsell_nativead_cta).length() > 0);

        pref.setSettingString(ctx, "main_zone_id", "");            // Tapsell has no ad: alternatead1 0, the app's own ad
        // A second Main opened with the zone id empty is expected to load hava_ad_url in its own
        // web view.
        MainActivity b = main();
        assertEquals(pref.getSettingV2_string(ctx, "hava_ad_url"),
                shadowOf((android.webkit.WebView) b.findViewById(R.id.hava_ad_webview)).getLastLoadedUrl());
    }

    @Test
    public void backFinishesThroughTheEndingAd() throws Exception {
        AppFixture.installWithCity("32");
        // These four settings at 1 make Back go through the ending-ad dialog instead of closing at
        // once.
        pref.setSetting(ctx, "v2_endingad", 1);
        pref.setSetting(ctx, "v2_videoending_dialog", 1);
        pref.setSetting(ctx, "v2_tapsell_plus_activation", 1);
        pref.setSetting(ctx, "v2_interstitial_tapsell_plus_1", 1);
        MainActivity a = main();
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back alone leaves Main open with the dialog shown; only the ad's close finishes it.
        assertTrue(!a.isFinishing());
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();   // watch the ad
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());                              // finished by the ad's onClosed
    }
}
