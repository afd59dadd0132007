/*
 * Gson-mapped circle from a job's testAreas list, holding a centre latitude and longitude and a
 * whole-number radius. It has the same shape as IgnoreArea but is a separate type, and absent keys
 * default to 0.
 */
package uk.co.lorbero.probelib.model.job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestArea {
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("radius")
    @Expose
    private long radius;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getRadius() {
        return radius;
    }
}
