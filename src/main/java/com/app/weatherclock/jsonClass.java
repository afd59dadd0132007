/*
 * Parses JSON text from weather, air-quality, route, notification and market responses into lists
 * and strings for the rest of the app. Most results go into instance list fields, and each call on
 * the same instance appends to what earlier calls added. Of these lists only hourly_info is ever
 * cleared, and getCurrentData, getHourlyData and getWeeklyData all return that one list object.
 * The forecast readers turn each entry's "time" into an hour or day of month in the timezone from
 * PrefClass.getCurrentTimezone, then match it against a wanted value, filling gaps with fixed
 * placeholder values. JSON errors are printed and swallowed, so callers get whatever was built
 * before the failure.
 */
package com.app.weatherclock;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jsonClass {

    /**
     * Scratch string reused by nearly every method for intermediate JSON text. getCurrentData with
     * an event and getNotifType return its value, so if their parse fails they return what an
     * earlier call left here. If nothing was ever stored, String.valueOf turns the null into the
     * text "null".
     */
    public String jsonData;
    /**
     * Holds the time string of the entry being compared in the inner loops of getHourlyData and
     * getWeeklyData.
     */
    public String jsonData2;
    /**
     * Filled by getFirstWeek with three strings per day (max, min, icon). It is appended to and
     * never cleared.
     */
    public ArrayList<String> hourlydata_temp = new ArrayList<String>();
    /**
     * Result list shared by getCurrentData (three values) and by getHourlyData and getWeeklyData
     * (four values). Each clears it before writing, so a list a caller got earlier changes when
     * any of these methods runs again.
     */
    public ArrayList<String> hourly_info = new ArrayList<String>();
    /**
     * getFirstHour appends its twelve or more HourData entries here, after those of earlier calls.
     */
    public ArrayList<HourData> hourly_info_data = new ArrayList<HourData>();
    public ArrayList<String> weeklydata_temp = new ArrayList<String>();
    /**
     * Result lists of the AQI and route parsers. Each parser appends to its own list and returns
     * it, so repeated calls on one instance accumulate entries.
     */
    ArrayList<String> provinces = new ArrayList<String>();
    ArrayList<AqiData> stations = new ArrayList<AqiData>();
    ArrayList<AqiMapData> map_stations = new ArrayList<AqiMapData>();
    ArrayList<RouteData> route = new ArrayList<RouteData>();

    /**
     * Expects an object whose every value is an array of stations, and flattens all groups into
     * map_stations. Null array slots are skipped. A null data returns the list unchanged. A
     * station missing any of the five keys throws, which ends all parsing but keeps the stations
     * already added.
     */
    public ArrayList<AqiMapData> getAQIMapStations(Context context, String data) {
        if (data != null) {
            try {
                JSONObject root = new JSONObject(data);
                Iterator<String> arrayList = root.keys();
                if (arrayList != null) {
                    while (arrayList.hasNext()) {
                        String currentDynamicKey = arrayList.next();
                        // The group's value is read as text and then reparsed as an array on the
                        // next line.
                        String stationsJson = root.getString(currentDynamicKey);
                        JSONArray jsonArrayInsider = new JSONArray(stationsJson);
                        for (int k = 0; k < jsonArrayInsider.length(); k++) {
                            if (jsonArrayInsider.isNull(k)) continue;
                            JSONObject station = jsonArrayInsider.getJSONObject(k);
                            AqiMapData data4 = new AqiMapData();
                            data4.id = station.getString("StationId");
                            data4.name = station.getString("StationName_Fa");
                            data4.aqi = station.getString("AQI");
                            data4.lat = station.getString("Latitude");
                            data4.lng = station.getString("Longitude");
                            map_stations.add((data4));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map_stations;
    }

    /**
     * Adds one entry per top-level key; getAQIStations takes such a key as its province argument.
     */
    public ArrayList<String> getAQIProvinces(Context context, String data) {
        if (data != null) {
            try {
                JSONObject root = new JSONObject(data);
                Iterator<String> arrayList = root.keys();
                if (arrayList != null) {
                    while (arrayList.hasNext()) {
                        String currentDynamicKey = arrayList.next();
                        provinces.add(currentDynamicKey);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return provinces;
    }

    /**
     * Reads only the station array stored under the given province key. A null data or province,
     * or a missing province key, adds nothing and returns the list as it was.
     */
    public ArrayList<AqiData> getAQIStations(Context context, String data, String province) {
        if (data != null && province != null) {
            try {
                JSONObject root = new JSONObject(data);
                String stationsJson = root.getString(province);
                JSONArray jsonArray = new JSONArray(stationsJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.isNull(i)) continue;
                    JSONObject station = jsonArray.getJSONObject(i);
                    AqiData data2 = new AqiData();
                    data2.id = station.getString("StationId");
                    data2.name = station.getString("StationName_Fa");
                    data2.aqi = station.getString("AQI");
                    // The alert flag is not in the JSON; every parsed station starts with it
                    // false.
                    data2.alert = false;
                    data2.date = station.getString("Date_Shamsi");
                    data2.lat = station.getString("Latitude");
                    data2.lng = station.getString("Longitude");
                    stations.add(data2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stations;
    }

    /**
     * Entry 0 of route_data is a summary, and the remaining entries are waypoints with a nested
     * weather_data object. A null element makes the method return null at once, though items
     * already added stay in route. Integer.parseInt on id can throw NumberFormatException, which
     * the JSONException handler does not catch.
     */
    public ArrayList<RouteData> getRouteData(Context context, String data) {
        try {
            JSONObject root = new JSONObject(data);
            jsonData = root.getString("route_data");
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.isNull(i)) return null;
                if (i == 0) {
                    // the first entry holds the route summary
                    JSONObject item = jsonArray.getJSONObject(i);
                    RouteData route_item = new RouteData();
                    // The summary entry reuses fa_name and wrt_initial_time_fa to carry the
                    // distance and duration texts.
                    route_item.fa_name = item.get("distance_text").toString();
                    route_item.wrt_initial_time_fa = item.get("duration_text").toString();
                    route.add(route_item);
                } else {
                    JSONObject item = jsonArray.getJSONObject(i);
                    RouteData route_item = new RouteData();
                    route_item.id = Integer.parseInt(item.get("id").toString());
                    route_item.fa_name = item.get("fa_name").toString();
                    route_item.wrt_initial_time_fa = item.get("wrt_initial_time_fa").toString();
                    route_item.end_lat = item.get("end_lat").toString();
                    route_item.end_lng = item.get("end_lng").toString();
                    route_item.point_human_time = item.get("point_human_time").toString();
                    route_item.is_alert = false;
                    // Each weather value does its own lookup of weather_data; a missing key there
                    // throws and ends the loop with the waypoints read so far.
                    route_item.w_summary_fa = item.getJSONObject("weather_data").get("w_summary_fa").toString();
                    route_item.w_icon = item.getJSONObject("weather_data").get("w_icon").toString();
                    route_item.w_temperature = item.getJSONObject("weather_data").get("w_temperature").toString();
                    route_item.w_humidity = item.getJSONObject("weather_data").get("w_humidity").toString();
                    route_item.w_windSpeed = item.getJSONObject("weather_data").get("w_windSpeed").toString();
                    route.add(route_item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return route;
    }

    /**
     * Fetches stored city JSON for coord through DatabaseClass.cityJson and returns its "timezone"
     * field. Returns null when the lookup gives null. Any exception is printed and swallowed.
     */
    public String getTimezone(Context context, String coord) {
        String result = null;
        try {
            DatabaseClass db = new DatabaseClass();
            result = db.cityJson(context, coord);
            if (result != null) {
                JSONObject cityJson = new JSONObject(result);
                String offset = cityJson.getString("timezone");
                result = offset;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the field named by event from the "currently" object, as text.
     */
    public String getCurrentData(Context context, String data, String event) {
        try {
            JSONObject root = new JSONObject(data);
            JSONObject currently = root.getJSONObject("currently");
            jsonData = currently.getString(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonData);
    }

    /**
     * Looks among the first 24 hourly entries for the one whose local hour equals the current
     * local hour. Both hours are formatted with "HH" in the PrefClass timezone. A match that has
     * temperature, windSpeed and humidity stores those three and stops the scan. A match without
     * them stores three zeros and the scan continues. If nothing matches, hourly_info keeps what
     * an earlier call left in it.
     */
    public ArrayList<String> getCurrentData(Context context, String data) {
        try {
            PrefClass prefClass = new PrefClass();
            JSONObject root = new JSONObject(data);
            jsonData = root.getString("hourly");
            JSONObject hourly = new JSONObject(jsonData);
            jsonData = hourly.getString("data");
            // The calendar's own zone has no effect here. getTime yields an instant, and
            // localFormat applies its own zone when formatting it.
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat localFormat = new SimpleDateFormat("HH");
            localFormat.setTimeZone(TimeZone.getTimeZone(prefClass.getCurrentTimezone(context)));
            int currentHour = Integer.parseInt(localFormat.format(now.getTime()));
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int j = 0; j < 24; j++) {
                // Android's org.json isNull is also true for an index past the array end, so a
                // short array yields the placeholder time string instead of throwing.
                if (!jsonArray.isNull(j)) {
                    JSONObject entry = jsonArray.getJSONObject(j);
                    jsonData = entry.getString("time");
                } else {
                    jsonData = "1302413019000";
                }
                // The time text is parsed as a whole number and multiplied by 1000 to build the
                // Date. A non-numeric value throws NumberFormatException, which escapes the
                // JSONException handler.
                long seconds = Long.parseLong(jsonData);
                Date entryDate = new java.util.Date(seconds * 1000);
                Calendar entryCalendar = DateToCalendar(entryDate);
                int hour = Integer.parseInt(localFormat.format(entryCalendar.getTime()));
                // For example, at 14:20 local time an entry whose time formats to "14" is the
                // match.
                if (hour == currentHour) {
                    if (!jsonArray.isNull(j)) {
                        JSONObject forecast = jsonArray.getJSONObject(j);
                        if (forecast.has("temperature") && forecast.has("windSpeed") && forecast.has("humidity")) {
                            hourly_info.clear();
                            hourly_info.add(forecast.getString("temperature"));
                            hourly_info.add(forecast.getString("windSpeed"));
                            hourly_info.add(forecast.getString("humidity"));
                            break;
                        } else {
                            hourly_info.clear();
                            hourly_info.add("0");
                            hourly_info.add("0");
                            hourly_info.add("0");
                        }
                    } else {
                        hourly_info.clear();
                        hourly_info.add("0");
                        hourly_info.add("0");
                        hourly_info.add("0");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hourly_info;
    }

    /**
     * Finds the current-hour entry the same way getCurrentData does, then scans 24 entries from
     * there for one whose local hour equals time. On a hit it returns precipProbability,
     * windSpeed, humidity and icon. Each missing, timeless or non-matching entry resets the list
     * to "0", "0", "0", "clear-day", so after a full miss the caller gets those defaults.
     */
    public ArrayList<String> getHourlyData(Context context, String data, int time) {
        PrefClass prefClass = new PrefClass();
        try {
            JSONObject root = new JSONObject(data);
            jsonData = root.getString("hourly");
            JSONObject hourly = new JSONObject(jsonData);
            jsonData = hourly.getString("data");
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // setTimeZone changes only the calendar's fields, not its instant, so currentHour
            // still comes from localFormat's zone.
            now.setTimeZone(TimeZone.getTimeZone(prefClass.getCurrentTimezone(context)));
            SimpleDateFormat localFormat = new SimpleDateFormat("HH");
            localFormat.setTimeZone(TimeZone.getTimeZone(prefClass.getCurrentTimezone(context)));
            int currentHour = Integer.parseInt(localFormat.format(now.getTime()));
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int j = 0; j < 24; j++) {
                if (!jsonArray.isNull(j)) {
                    JSONObject entry = jsonArray.getJSONObject(j);
                    jsonData = entry.getString("time");
                } else {
                    jsonData = "1302413019000";
                }
                long seconds = Long.parseLong(jsonData);
                Date entryDate = new java.util.Date(seconds * 1000);
                Calendar entryCalendar = DateToCalendar(entryDate);
                int hour = Integer.parseInt(localFormat.format(entryCalendar.getTime()));
                if (hour == currentHour) {
                    // Example: the current hour 14 is found at j=2 and time is 17. k then runs
                    // from 2 to 25, and the method returns at the entry formatted as "17",
                    // normally k=5.
                    for (int k = j; k < j + 24; k++) {
                        if (!jsonArray.isNull(k)) {
                            JSONObject forecast = jsonArray.getJSONObject(k);
                            if (forecast.has("time")) {
                                jsonData2 = forecast.getString("time");
                                long forecastSeconds = Long.parseLong(jsonData2);
                                Date forecastDate = new java.util.Date(forecastSeconds * 1000);
                                Calendar forecastCalendar = DateToCalendar(forecastDate);
                                int hour_forecast = Integer.parseInt(localFormat.format(forecastCalendar.getTime()));
                                if (hour_forecast == time) {
                                    hourly_info.clear();
                                    hourly_info.add(forecast.getString("precipProbability"));
                                    hourly_info.add(forecast.getString("windSpeed"));
                                    hourly_info.add(forecast.getString("humidity"));
                                    hourly_info.add(forecast.getString("icon"));
                                    // Returning here keeps later non-matching entries from
                                    // resetting the list to defaults.
                                    return hourly_info;
                                } else {
                                    hourly_info.clear();
                                    hourly_info.add("0");
                                    hourly_info.add("0");
                                    hourly_info.add("0");
                                    hourly_info.add("clear-day");
                                }
                            } else {
                                hourly_info.clear();
                                hourly_info.add("0");
                                hourly_info.add("0");
                                hourly_info.add("0");
                                hourly_info.add("clear-day");
                            }
                        } else {
                            hourly_info.clear();
                            hourly_info.add("0");
                            hourly_info.add("0");
                            hourly_info.add("0");
                            hourly_info.add("clear-day");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hourly_info;
    }

    /**
     * Finds the first of the first 12 hourly entries whose local hour equals time, then builds
     * twelve HourData objects from that index on. Null or incomplete entries become placeholder
     * objects with "32", "clear-day" and the fixed time string. If no entry matches, twelve
     * placeholders are added and setUpdate gets 1; after a successful read it gets 0.
     */
    public ArrayList<HourData> getFirstHour(Context context, String data, int time) {
        PrefClass prefClass = new PrefClass();
        int firstHourIndex = -1;
        int isUpdated = -1; // set to the first hour index once a placeholder entry was added
        try {
            JSONObject root = new JSONObject(data);
            jsonData = root.getString("hourly");
            JSONObject hourly = new JSONObject(jsonData);
            jsonData = hourly.getString("data");
            JSONArray jsonArray = new JSONArray(jsonData);
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat localFormat = new SimpleDateFormat("HH");
            localFormat.setTimeZone(TimeZone.getTimeZone(prefClass.getCurrentTimezone(context)));
            for (int k = 0; k < 12; k++) {
                if (!jsonArray.isNull(k)) {
                    JSONObject entry = jsonArray.getJSONObject(k);
                    jsonData = entry.getString("time");
                } else {
                    jsonData = "1302413019000";
                }
                long seconds = Long.parseLong(jsonData);
                Date entryDate = new java.util.Date(seconds * 1000);
                Calendar entryCalendar = DateToCalendar(entryDate);
                int hour = Integer.parseInt(localFormat.format(entryCalendar.getTime()));
                if (hour == time) {
                    firstHourIndex = k;
                    break;
                }
            }
            if (firstHourIndex != -1) {
                // Example: a match at index 5 reads indices 5 to 16. Indices past the array end
                // count as null and become placeholders rather than errors.
                for (int j = firstHourIndex; j < firstHourIndex + 12; j++) {
                    HourData hourData = new HourData();
                    if (!jsonArray.isNull(j)) {
                        JSONObject forecast = jsonArray.getJSONObject(j);
                        // getString throws when "time" is absent, so such an entry ends the loop
                        // through the handler below instead of taking the else branch.
                        if (forecast.has("temperature") && forecast.has("icon") && !forecast.getString("time").equals("")) {
                            if (forecast.getString("temperature") != null && !forecast.getString("temperature").equals(""))
                                hourData.temp = forecast.getString("temperature");
                            else
                                hourData.temp = "32";
                            if (forecast.getString("icon") != null && !forecast.getString("icon").equals(""))
                                hourData.icon = forecast.getString("icon");
                            else
                                hourData.icon = "clear-day";
                            if (forecast.getString("time") != null && !forecast.getString("time").equals(""))
                                hourData.time = forecast.getString("time");
                            else
                                hourData.time = "1302413019000";
                            hourly_info_data.add(hourData);
                        } else {
                            hourData.temp = "32";
                            hourData.icon = "clear-day";
                            hourData.time = "1302413019000";
                            hourly_info_data.add(hourData);
                            isUpdated = firstHourIndex;
                        }
                    } else {
                        hourData.temp = "32";
                        hourData.icon = "clear-day";
                        hourData.time = "1302413019000";
                        hourly_info_data.add(hourData);
                        isUpdated = firstHourIndex;
                    }
                }
                // 0 is reported once all twelve entries were added, even when some of them are
                // placeholders.
                prefClass.setUpdate(context, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // without any placeholder entry yet, fall back to the defaults below
            firstHourIndex = isUpdated;
        }
        // no matching hour or unreadable data: fill with default hours
        if (firstHourIndex == -1) {
            // A throw after real entries but before any placeholder leaves firstHourIndex at -1.
            // Twelve defaults then follow the partial entries, giving more than twelve in total.
            prefClass.setUpdate(context, 1);
            for (int k = 0; k < 12; k++) {
                HourData hourData = new HourData();
                hourData.temp = "32";
                hourData.icon = "clear-day";
                hourData.time = "1302413019000";
                hourly_info_data.add(hourData);
            }
        }
        return hourly_info_data;
    }

    /**
     * Starts at the first of the first 7 daily entries whose local day of month equals day_first,
     * then reads 7 days. Every day adds three strings: max, min, icon (a placeholder day "32", "32",
     * "clear-day").
     */
    public ArrayList<String> getFirstWeek(Context context, String data, int day_first) {
        // The day search below works on day of month, so day_first is a value from 1 to 31.
        PrefClass prefClass = new PrefClass();
        int firstDayIndex = -1;
        int isUpdated = -1; // set to the first day index once a placeholder entry was added
        try {
            JSONObject root = new JSONObject(data);
            jsonData = root.getString("daily");
            JSONObject daily = new JSONObject(jsonData);
            jsonData = daily.getString("data");
            JSONArray jsonArray = new JSONArray(jsonData);
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // Days are compared as the two-digit day of month in the PrefClass timezone.
            SimpleDateFormat localFormat = new SimpleDateFormat("dd");
            localFormat.setTimeZone(TimeZone.getTimeZone(prefClass.getCurrentTimezone(context)));
            for (int j = 0; j < 7; j++) {
                if (!jsonArray.isNull(j)) {
                    JSONObject entry = jsonArray.getJSONObject(j);
                    jsonData = entry.getString("time");
                } else {
                    jsonData = "1302413019000";
                }
                long seconds = Long.parseLong(jsonData);
                Date entryDate = new java.util.Date(seconds * 1000);
                Calendar entryCalendar = DateToCalendar(entryDate);
                int day = Integer.parseInt(localFormat.format(entryCalendar.getTime()));
                // Example: for day_first = 5, with entry 1 falling on the 5th local day, reading
                // covers indices 1 to 7. If the array has only seven entries, index 7 becomes a
                // placeholder day.
                if (day == day_first) {
                    firstDayIndex = j;
                    break;
                }
            }
            if (firstDayIndex != -1) {
                for (int k = firstDayIndex; k < firstDayIndex + 7; k++) {
                    if (!jsonArray.isNull(k)) {
                        JSONObject entry = jsonArray.getJSONObject(k);
                        if (entry.has("temperatureMin") && entry.has("temperatureMax") && entry.has("icon")) {
                            // Temperatures pass through Double.parseDouble, so "25" is stored as
                            // "25.0". A non-numeric value throws NumberFormatException, which is
                            // not caught by the JSONException handler.
                            if (entry.getString("temperatureMax") != null && !entry.getString("temperatureMax").equals(""))
                                hourlydata_temp.add(String.valueOf(Double.parseDouble(entry.getString("temperatureMax"))));
                            else
                                hourlydata_temp.add("32");
                            if (entry.getString("temperatureMin") != null && !entry.getString("temperatureMin").equals(""))
                                hourlydata_temp.add(String.valueOf(Double.parseDouble(entry.getString("temperatureMin"))));
                            else
                                hourlydata_temp.add("32");
                            // An empty icon string falls back to "clear", while placeholder days
                            // use "clear-day".
                            if (entry.getString("icon") != null && !entry.getString("icon").equals(""))
                                hourlydata_temp.add(entry.getString("icon"));
                            else
                                hourlydata_temp.add("clear");
                        } else {
                            hourlydata_temp.add("32");
                            hourlydata_temp.add("32");
                            hourlydata_temp.add("clear-day");
                            isUpdated = firstDayIndex;
                        }
                    } else {
                        hourlydata_temp.add("32");
                        hourlydata_temp.add("32");
                        hourlydata_temp.add("clear-day");
                        isUpdated = firstDayIndex;
                    }
                }
                // 0 is reported after the seven days were appended, placeholders included.
                prefClass.setUpdate(context, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // without any placeholder entry yet, fall back to the defaults below
            firstDayIndex = isUpdated;
        }
        // no matching day or unreadable data: fill with default days
        if (firstDayIndex == -1) {
            // Reached when no day matched, or when a throw came before any placeholder day was
            // added; in the second case the defaults follow any days already read.
            prefClass.setUpdate(context, 1);
            // 21 defaults means 7 days of three values each: "32", "32", "clear-day".
            for (int k = 0; k < 21; k++) {
                if (k % 3 != 2)
                    hourlydata_temp.add("32");
                else
                    hourlydata_temp.add("clear-day");
            }
        }
        return hourlydata_temp;
    }

    /**
     * Same scheme as getHourlyData, but by day of month over 8 daily entries. Here `time` is a day
     * of month.
     */
    public ArrayList<String> getWeeklyData(Context context, String data, int time) {
        // today is the current day of month in the PrefClass timezone. The outer loop finds it
        // among the first 8 daily entries, and the inner loop scans 8 entries from there for day
        // time. Example: today 12 found at j=0 and time 14 returns the entry at k=2. The result
        // uses the same four-value layout and defaults as getHourlyData.
        PrefClass prefClass = new PrefClass();
        try {
            JSONObject root = new JSONObject(data);
            jsonData = root.getString("daily");
            JSONObject daily = new JSONObject(jsonData);
            jsonData = daily.getString("data");
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat localFormat = new SimpleDateFormat("dd");
            localFormat.setTimeZone(TimeZone.getTimeZone(prefClass.getCurrentTimezone(context)));
            int today = Integer.parseInt(localFormat.format(now.getTime()));
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int j = 0; j < 8; j++) {
                if (!jsonArray.isNull(j)) {
                    JSONObject entry = jsonArray.getJSONObject(j);
                    jsonData = entry.getString("time");
                } else {
                    jsonData = "1302413019000";
                }
                long seconds = Long.parseLong(jsonData);
                Date entryDate = new java.util.Date(seconds * 1000);
                Calendar entryCalendar = DateToCalendar(entryDate);
                int day = Integer.parseInt(localFormat.format(entryCalendar.getTime()));
                if (day == today) {
                    for (int k = j; k < j + 8; k++) {
                        if (!jsonArray.isNull(k)) {
                            JSONObject forecast = jsonArray.getJSONObject(k);
                            if (forecast.has("time")) {
                                jsonData2 = forecast.getString("time");
                                long forecastSeconds = Long.parseLong(jsonData2);
                                Date forecastDate = new java.util.Date(forecastSeconds * 1000);
                                Calendar forecastCalendar = DateToCalendar(forecastDate);
                                int day_forecast = Integer.parseInt(localFormat.format(forecastCalendar.getTime()));
                                if (day_forecast == time) {
                                    hourly_info.clear();
                                    hourly_info.add(forecast.getString("precipProbability"));
                                    hourly_info.add(forecast.getString("windSpeed"));
                                    hourly_info.add(forecast.getString("humidity"));
                                    hourly_info.add(forecast.getString("icon"));
                                    return hourly_info;
                                } else {
                                    hourly_info.clear();
                                    hourly_info.add("0");
                                    hourly_info.add("0");
                                    hourly_info.add("0");
                                    hourly_info.add("clear-day");
                                }
                            } else {
                                hourly_info.clear();
                                hourly_info.add("0");
                                hourly_info.add("0");
                                hourly_info.add("0");
                                hourly_info.add("clear-day");
                            }
                        } else {
                            hourly_info.clear();
                            hourly_info.add("0");
                            hourly_info.add("0");
                            hourly_info.add("0");
                            hourly_info.add("clear-day");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hourly_info;
    }

    /**
     * Wraps the instant in a Calendar of the default zone. Callers only pass it back through
     * getTime, so that zone never affects their results.
     */
    public static Calendar DateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Maps event to a top-level key, and "content" reads the "description" key. Any other event
     * leaves jsonData untouched and returns its earlier value. A missing key throws, and the
     * earlier value is returned as well.
     */
    public String getNotifType(Context context, String data, String event) {
        try {
            JSONObject root = new JSONObject(data);
            if (event.equals("id")) jsonData = root.getString("id");
            if (event.equals("type")) jsonData = root.getString("type");
            if (event.equals("title")) jsonData = root.getString("title");
            if (event.equals("content")) jsonData = root.getString("description");
            if (event.equals("maxver")) jsonData = root.getString("maxver");
            if (event.equals("minver")) jsonData = root.getString("minver");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonData);
    }

    /**
     * Counts the top-level keys; returns 0 when data cannot be parsed.
     */
    public int getMarketCount(Context context, String data) {
        int len = 0;
        try {
            JSONObject root = new JSONObject(data);
            len = root.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * Builds a new list on each call, unlike the other parsers. For "expired" it returns the
     * single value under that key. Any other event names a key whose value is an object, read into
     * seven strings in order: id, sku, title, desc, type, amount, price. A missing field stops
     * reading and returns the strings gathered so far.
     */
    public ArrayList<String> getMarketData(Context context, String data, String event) {
        ArrayList<String> marketData = new ArrayList<String>();
        try {
            JSONObject root = new JSONObject(data);
            // This read makes a missing event key throw before either branch runs, which leaves
            // the list empty.
            jsonData = root.getString(event);
            if (event.equals("expired")) {
                jsonData = root.getString("expired");
                marketData.add(jsonData);
            } else {
                JSONObject item = new JSONObject(jsonData);
                jsonData = item.getString("id");
                marketData.add(jsonData);
                jsonData = item.getString("sku");
                marketData.add(jsonData);
                jsonData = item.getString("title");
                marketData.add(jsonData);
                jsonData = item.getString("desc");
                marketData.add(jsonData);
                jsonData = item.getString("type");
                marketData.add(jsonData);
                jsonData = item.getString("amount");
                marketData.add(jsonData);
                jsonData = item.getString("price");
                marketData.add(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return marketData;
    }
}
