/*
 * Stand-in for the Raykaad ad SDK's entry class (com.raykaad.Raykaad, not served by any registry here): a
 * plain stand-in that lets the screens run. It takes no listeners, so nothing waits on it. cachePopup readies
 * a popup at once and showPopup uses it up; cacheVideo readies a video asynchronously on the main thread,
 * isReadyVideo tells whether one is ready and showVideo uses it up. Nothing is readied without a network
 * connection. Neither show opens a window. No request goes to any server.
 */
package com.raykaad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class Raykaad {

    private static boolean popupReady;
    private static boolean videoReady;

    public static void cachePopup(Activity activity) {
        popupReady = hasNetwork(activity);
    }

    public static void showPopup(Activity activity) {
        popupReady = false;
    }

    public static void cacheVideo(Activity activity) {
        final boolean loaded = hasNetwork(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                videoReady = loaded;
            }
        });
    }

    public static boolean isReadyVideo(Activity activity) {
        return videoReady;
    }

    public static void showVideo(Activity activity) {
        videoReady = false;
    }

    private static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
