/*
 * Stand-in for the Magnet ad SDK's interstitial (com.magnetadservices.sdk.MagnetInterstitialAd, not served by
 * any registry here): a plain stand-in that lets the screens run. create() only keeps the context (the app
 * calls it in a field initialiser, before the activity is attached). load() marks the ad ready, on the main
 * thread, unless the zone id is empty or there is no network connection; show() shows nothing and uses the
 * ad up. No request goes to any server.
 */
package com.magnetadservices.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class MagnetInterstitialAd {

    private final Context context;
    private boolean ready;

    private MagnetInterstitialAd(Context context) {
        this.context = context;
    }

    public static MagnetInterstitialAd create(Context context) {
        return new MagnetInterstitialAd(context);
    }

    public void load(String zoneId) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean loaded = zoneId != null && !zoneId.isEmpty() && info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = loaded;
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show() {
        ready = false;
    }
}
