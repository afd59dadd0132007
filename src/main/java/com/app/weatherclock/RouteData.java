package com.app.weatherclock;

/**
 * One entry of a route reply (jsonClass.getRouteData): the summary entry keeps the distance text in fa_name and
 * the duration text in wrt_initial_time_fa, every other entry is a point on the road with its weather.
 */
public class RouteData {

    public int id;
    public boolean is_alert;
    public String fa_name, wrt_initial_time_fa, end_lat, end_lng, point_human_time;
    public String w_summary_fa, w_icon, w_temperature, w_humidity, w_windSpeed;

    public RouteData() {
    }
}
