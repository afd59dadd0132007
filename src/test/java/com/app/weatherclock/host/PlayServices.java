package com.app.weatherclock.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.StandInRenderer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Google Play services on this host, as a device that has them: the app's availability checks pass, and a map
 * asked for gets the stand-in renderer (stubs' StandInRenderer), since the real renderer comes from Play services
 * and never answers here. Used by the start command and by the tests of the screens behind those checks.
 */
public final class PlayServices {
    private PlayServices() {}

    /** The renderer of the map handed out last. */
    public static StandInRenderer lastMap;

    /** The colour a marker's icon is painted in (an IconGenerator bubble's): the icon's most frequent pixel. */
    public static int iconColour(Bitmap icon) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int x = 0; x < icon.getWidth(); x++) for (int y = 0; y < icon.getHeight(); y++) counts.merge(icon.getPixel(x, y), 1, Integer::sum);
        return Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    @Implements(GoogleApiAvailability.class)
    public static class Available {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Play services' fused location provider: its last location is the GPS fix that the device's LocationManager
     * holds (on this host the real client answers ApiException 17). Needs instrumentedPackages
     * "com.google.android.gms.location".
     */
    @Implements(FusedLocationProviderClient.class)
    public static class FusedLocation {
        @Implementation
        protected Task<Location> getLastLocation() {
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }

    @Implements(SupportMapFragment.class)
    public static class MapFragment {
        @RealObject SupportMapFragment real;

        /** Asks the real fragment (which never calls back here), then hands the stand-in map over. */
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            reflector(FragmentReflector.class, real).getMapAsync(callback);
            new Handler(Looper.getMainLooper()).post(() -> {
                // the map is drawn by the renderer: the fragment's "no Play services" placeholder goes
                if (real.getView() instanceof ViewGroup) ((ViewGroup) real.getView()).removeAllViews();
                lastMap = new StandInRenderer();
                callback.onMapReady(lastMap.map);
            });
        }
    }

    @ForType(SupportMapFragment.class)
    interface FragmentReflector {
        @Direct
        void getMapAsync(OnMapReadyCallback callback);
    }
}
