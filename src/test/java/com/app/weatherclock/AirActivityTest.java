/*
 * Robolectric tests of the air-quality screen with a paused main looper, so time passes only when
 * run advances the clock and each wait polls in small steps. The setup installs a fixture city,
 * gives each test a fresh Firebase app and opens the screen as from the drawer; the tests check
 * station rows, the alert toggle, back with a failing ending ad, and the map markers.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.weatherclock.host.PlayServices;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.StandInRenderer;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Air quality from the drawer: stations of a province with their AQI bands, the alert toggle, the map's markers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PlayServices.Available.class, PlayServices.MapFragment.class})
public class AirActivityTest {
    private Context ctx;
    private AirActivity air;

    @Before
    public void openFromTheDrawer() throws Exception {
        // Cleared so the map test only accepts a map recorded after this setup.
        PlayServices.lastMap = null;
        // the map button pulses without end: frames come with the clock only
        ShadowChoreographer.setPaused(true);
        ctx = AppFixture.installWithCity("32");
        FirebaseApp.clearInstancesForTest(); // a new app per test, as each test has its own application
        // Runs the Firebase init provider by hand, as app start would, so the freshly cleared app
        // is initialised before the activity uses it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.app.weatherclock.firebaseinitprovider");
        air = Robolectric.buildActivity(AirActivity.class,
                new Intent(ctx, AirActivity.class).putExtra("isFromActivity", true)).setup().get();
        // Polls in 100 ms clock steps until the station list gets its adapter.
        AppFixture.waitFor(() -> { run(100); return air.ls_stations.getAdapter() != null; });
        // A further 1.2 s so work queued after the list appears has run before a test reads views.
        run(1200);
    }

    private static void run(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The band of an AQI as the app names and colours it. */
    private static String band(int aqi) {
        String[][] bands = {{"0", "نامشخص", "#1bb1c6"}, {"50", "پاک", "#019c50"}, {"100", "سالم", "#e2b901"},
                {"150", "تقریبا سالم", "#f19113"}, {"200", "ناسالم", "#d84132"}, {"250", "بسیار ناسالم", "#6638ff"}};
        // Picks the first band whose bound is not below the AQI: 120 passes 0, 50 and 100 and
        // stops at 150, giving its name and #f19113; above 250 falls to the last colour.
        for (String[] b : bands) if (aqi <= Integer.parseInt(b[0])) return b[1] + " " + b[2];
        return "خطرناک #750000";
    }

    /** Firebase Messaging's queue of topic operations (S!topic, U!topic) that it syncs with the server. */
    private String topicQueue() {
        // The whole preferences map as one string, so a test can just look for an operation such
        // as S!airalert12 in it.
        return String.valueOf(ctx.getSharedPreferences("com.google.android.gms.appid", 0).getAll());
    }

    @Test
    public void stationsOfTheProvinceWithTheirBandsAndATapTogglesTheAlert() throws Exception {
        String province = (String) air.spn_provinces.getSelectedItem();
        assertEquals(province, new PrefClass().getAQI(ctx));
        assertEquals(View.VISIBLE, air.l_results.getVisibility());
        assertEquals(air.stations.get(0).date, air.txt_date.getText().toString());
        assertTrue(air.ls_stations.getAdapter().getCount() > 1);
        for (int i = 0; i < air.ls_stations.getAdapter().getCount(); i++) {
            View row = air.ls_stations.getAdapter().getView(i, null, air.ls_stations);
            TextView aqi = row.findViewById(R.id.station_aqi), desc = row.findViewById(R.id.station_desc);
            // getCurrentTextColor is ARGB, so an opaque green prints as ff019c50 and substring(2)
            // drops the alpha to give #019c50, the form band returns.
            String shown = desc.getText() + " #" + Integer.toHexString(desc.getCurrentTextColor()).substring(2);
            assertEquals(band(Integer.parseInt(aqi.getText().toString())), shown);
        }

        // a tap offers the alert; yes stores the station's row and subscribes to its FCM topic, a second tap undoes both
        String id = air.stations.get(0).id;
        View row = air.ls_stations.getAdapter().getView(0, null, air.ls_stations);
        // The first pass turns the alert on and the second off, each answered with the dialog's
        // positive button.
        for (boolean on : new boolean[]{true, false}) {
            row.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            run(50);
            assertEquals(on, new DatabaseClass().checkAirAlert(ctx, id));
            // For station id 12 this waits for S!airalert12, then U!airalert12; the queue fills
            // asynchronously, hence the polling.
            String op = (on ? "S!" : "U!") + "airalert" + id;
            AppFixture.waitFor(() -> { run(50); return topicQueue().contains(op); });
        }
    }

    @Test
    public void backLeavesWhenTheEndingAdFailsToShow() throws Exception {
        PrefClass pref = new PrefClass();
        pref.setSetting(ctx, "v2_air_endingad", 1);
        pref.setSetting(ctx, "v2_interstitial_tapsell_plus_12", 1);
        pref.setSetting(ctx, "v2_tapsell_plus_activation", 1);
        AirActivity a = Robolectric.buildActivity(AirActivity.class).setup().get();
        // A second screen, opened without the drawer extra, after turning the ending ad on; the
        // wait holds until its video ad reports loaded.
        AppFixture.waitFor(() -> { run(100); return a.tapsell_video_loaded; });
        pref.setSettingString(ctx, "ending_Interstitial_tapsell_plus_12", "air_ending");   // new settings: no ad in this zone
        a.onBackPressed();
        run(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theMapShowsAMarkerPerStationInItsBandColour() throws Exception {
        air.l_map.performClick();
        // The map button starts AirMapActivity through an intent, which the next line builds by
        // hand from that intent.
        Intent next = shadowOf(air).getNextStartedActivity();
        Robolectric.buildActivity(AirMapActivity.class, next).setup();
        AppFixture.waitFor(() -> { run(100); return PlayServices.lastMap != null && PlayServices.lastMap.camera != null; });
        StandInRenderer map = PlayServices.lastMap;

        int all = 0;
        for (String p : new jsonClass().getAQIProvinces(ctx, air.stationdata)) all += new jsonClass().getAQIStations(ctx, air.stationdata, p).size();
        assertEquals(all, map.markers.size());
        for (MarkerOptions m : map.markers) {
            // The AQI is the text after the snippet's first colon, so a snippet ending in :87
            // gives 87.
            int aqi = Integer.parseInt(m.getSnippet().substring(m.getSnippet().indexOf(':') + 1));
            Bitmap icon = (Bitmap) ObjectWrapper.unwrap(m.getIcon().zzb());
            int most = PlayServices.iconColour(icon);            // the icon's bubble is painted in the band's colour
            // Masking with 0xffffff drops alpha and %06x pads to six digits, matching the #rrggbb
            // part of band.
            assertEquals(band(aqi).substring(band(aqi).indexOf('#')), String.format("#%06x", most & 0xffffff));
            assertTrue(m.getTitle().startsWith("نام ایستگاه: "));
        }
        assertEquals(Double.parseDouble(air.c_lat), map.camera.target.latitude, 1e-9);
        assertEquals(8f, map.camera.zoom, 0f);
    }
}
