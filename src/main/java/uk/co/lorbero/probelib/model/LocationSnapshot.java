/*
 * Converts an Android Location into a plain object with boxed fields and back again. It keeps only
 * latitude, longitude, accuracy, provider and time, so any other data on the Location is not
 * carried over.
 */
package uk.co.lorbero.probelib.model;

import android.location.Location;

public class LocationSnapshot {
    private Double longitude;
    private Double latitude;
    private Float accuracy;
    private String provider;
    private Long time;

    public LocationSnapshot(double latitude, double longitude, float accuracy, String provider, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.provider = provider;
        this.time = time;
    }

    /**
     * Returns null for a null input and when reading the Location throws.
     */
    public static LocationSnapshot fromLocation(Location loc) {
        if (loc != null) {
            try {
                return new LocationSnapshot(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy(), loc.getProvider(), loc.getTime());
            } catch (Exception ex) {
                return null;
            }
        } else return null;
    }

    public Location toLocation() {
        try {

            // The boxed fields can be null, for example when an object was built without them; any
            // missing field makes this return null rather than a partly filled Location.
            if (latitude == null || longitude == null || accuracy == null || provider == null || time == null) {
                return null;
            }

            // The provider name is carried into the rebuilt Location.
            Location loc = new Location(provider);
            loc.setLatitude(latitude);
            loc.setLongitude(longitude);
            loc.setAccuracy(accuracy);
            loc.setTime(time);
            return loc;
        } catch (Exception ex) {
            return null;
        }
    }
}
