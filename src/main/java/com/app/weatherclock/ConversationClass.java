package com.app.weatherclock;

import android.content.Context;

/**
 * Unit and text conversions for display. The server sends temperatures in Fahrenheit and wind speeds in miles
 * per hour; results are rounded to whole numbers.
 */
public class ConversationClass {

    public int toCelsius(String fahrenheit, Context context) {
        return (int) Math.round((Double.parseDouble(fahrenheit) - 32) * 5 / 9);
    }

    public int toFahrenheit(String fahrenheit, Context context) {
        return (int) Math.round(Double.parseDouble(fahrenheit));
    }

    public int toKM(String mph) {
        return (int) Math.round(Double.parseDouble(mph) * 1.609344);
    }

    public int toMile(String mph) {
        return (int) Math.round(Double.parseDouble(mph));
    }

    /**
     * Writes a city name with the Persian letters: the seed names use Arabic yeh and kaf in places.
     */
    public String correctName(String name) {
        if (name == null)
            return null;
        return name.replace('\u064A', '\u06CC').replace('\u0643', '\u06A9');
    }
}
