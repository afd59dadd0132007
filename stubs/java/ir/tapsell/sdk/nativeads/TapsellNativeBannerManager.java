/*
 * Stand-in for the Tapsell SDK's native banner manager (ir.tapsell.sdk.nativeads.TapsellNativeBannerManager,
 * not served by any registry here): a plain stand-in that lets the screens run. The Builder inflates the
 * app's template into the parent view (hidden). getAd answers asynchronously on the main thread: onFailed
 * for an empty zone id or without a network connection, otherwise onResponse with one ad id. A screen that
 * has already had a failure from getAd gets no answer to a further request that would fail again, so a
 * fallback chain that names Tapsell again (showAlternateAd) ends. bindAd fills the template's title with the
 * word "Ad" and shows it. No request goes to any server.
 */
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import ir.tapsell.sdk.AdRequestCallback;

public class TapsellNativeBannerManager {

    /** Screens (contexts) that have had a failure from getAd. */
    private static final Map<Context, Boolean> failedOn = new WeakHashMap<Context, Boolean>();

    private static int nextAdId = 1;

    public static void getAd(final Context context, final String zoneId, final AdRequestCallback callback) {
        final boolean noAd = zoneId == null || zoneId.isEmpty() || !hasNetwork(context);
        if (noAd && failedOn.containsKey(context))
            return;
        if (noAd)
            failedOn.put(context, Boolean.TRUE);
        final String adId = zoneId + "-" + (nextAdId++);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noAd)
                    callback.onFailed(zoneId == null || zoneId.isEmpty() ? "No ad in zone" : "No network");
                else
                    callback.onResponse(new String[]{adId});
            }
        });
    }

    public static void bindAd(Context context, TapsellNativeBannerViewManager manager, String zoneId, String adId) {
        View view = manager.adView;
        String pkg = context.getPackageName();
        for (String name : new String[]{"tapsell_nativead_title", "tapsell_nativead_cta"}) {
            View text = view.findViewById(context.getResources().getIdentifier(name, "id", pkg));
            if (text instanceof TextView)
                ((TextView) text).setText("Ad");
        }
        view.setVisibility(View.VISIBLE);
        manager.parent.setVisibility(View.VISIBLE);
    }

    private static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class Builder {

        private ViewGroup parent;
        private int contentTemplate;
        private int appInstallationTemplate;

        public Builder setParentView(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder setContentViewTemplate(int layout) {
            this.contentTemplate = layout;
            return this;
        }

        public Builder setAppInstallationViewTemplate(int layout) {
            this.appInstallationTemplate = layout;
            return this;
        }

        /** Inflates the content template into the parent, hidden until an ad is bound. */
        public TapsellNativeBannerViewManager inflateTemplate(Context context) {
            View view = LayoutInflater.from(context).inflate(contentTemplate, parent, false);
            view.setVisibility(View.GONE);
            parent.addView(view);
            return new TapsellNativeBannerViewManager(parent, view);
        }
    }
}
