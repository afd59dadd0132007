/*
 * Stand-in for the Tapsell Plus ad SDK's entry class (ir.tapsell.plus.TapsellPlus, not served by any registry
 * here): a plain stand-in that lets the screens run. No request goes to any server.
 * - A request (rewarded video, native banner, 320x50 banner) answers asynchronously on the main thread: error
 *   for an empty zone id or without a network connection, otherwise response().
 * - showAd(activity, zone, listener) plays nothing: for a zone whose video request answered response() it
 *   calls onOpened, onRewarded, onClosed (the ad is then used up); for any other zone onError.
 * - The native banner fills the app's template (from createAdHolder) with the word "Ad"; the 320x50 banner
 *   adds a placeholder view with the word "Ad" to its container.
 * - A screen that has already had an error from a native-banner (or 320x50-banner) request gets no answer to
 *   a further such request that would fail again, so a fallback chain that names the same banner again
 *   (showAlternateAd) ends.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TapsellPlus {

    private static String appKey;

    /** Zones whose rewarded video has been loaded and not yet shown. */
    private static final Set<String> readyZones = new HashSet<String>();

    /** Screens that have had an error from a native-banner / a 320x50-banner request. */
    private static final Map<Context, Boolean> nativeFailedOn = new WeakHashMap<Context, Boolean>();
    private static final Map<Context, Boolean> bannerFailedOn = new WeakHashMap<Context, Boolean>();

    public static void initialize(Activity activity, String key) {
        appKey = key;
    }

    public static void requestRewardedVideo(Activity activity, final String zoneId, final AdRequestCallback callback) {
        final String error = noAdReason(activity, zoneId);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.error(error);
                } else {
                    readyZones.add(zoneId);
                    callback.response();
                }
            }
        });
    }

    public static void showAd(Activity activity, final String zoneId, final AdShowListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!readyZones.remove(zoneId)) {
                    listener.onError("No ad is ready in zone " + zoneId);
                    return;
                }
                listener.onOpened();
                listener.onRewarded();
                listener.onClosed();
            }
        });
    }

    /** Inflates the template into the parent, hidden until showAd fills it. */
    public static AdHolder createAdHolder(Activity activity, ViewGroup parent, int layout) {
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        view.setVisibility(View.GONE);
        parent.addView(view);
        return new AdHolder(parent, view);
    }

    public static void requestNativeBanner(Activity activity, String zoneId, AdRequestCallback callback) {
        request(nativeFailedOn, activity, zoneId, callback, null, null);
    }

    public static void showAd(Activity activity, AdHolder holder, String zoneId) {
        String pkg = activity.getPackageName();
        for (String name : new String[]{"tapsell_nativead_title", "tapsell_nativead_cta"}) {
            View text = holder.adView.findViewById(activity.getResources().getIdentifier(name, "id", pkg));
            if (text instanceof TextView)
                ((TextView) text).setText("Ad");
        }
        holder.adView.setVisibility(View.VISIBLE);
        holder.parent.setVisibility(View.VISIBLE);
    }

    public static void showBannerAd(Activity activity, ViewGroup container, String zoneId,
                                    TapsellPlusBannerType type, AdRequestCallback callback) {
        request(bannerFailedOn, activity, zoneId, callback, container, type);
    }

    /** A banner request; on success a placeholder banner of the given type goes into the container. */
    private static void request(Map<Context, Boolean> failedOn, final Activity activity, String zoneId,
                                final AdRequestCallback callback, final ViewGroup container,
                                final TapsellPlusBannerType type) {
        final String error = noAdReason(activity, zoneId);
        if (error != null && failedOn.containsKey(activity))
            return;
        if (error != null)
            failedOn.put(activity, Boolean.TRUE);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.error(error);
                    return;
                }
                if (container != null) {
                    float density = activity.getResources().getDisplayMetrics().density;
                    TextView banner = new TextView(activity);
                    banner.setText("Ad");
                    banner.setGravity(Gravity.CENTER);
                    banner.setTextColor(Color.DKGRAY);
                    banner.setBackgroundColor(Color.LTGRAY);
                    container.addView(banner, new ViewGroup.LayoutParams(
                            (int) (type.width * density), (int) (type.height * density)));
                    container.setVisibility(View.VISIBLE);
                }
                callback.response();
            }
        });
    }

    /** Why a request gets no ad (empty zone id, no network), or null when it gets one. */
    private static String noAdReason(Context context, String zoneId) {
        if (zoneId == null || zoneId.isEmpty())
            return "No ad in zone";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : "No network";
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
