/*
 * Tests adding a city through the pickers against the weather server: ProvinceActivity is opened,
 * its row for province 8 is tapped, and CityActivity is built from the exact intent that tap
 * started. One test follows a successful pick all the way to MainActivity showing the city's name.
 * The other makes the server fail slowly and checks that the activity recovers without changing
 * the saved cities or the current city.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.server.WeatherServer;

/** Adding a city by province and city (ProvinceActivity, then CityActivity in mode 0). */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {
    private final PrefClass pref = new PrefClass();
    private final DatabaseClass db = new DatabaseClass();

    /** ProvinceActivity as its caller opens it; a tap on Tehran province (id 8) opens its cities. */
    private CityActivity citiesOfTehranProvince() throws Exception {
        ProvinceActivity p = Robolectric.buildActivity(ProvinceActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        shadowOf(p).clearNextStartedActivities();     // the install's own start of Main
        // Row index 7 holds province id 8, and the tag check stops the test if the list order
        // differs.
        View province = Rows.row(p.findViewById(R.id.list_province), 7);
        assertEquals("8", province.findViewById(R.id.province_item).getTag());
        province.performClick();
        Rows.play(() -> shadowOf(p).peekNextStartedActivity() != null);
        // Built from the intent ProvinceActivity actually started, so whatever that intent carries
        // reaches CityActivity.
        return Robolectric.buildActivity(CityActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
    }

    private static View tehranRow(CityActivity c) {
        // The first row of Tehran province's list is city 113.
        View row = Rows.row(c.findViewById(R.id.list_city), 0);
        assertEquals("113", row.findViewById(R.id.city_item).getTag());
        return row;
    }

    @Test
    public void aPickedCityIsFetchedSavedMadeCurrentAndShownOnMain() throws Exception {
        Context ctx = AppFixture.installWithCity("32");
        CityActivity c = citiesOfTehranProvince();
        tehranRow(c).performClick();
        Rows.play(() -> shadowOf(c).peekNextStartedActivity() != null);

        // The loading overlay is still visible after Main has been started.
        assertEquals(View.VISIBLE, c.findViewById(R.id.loadin_layout).getVisibility());
        // A successful pick adds 113 to the saved locations, makes it the current city and stores
        // a reply that contains a daily block.
        assertTrue(db.getLocations(ctx).contains("113"));
        assertEquals("113", pref.getCurrentCity(ctx));
        assertTrue(db.cityJson(ctx, "113").contains("\"daily\""));
        Intent main = shadowOf(c).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView shown = m.findViewById(R.id.txt_city_name);
        Rows.play(() -> db.getCityName(ctx, "113").equals(shown.getText().toString()));     // Main fills it after its delays
    }

    @Test
    public void afterAFailedAddTheOverlayHidesAndRowsTakeTapsAgain() throws Exception {
        Context ctx = AppFixture.installWithCity("32");
        StubServer.register(WeatherServer.HOST, ex -> {       // a slow failure: the overlay shows before it hides
            try { Thread.sleep(300); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            StubServer.send(ex, 500, "text/plain", "server error");
        });
        try {
            CityActivity c = citiesOfTehranProvince();
            tehranRow(c).performClick();
            // Both waits are needed: the 300 ms delay gives time to see the overlay shown, and the
            // second wait sees it hidden again after the 500 reply.
            Rows.play(() -> c.findViewById(R.id.loadin_layout).getVisibility() == View.VISIBLE);
            Rows.play(() -> c.findViewById(R.id.loadin_layout).getVisibility() != View.VISIBLE);
            assertEquals("مشکلی پیش آمده است", ShadowToast.getTextOfLatestToast());
            // The failure leaves everything as it was: 113 is not saved, 32 is still current and
            // no activity was started.
            assertTrue(!db.getLocations(ctx).contains("113"));
            assertEquals("32", pref.getCurrentCity(ctx));
            assertNull(shadowOf(c).getNextStartedActivity());

            // the rows take a tap again: a second try goes out and fails the same way
            tehranRow(c).performClick();
            Rows.play(() -> c.findViewById(R.id.loadin_layout).getVisibility() == View.VISIBLE);
        } finally {
            // This is in finally, so the weather server is started again even when an assertion
            // above fails.
            WeatherServer.start();
        }
    }
}
