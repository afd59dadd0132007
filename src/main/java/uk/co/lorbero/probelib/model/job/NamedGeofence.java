/*
 * ExGeofence with an added name; the other values are passed unchanged to the parent constructor.
 */
package uk.co.lorbero.probelib.model.job;

public class NamedGeofence extends ExGeofence {

    private String name;

    public NamedGeofence(String id, double latitude, double longitude, long radius, String name) {
        super(id, latitude, longitude, radius);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
