/*
 * Holds a station's id, name, index and coordinates as strings, the same fields as AqiData without
 * alert and date.
 */
package com.app.weatherclock;

public class AqiMapData {

    public String name;
    public String aqi;
    public String id;
    public String lat;
    public String lng;

    public AqiMapData(){

    }

    public AqiMapData(String id, String name, String aqi, String lat, String lng) {
        this.id = id;
        this.name = name;
        this.aqi = aqi;
        this.lat = lat;
        this.lng = lng;
    }

}
