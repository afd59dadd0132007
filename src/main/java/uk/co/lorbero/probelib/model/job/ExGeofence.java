/*
 * Circular area given by an id, centre latitude and longitude, and a whole-number radius. Its
 * values are fixed at construction and exposed through getters only.
 */
package uk.co.lorbero.probelib.model.job;

public class ExGeofence {
    private String id;
    private double latitude;
    private double longitude;
    private long radius;

    /**
     * Leaves id null and all numbers at 0.
     */
    public ExGeofence() {

    }

    public ExGeofence(String id, double latitude, double longitude, long radius) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        // Prints the coordinates under the short labels lat and lon.
        return "ExGeofence{" +
                "id='" + id + '\'' +
                ", lat=" + latitude +
                ", lon=" + longitude +
                ", radius=" + radius +
                '}';
    }
}
