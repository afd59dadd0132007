package com.app.weatherclock.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.StandInRenderer;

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

    @Implements(GoogleApiAvailability.class)
    public static class Available {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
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
