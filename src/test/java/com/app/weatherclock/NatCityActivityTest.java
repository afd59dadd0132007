package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Adding a city by its name (the app server's search) or by the device's location, as Places' add button opens the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)     // its long loading spin outgrows the legacy Matrix
public class NatCityActivityTest {
    private final PrefClass pref = new PrefClass();
    private final DatabaseClass db = new DatabaseClass();
    private Context ctx;
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.app.weatherclock.firebaseinitprovider");
        ctx = AppFixture.installWithCity("32");
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        pref.setCityAdd(ctx, 0);
    }

    private static NatCityActivity open() {
        NatCityActivity a = Robolectric.buildActivity(NatCityActivity.class, new Intent()).setup().get();
        shadowOf(a).clearNextStartedActivities();     // the install's own start of Main
        return a;
    }

    /** The picked place was saved under its "lat and lng" key with its name, made current, and Main opened. */
    private void assertAdded(NatCityActivity a, String key, String name) throws Exception {
        Rows.play(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(db.getLocations(ctx).contains(key));
        assertEquals(key, pref.getCurrentCity(ctx));
        assertEquals(name.substring(0, 17) + "...", db.getCityName(ctx, key));     // long names are cut at 17
        assertTrue(db.cityJson(ctx, key).contains("\"daily\""));
    }

    @Test
    public void aPlaceFoundByNameIsPickedFetchedAndSaved() throws Exception {
        NatCityActivity a = open();

        AutoCompleteTextView field = a.findViewById(R.id.autocomplete);
        field.setText("شیراز");
        AppFixture.waitFor(() -> field.getAdapter().getCount() > 0);
        String name = (String) field.getAdapter().getItem(0);
        assertEquals("شيراز، فارس، ایران", name);
        // the user picks the suggestion
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadin_layout).getVisibility());
        assertAdded(a, "29.591and52.5306", name);
    }

    @Test
    public void aPlaceFoundByTheDeviceLocationIsPickedFetchedAndSaved() throws Exception {
        NatCityActivity a = open();
        a.findViewById(R.id.btn_gps).performClick();
        Rows.play(() -> a.findViewById(R.id.gps_layout).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.start_gps).performClick();
        // after the press animation MyLocation asks the location service, which gives this fix
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.6);
        fix.setLongitude(52.53);
        fix.setTime(System.currentTimeMillis());
        ListView list = a.findViewById(R.id.list_natcity);
        // the app server names the place at the fix; the user picks it from the list
        Rows.play(() -> {
            shadowOf(lm).simulateLocation(fix);
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        NatLocations place = (NatLocations) list.getAdapter().getItem(0);
        Rows.row(list, 0).performClick();
        assertAdded(a, place.getlat() + "and" + place.getlng(), place.getLocname());
    }

    @Test
    public void aSearchWhoseReplyIsNotJsonEnds() throws Exception {
        NatCityActivity a = open();
        pref.setSettingString(ctx, "natcity_autocomplete_url", "http://weatherapp.example/maps?");     // an HTML page
        Filter filter = ((Filterable) ((AutoCompleteTextView) a.findViewById(R.id.autocomplete)).getAdapter()).getFilter();
        Thread search = new Thread(() -> filter.filter("شیراز"));     // as the filter's own thread runs it
        search.setDaemon(true);
        search.start();
        search.join(10000);
        assertFalse("the request is still being repeated", search.isAlive());
    }

    /** Taps the location button; MyLocation then asks the location service. */
    private static void startGps(NatCityActivity a) throws Exception {
        a.findViewById(R.id.btn_gps).performClick();
        Rows.play(() -> a.findViewById(R.id.gps_layout).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.start_gps).performClick();
    }

    @Test
    public void noLocationFoundBringsTheStartButtonBack() throws Exception {
        NatCityActivity a = open();
        startGps(a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));     // no fix within MyLocation's 20 s
        assertEquals(View.VISIBLE, a.findViewById(R.id.start_gps).getVisibility());
    }

    @Test
    public void aLocationLookupThatTimesOutStopsAsking() throws Exception {
        pref.setSettingString(ctx, "natcity_gps_havashenas_url", "http://weatherapp.example/maps?");     // an HTML page
        NatCityActivity a = open();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.6);
        fix.setLongitude(52.53);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);     // the device's last known location
        startGps(a);
        Rows.play(() -> a.get_gps_loc_data != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));     // the 60 s timer cancels the lookup
        assertEquals(View.VISIBLE, a.findViewById(R.id.start_gps).getVisibility());
        AppFixture.waitFor(() -> a.get_gps_loc_data.getStatus() == AsyncTask.Status.FINISHED);
    }
}
