/*
 * Obtains a recent device location by trying, in order, a stored fix no older than five minutes,
 * the fused provider's last known location, and then a live stream of updates. start checks
 * permission, claims the busy flag and walks these sources. Whichever source yields a fix passes
 * it to updateLocation and then notifyListener, which hands getLocation() to the optional
 * OnLocationListener. For live updates, requestLocationUpdates checks location settings, starts a
 * three-minute watchdog thread and a looper thread, and registers locationUpdateCallback, and the
 * session ends through stopUpdates. The caller, the looper thread and the watchdog all share busy,
 * lastLocation and listener.
 */
package uk.co.lorbero.probelib.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.HandlerThread;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import java.util.List;

import uk.co.lorbero.probelib.util.AppPrefs;
import uk.co.lorbero.probelib.util.ErrorLogger;
import uk.co.lorbero.probelib.util.NetworkUtils;

public class LocationTracker {
    /**
     * Set by start and requestLocationUpdates and cleared by start, stopUpdates and the failure
     * paths, so it is written from several threads and is volatile.
     */
    private volatile boolean busy = false;
    private FusedLocationProviderClient locationClient;
    /**
     * Runs on locationThread's looper; each fix in a batch is judged against the best so far, so a
     * later fix can replace one accepted moments earlier in the same batch.
     */
    private LocationCallback locationUpdateCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // An interrupt makes the watchdog's loop end without calling stopUpdates, so after any
            // result, even an empty one, the three-minute limit no longer applies.
            if (waitThread != null) {
                waitThread.interrupt();
            }
            List<Location> locations = locationResult.getLocations();
            // An empty batch leaves the updates registered and waits for the next one.
            if (locations.isEmpty()) {
                return;
            }

            for (Location location : locations) {
                if (isBetterLocation(location, lastLocation)) {
                    updateLocation(location);

                    // updateLocation persists only when a previous fix existed, so this save also
                    // stores the first fix of a session.
                    AppPrefs.getInstance(context).saveLocation(lastLocation);
                }
            }

