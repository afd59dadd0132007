/*
 * Plain holder for one hourly forecast entry: icon, temperature and time strings, all public.
 */
package com.app.weatherclock;

public class HourData {

    public String icon;
    public String temp;
    public String time;

    public HourData() {
    }

    public HourData(String icon, String time, String temp) {
        this.icon = icon;
        this.temp = temp;
        this.time = time;
    }
}
