package com.app.weatherclock;

/**
 * One place found by the search or the location lookup: its display name and its latitude and
 * longitude as the server wrote them. The city key is built from them as lat + "and" + lng.
 */
public class NatLocations {
    String locname;
    String lat;
    String lng;

    public void add(String locname, String lat, String lng) {
        this.locname = locname;
        this.lat = lat;
        this.lng = lng;
    }

    public String getLocname() {
        return locname;
    }

    public String getlat() {
        return lat;
    }

    public String getlng() {
        return lng;
    }
}