            // Stop location updates
            if (lastLocation != null) {
                // stopUpdates clears busy, quits the looper, removes this callback and notifies
                // the listener.
                stopUpdates();
            }
        }
    };
    /**
     * Created for each update session in requestLocationUpdates and quit in stopUpdates.
     */
    private HandlerThread locationThread;
    /**
     * Holds the application context, not the one passed in, so no Activity is kept alive by this
     * object.
     */
    private Context context;
    /**
     * Best fix so far; it may be null, and it is read by getLocation without locking.
     */
    private Location lastLocation;
    private OnLocationListener listener;
    private long requestTime;
    /**
     * Watchdog that ends an update session after three minutes unless a location result interrupts
     * it first.
     */
    private Thread waitThread;

    /**
     * Preloads any stored fix that is at most five minutes old.
     */
    public LocationTracker(Context context) {
        this.context = context.getApplicationContext();
        this.lastLocation = fetchCachedLocation(context);
    }

    /**
     * These three overloads forward to start(Context, OnLocationListener), filling in the stored
     * application context and/or a null listener.
     */
    public void start() {
        start(context, null);
    }

    public void start(OnLocationListener listener) {
        start(context, listener);
    }

    public void start(Context context) {
        start(context, null);
    }

    /**
     * Blocks the calling thread while it polls the last-location task, and later the settings
     * task, with up to eleven NetworkUtils.sleep(1000) calls each before giving up on them.
     */
    public void start(Context context, OnLocationListener listener) {
        try {
            // Without fine or coarse permission it returns silently and the listener is never
            // called.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Test-and-set under the lock so that only one of two concurrent calls proceeds; the
            // rejected call returns without notifying its own listener.
            synchronized (this) {
                if (busy) {
                    return;
                }
                busy = true;
            }
            // Assigned only after busy is claimed, so a rejected call cannot replace the running
            // session's listener.
            this.listener = listener;

            if (this.lastLocation == null) {
                lastLocation = fetchCachedLocation(context);
            }

            // Have cached location, but if it is too old to be considered then dismiss it
            if (lastLocation != null) {
                // 300000 ms is five minutes; a fix taken six minutes ago is dropped here.
                if (System.currentTimeMillis() - lastLocation.getTime() > 300000) {
                    lastLocation = null;
                }
            }
            // If any location still that isn't too old then return this
            if (lastLocation != null) {
                // A fix exactly 300000 ms old survives the check above but fails this one and
                // falls through to the provider.
                if (System.currentTimeMillis() - lastLocation.getTime() < 300000) {
                    // Passing the same object makes isBetterLocation return false (no time or
                    // accuracy difference), so nothing is saved and only the field is reassigned.
                    updateLocation(lastLocation);
                    // busy is cleared before notifying so the listener may call start again.
                    busy = false;
                    notifyListener();
                    return;
                }
            }

            // This local shadows the field, which only requestLocationUpdates sets, so stopUpdates
            // never acts on this client.
            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
            Task<Location> locationTask = locationClient.getLastLocation();

            // Polls up to eleven times; a task still incomplete afterwards reports isSuccessful()
            // as false and leads to live updates below.
            int w = 0;
            while (!locationTask.isComplete()) {
                NetworkUtils.sleep(1000);
                w++;
                if (w > 10) {
                    break;
                }
            }

            // Cleared here because requestLocationUpdates sets busy again only after the settings
            // check passes.
            busy = false;
            if (locationTask.isSuccessful()) {
                Location result = locationTask.getResult();
                if (result == null) {
                    // No last-location available
                    requestLocationUpdates(context);
                } else {
                    // lastLocation is still set here only when the stored fix reached the
                    // five-minute mark between the two checks above.
                    if (lastLocation != null) {
                        if (isBetterLocation(result, lastLocation)) {
                            // Newly retrieved location is better than the cached one, so use this one
                            if (System.currentTimeMillis() - result.getTime() < 300000) {
                                // And only if this location is not too old
                                updateLocation(result);
                                notifyListener();
                                return;
                            } else {
                                requestLocationUpdates(context);
                            }
                        } else {
                            requestLocationUpdates(context);
                        }
                    } else {
                        // No cached location available
                        if (System.currentTimeMillis() - result.getTime() < 300000) {
                            // use also the new retrieved location (if is not too old)
                            updateLocation(result);
                            notifyListener();
                            return;
                        } else {
                            requestLocationUpdates(context);
                        }
                    }
                }
            } else {
                requestLocationUpdates(context);
            }
        } catch (Throwable e) {
            // Any Throwable, Errors included, is wrapped in an Exception for ErrorLogger.
            ErrorLogger.logError(new Exception(e), context);
        }
    }

    /**
     * Returns the stored fix, or null when none is stored or it is more than 300000 ms old; a fix
     * exactly that old is kept.
     */
    private Location fetchCachedLocation(Context context) {
        Location loc = AppPrefs.getInstance(context).getLocation();

        // dismiss the cached location if it is too old
        if (loc != null) {
            if (System.currentTimeMillis() - loc.getTime() > 300000) {
                loc = null;
            }
        }
        return loc;
    }

    /**
     * Synchronized on this tracker. It persists only when a previous fix exists and the new one
     * beats it, but it always replaces lastLocation, even with a worse fix.
     */
    private synchronized void updateLocation(Location newLocation) {
        // Persist the new location if it is better than the previous one
        if (lastLocation != null && context != null && isBetterLocation(newLocation, lastLocation)){
            AppPrefs.getInstance(context).saveLocation(newLocation);
        }

        lastLocation = newLocation;
    }

    public Location getLocation() {
        return lastLocation;
    }

    /**
     * Called from the callback, the watchdog and the settings-failure paths, so the listener may
     * receive null when no fix was found.
     */
    private void stopUpdates() {
        busy = false;
        if (locationThread != null) {
            // Quitting the looper stops delivery of any further callbacks on that thread.
            locationThread.quit();
        }
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationUpdateCallback);
        }
        notifyListener();
    }

    /**
     * The listener runs on whichever thread ended the session: the caller, the looper thread or
     * the watchdog.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onLocation(getLocation());
        }
    }

    /**
     * Permission is checked in start before this is reached.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates(Context context) {
        // Check location settings:
        LocationRequest locationRequest = new LocationRequest();
        // Requests updates every 3000 ms, accepts them as often as every 100 ms, applies no
        // distance filter and uses balanced power accuracy.
        locationRequest.setInterval(3000)
                .setFastestInterval(100)
                .setSmallestDisplacement(0)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(context);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Same polling as in start; a task still incomplete makes getResult throw
        // IllegalStateException, which the last catch logs before stopping.
        int w = 0;
        while (!task.isComplete()) {
            NetworkUtils.sleep(1000);
            w++;
            if (w > 10) {
                break;
            }
        }

        try {
            // Throws ApiException when the device settings cannot satisfy the request.
            LocationSettingsResponse response = task.getResult(ApiException.class);

            // Location settings check passed, so request location updates:
            busy = true;
            try {
                // Checks once a second; after 3 * 60000 = 180000 ms without an interrupt it ends
                // the session through stopUpdates.
                waitThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long t = System.currentTimeMillis();
                        while (!Thread.currentThread().isInterrupted()) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // Catching the exception clears the interrupt flag, so it is
                                // restored here to let the loop condition see it and exit.
                                Thread.currentThread().interrupt();
                            }
                            if (System.currentTimeMillis() - t > 3 * 60000) {
                                // Stop location updates
                                stopUpdates();
                                return;
                            }
                        }
                    }
                });
                waitThread.start();

                // A dedicated looper lets the fused client deliver callbacks even when the calling
                // thread has no looper.
                locationThread = new HandlerThread("location_request_thread");
                locationThread.start();

                // Wait until both threads are running
                while (!waitThread.isAlive() || !locationThread.isAlive()) { }

                // Stored in the field so stopUpdates can remove the callback from this client.
                locationClient = LocationServices.getFusedLocationProviderClient(context);

                // Records when this update session was requested.
                requestTime = System.currentTimeMillis();

                locationClient.requestLocationUpdates(locationRequest,
                        locationUpdateCallback,
                        locationThread.getLooper());
            } catch (Exception e) {
                // A failure while starting the threads or registering clears busy without
                // notifying the listener.
                ErrorLogger.logError(e, context);
                busy = false;
            }
        } catch (ApiException e) {
            int statusCode = e.getStatusCode();
            // Every status code, RESOLUTION_REQUIRED included, ends the session; no resolution is
            // attempted.
            switch (statusCode) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                default:
                    stopUpdates();
                    break;
            }
        } catch (Exception e) {
            // Also reached when the settings task had not completed in time.
            ErrorLogger.logError(e, context);
            stopUpdates();
        }
    }

    /**
     * Decides by recency first, then by accuracy. Example: a new fix 30 s newer with accuracy 50
     * against an old fix with accuracy 20 gives accuracyDelta 30, which is less accurate but not
     * significantly, so the result is true only when both fixes come from the same provider.
     */
    private boolean isBetterLocation(Location location, Location oldLocation) {
        // A new location is always better than no location
        if (oldLocation == null) {
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - oldLocation.getTime();
        // 1000 * 60 * 2 is 120000 ms, two minutes either way.
        boolean isSignificantlyNewer = timeDelta > (1000 * 60 * 2);
        boolean isSignificantlyOlder = timeDelta < -(1000 * 60 * 2);
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - oldLocation.getAccuracy());
        // The int cast truncates, so 20.4 against 20.0 gives 0 and the two count as equally
        // accurate.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // More than 200 worse is rejected unless the new fix is significantly newer.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(), oldLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe equality; two null provider names count as the same provider.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Receives getLocation(), which may be null.
     */
    public interface OnLocationListener {
        void onLocation(Location location);
    }
}
