/*
 * Stand-in for the Tapsell ad SDK's entry class (ir.tapsell.sdk.Tapsell, not served by any registry here): a
 * plain stand-in that lets the screens run. A video-ad request answers asynchronously on the main thread:
 * onNoNetwork without a network connection, onNoAdAvailable for an empty zone id, otherwise onAdAvailable with
 * a TapsellAd for the zone. No request goes to any server.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class Tapsell {

    private static TapsellRewardListener rewardListener;

    public static void requestAd(Context context, final String zoneId, TapsellAdRequestOptions options,
                                 final TapsellAdRequestListener listener) {
        final boolean online = hasNetwork(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!online)
                    listener.onNoNetwork();
                else if (zoneId == null || zoneId.isEmpty())
                    listener.onNoAdAvailable();
                else
                    listener.onAdAvailable(new TapsellAd(zoneId));
            }
        });
    }

    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }

    /** The reward listener last set, told by TapsellAd.show when an ad has finished. */
    static TapsellRewardListener getRewardListener() {
        return rewardListener;
    }

    private static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
