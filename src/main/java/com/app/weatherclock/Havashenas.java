package com.app.weatherclock;

import android.app.Application;
import android.util.Log;

/**
 * The application object (named in the manifest). Screens reach it through getInstance() to record events;
 * events are written to the local log.
 */
public class Havashenas extends Application {

    private static Havashenas instance;

    /**
     * Counts MainActivity's clock ticks; screens reset it to 0.
     */
    public static int runningCounter = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Havashenas getInstance() {
        return instance;
    }

    public void trackEvent(String category, String action, String label) {
        Log.i("Havashenas", category + " | " + action + " | " + label);
    }
}
