package com.app.weatherclock;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class containing all weather data fetch methods
 */
public class WeatherClass {

    /**
     * Static, so one non-fair lock is shared by every WeatherClass instance and serializes all
     * stored-json reads made through fetchWJson.
     */
    public static Lock lock = new ReentrantLock(false);
    public ArrayList<String> cityinfo = new ArrayList<>();
    public ArrayList<String> locations = new ArrayList<>();
    public String weatherjson, latitude, longitude;

    /**
     * Handles weather API fetching requests
     * @param context The context of the caller
     * @param location The location to fetch data for
     * @param newcity 1 when the city is new, so ApiClass adds it to the saved locations
     */
    public void updateCity(Context context, String location, int newcity) {
        // A new ApiClass is made per request, and nothing is returned here; the fetched data is
        // not read back by this method.
        ApiClass apiHandler = new ApiClass();
        apiHandler.getWeather(context, location, newcity);
    }

    /**
     * Fetches data from the database to fulfill weather requests (fetches weather json raw file)
     * @param context The context of the caller
     * @param location The location to fetch data for
     */
    public String fetchWJson(Context context, String location){

        // Unlock sits in finally so an exception from the database read cannot leave the shared
        // lock held and block every later fetch.
        lock.lock();
        try {
            DatabaseClass database = new DatabaseClass();
            weatherjson = database.cityJson(context, location); //fetch json data for the city from database
        } finally {
            lock.unlock();
        }
        return weatherjson;
    }




    /**
     * Gets current weather data
     * @param context The context of the caller
     * @param location The location to fetch data for
     * @return (ArrayList of) current weather data, or null if no json is stored
     */
    public ArrayList<String> getCurrentWeather(Context context, String location) {

        // Each getter overwrites the weatherjson field, so it holds the json of the most recent
        // location fetched by this instance.
        weatherjson = fetchWJson(context, location);

        // A null here means no json is stored for the location; callers get null rather than an
        // empty list and must check for it.
        if (weatherjson != null) {
            jsonClass jsonParse = new jsonClass();
            return jsonParse.getCurrentData(context, weatherjson);     //gets current weather data
        }
        return null;
    }

    /**
     * Gets hourly weather data
     * @param context The context of the caller
     * @param location The location to fetch data for
     * @param forecast Forecast index passed to the json parser
     * @return (ArrayList of) hourly weather data, or null if no json is stored
     */
    public ArrayList<String> getHourlyWeather (Context context, String location, int forecast) {

        weatherjson = fetchWJson(context, location);

        if (weatherjson != null) {
            jsonClass jsonParse = new jsonClass();
            return jsonParse.getHourlyData(context, weatherjson, forecast); //gets hourly weather data
        }
        return null;
    }

    /**
     * Gets the first hourly weather data
     * @param context The context of the caller
     * @param location The location to fetch data for
     * @param forecast Forecast index passed to the json parser
     * @return (ArrayList of HourData) hourly weather data, or null if no json is stored
     */
    public ArrayList<HourData> getFirstHour (Context context, String location, int forecast) {

        weatherjson = fetchWJson(context, location);
        if (weatherjson != null) {
            jsonClass jsonParse = new jsonClass();
            return jsonParse.getFirstHour(context, weatherjson, forecast);
        }
        return null;
    }

    /**
     * Gets the first weekly weather data
     * @param context The context of the caller
     * @param location The location to fetch data for
     * @param forecast Forecast index passed to the json parser
     * @return (ArrayList) first daily data, or null if no json is stored
     */
    public ArrayList<String> getFirstWeek (Context context, String location, int forecast) {

        weatherjson = fetchWJson(context, location);
        if (weatherjson != null) {
            jsonClass jsonParse = new jsonClass();
            return jsonParse.getFirstWeek(context, weatherjson, forecast);
        }
        return null;
    }

    /**
     * Gets weekly weather data
     * @return (ArrayList) daily data, or null if no json is stored
     */
    public ArrayList<String> getWeeklyWeather (Context context, String location, int forecast) {
        jsonClass jsonParse;
        weatherjson = fetchWJson(context, location);
        if (weatherjson != null) {
            jsonParse = new jsonClass();
            return jsonParse.getWeeklyData(context, weatherjson, forecast); //gets daily weather data
        }
        return null;
    }

    public ArrayList<String> getLocations (Context context) {

        DatabaseClass database = new DatabaseClass();
        // Replaces the locations field with the database's list, so the field reflects only the
        // latest call.
        locations = database.getLocations(context);
        return locations;
    }
}
