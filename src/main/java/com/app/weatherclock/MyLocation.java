package com.app.weatherclock;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One location fix from the platform location service. The GPS and network providers that are on
 * are asked for updates; the first fix wins. If none comes within 20 seconds, the newer of the
 * two last known locations is given instead, or null. gotLocation is called once, on the main
 * thread. The caller has already checked the location permission.
 */
public class MyLocation {

    LocationManager lm;
    LocationResult locationResult;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    boolean done = false;
    final Handler handler = new Handler(Looper.getMainLooper());

    public boolean getLocation(Context context, LocationResult result) {
        locationResult = result;
        if (lm == null)
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // No provider on: there is nothing to wait for.
        if (!gps_enabled && !network_enabled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(null);
                }
            });
            return false;
        }

        if (gps_enabled)
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
        if (network_enabled)
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
        handler.postDelayed(getLastLocation, 20000);
        return true;
    }

    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    final Runnable getLastLocation = new Runnable() {
        @Override
        public void run() {
            Location net_loc = null, gps_loc = null;
            if (gps_enabled)
                gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (network_enabled)
                net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // The newer of the two, or whichever exists.
            if (gps_loc != null && net_loc != null) {
                deliver(gps_loc.getTime() > net_loc.getTime() ? gps_loc : net_loc);
            } else if (gps_loc != null) {
                deliver(gps_loc);
            } else {
                deliver(net_loc);
            }
        }
    };

    private void deliver(Location location) {
        if (done)
            return;
        done = true;
        handler.removeCallbacks(getLastLocation);
        if (lm != null)
            lm.removeUpdates(locationListener);
        locationResult.gotLocation(location);
    }

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
