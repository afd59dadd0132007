// Stand-in for the Adad ad network's interstitial (no code of it in the project, and an ad service), behind
// Adad.prepareInterstitialAd / showInterstitialAd: a prepared ad reports loaded; showing it reports displayed,
// then closed, so that the screens waiting for the close go on. It shows nothing.
package ir.talriza.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

final class InterstitialAd {
    private static InterstitialAdListener prepared;

    private InterstitialAd() {
    }

    static void load(final InterstitialAdListener listener) {
        prepared = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    static void show(Context context) {
        final InterstitialAdListener listener = prepared;
        prepared = null;
        if (listener == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdDisplayed();
                listener.onInterstitialClosed();
            }
        });
    }
}
