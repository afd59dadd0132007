/*
 * Checks MyLocation.getLocation against Robolectric's location manager, with GPS on and network
 * off. The callback records each location and the thread it ran on. In the first part two fixes
 * are sent, and a single callback is expected, on the main thread, carrying the first fix. In the
 * second part no fix is sent, and after each 30 s idle the last known location is expected, then
 * null once that location is cleared.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/** MyLocation's one fix, for NatCityActivity's "find me". */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void myLocationGivesTheFirstFixOnceOnTheMainThreadElseTheLastKnown() {
        // Both location permissions are granted so the request is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The callback adds to these final lists, which the test reads afterwards.
        final List<Location> got = new ArrayList<Location>();
        final List<Thread> on = new ArrayList<Thread>();
        MyLocation.LocationResult result = new MyLocation.LocationResult() {
            public void gotLocation(Location location) {
                got.add(location);
                on.add(Thread.currentThread());
            }
        };

        new MyLocation().getLocation(app, result);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.7);
        fix.setLongitude(51.4);
        lm.simulateLocation(fix);
        // A second fix is sent to check that only one result is delivered.
        lm.simulateLocation(fix);
        // Idling 30 s also runs any pending timeout, so a late second callback would show in the
        // count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, got.size());
        assertEquals(35.7, got.get(0).getLatitude(), 1e-9);
        assertSame(Looper.getMainLooper().getThread(), on.get(0));

        // no fix within the wait: the last known location, or null without one
        got.clear();
        Location old = new Location(LocationManager.GPS_PROVIDER);
        old.setLatitude(29.6);
        // This last known GPS location, at latitude 29.6, is what the end of the wait should
        // deliver.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, old);
        new MyLocation().getLocation(app, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        new MyLocation().getLocation(app, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Two calls give two results: the old location first, then null.
        assertEquals(2, got.size());
        assertEquals(29.6, got.get(0).getLatitude(), 1e-9);
        assertNull(got.get(1));
    }
}
