/*
 * Stand-in for the Magnet ad SDK's mobile banner (com.magnetadservices.sdk.MagnetMobileBannerAd, not served by
 * any registry here): a plain stand-in that lets the screens run. load() answers asynchronously on the main
 * thread: onFail for an empty unit id or without a network connection, otherwise it puts a placeholder view
 * with the word "Ad" into the container, shows the container and calls onReceive. A screen (the container's
 * context) that has already had a failure gets no answer to a further load that would fail again, so a
 * fallback chain that names Magnet again (showAlternateAd) ends. No request goes to any server.
 */
package com.magnetadservices.sdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class MagnetMobileBannerAd {

    /** Error code of a load that got no ad. */
    private static final int NO_AD = 204;

    /** Screens (container contexts) that have had a failure. */
    private static final Map<Context, Boolean> failedOn = new WeakHashMap<Context, Boolean>();

    private final Context context;
    private MagnetAdLoadListener listener;

    private MagnetMobileBannerAd(Context context) {
        this.context = context;
    }

    public static MagnetMobileBannerAd create(Context context) {
        return new MagnetMobileBannerAd(context);
    }

    public void setAdLoadListener(MagnetAdLoadListener listener) {
        this.listener = listener;
    }

    public void load(final String unitId, final FrameLayout container) {
        final Context screen = container.getContext();
        final boolean noAd = unitId == null || unitId.isEmpty() || !hasNetwork(context);
        if (noAd && failedOn.containsKey(screen))
            return;
        if (noAd)
            failedOn.put(screen, Boolean.TRUE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noAd) {
                    if (listener != null)
                        listener.onFail(NO_AD, "No ad for unit " + unitId);
                    return;
                }
                float density = screen.getResources().getDisplayMetrics().density;
                TextView banner = new TextView(screen);
                banner.setText("Ad");
                banner.setGravity(Gravity.CENTER);
                banner.setTextColor(Color.DKGRAY);
                banner.setBackgroundColor(Color.LTGRAY);
                container.addView(banner, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
                container.setVisibility(View.VISIBLE);
                if (listener != null)
                    listener.onReceive();
            }
        });
    }

    private static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
