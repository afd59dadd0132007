/*
 * Holds one station's reading as strings; AqiAdapter reads id, name and aqi, while alert, date and
 * coordinates are carried alongside.
 */
package com.app.weatherclock;

public class AqiData {

    public String name;
    public String aqi;
    public String id;
    public Boolean alert;
    public String date;
    public String lat;
    public String lng;

    public AqiData(){

    }

    public AqiData(String id, String name, String aqi, Boolean alert, String date, String lat, String lng) {
        this.id = id;
        this.name = name;
        this.aqi = aqi;
        this.alert = alert;
        this.date = date;
        this.lat = lat;
        this.lng = lng;
    }

}
