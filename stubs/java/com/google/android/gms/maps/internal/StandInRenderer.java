package com.google.android.gms.maps.internal;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the map renderer that Google Play services hands to play-services-maps on a device (this host has
 * no Play services, so SupportMapFragment.getMapAsync never calls back). A plain renderer: a GoogleMap over a
 * delegate that keeps the markers added and the camera position set, with the camera-update and bitmap-descriptor
 * factories the map calls need. Every other map call does nothing.
 */
public final class StandInRenderer implements InvocationHandler {
    /** The markers added, in order. */
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    /** The camera position last moved or animated to. */
    public CameraPosition camera;
    /** The map to hand to OnMapReadyCallback.onMapReady. */
    public final GoogleMap map;

    public StandInRenderer() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, new Factories()));
        BitmapDescriptorFactory.zza(proxy(zze.class, new Factories()));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this));
    }

    @Override
    public Object invoke(Object self, Method m, Object[] args) {
        String name = m.getName();
        if (name.equals("addMarker")) {
            markers.add((MarkerOptions) args[0]);
        } else if (name.equals("moveCamera") || name.startsWith("animateCamera")) {
            camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
        } else if (name.equals("getCameraPosition")) {
            return camera;
        }
        return none(m.getReturnType());
    }

    /** Camera updates carry the camera position they lead to; bitmap descriptors carry their bitmap. */
    static final class Factories implements InvocationHandler {
        @Override
        public Object invoke(Object self, Method m, Object[] args) {
            if (m.getName().equals("newLatLngZoom")) {
                return ObjectWrapper.wrap(CameraPosition.fromLatLngZoom((LatLng) args[0], (Float) args[1]));
            }
            if (m.getName().equals("newLatLng")) {
                return ObjectWrapper.wrap(CameraPosition.fromLatLngZoom((LatLng) args[0], 0));
            }
            if (m.getName().equals("newCameraPosition")) return ObjectWrapper.wrap(args[0]);
            if (m.getReturnType() == IObjectWrapper.class) return ObjectWrapper.wrap(args == null ? null : args[0]);
            return none(m.getReturnType());
        }
    }

    static <T> T proxy(Class<T> type, InvocationHandler h) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h));
    }

    static Object none(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        return null;
    }
}
