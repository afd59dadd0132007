package ir.talriza.client;

import android.app.Activity;
import android.content.Context;

import ir.talriza.client.reborn.AdadVideoAdListener;
import ir.talriza.client.reborn.ClosableVideoAd;
import ir.talriza.client.reborn.ErrorReporter;
import ir.talriza.client.reborn.SdkInitializer;

/**
 * Entry of the Adad ad SDK: the banner switch, the interstitial and the closable video ad.
 */
public class Adad {
    /** The video server's fetch endpoint. */
    static final String VIDEO_FETCH_URL = "http://adad.example/video/fetch";

    private static volatile boolean bannerAdsEnabled = true;
    private static ClosableVideoAd closableVideoAd;

    public static void enableBannerAds() {
        bannerAdsEnabled = true;
    }

    public static void disableBannerAds() {
        bannerAdsEnabled = false;
    }

    public static boolean isBannerAdsEnabled() {
        return bannerAdsEnabled;
    }

    public static void prepareInterstitialAd(InterstitialAdListener listener) {
        InterstitialAd.load(listener);
    }

    public static void showInterstitialAd(Context context) {
        InterstitialAd.show(context);
    }

    /** Loads a closable video ad (fetch, then download); the listener hears onAdadVideoAdLoad or an error. */
    public static void prepareClosableVideoAd(Activity activity, AdadVideoAdListener listener) {
        SdkInitializer.initialize();
        if (closableVideoAd == null)
            closableVideoAd = new ClosableVideoAd(VIDEO_FETCH_URL);
        closableVideoAd.setAdListener(listener);
        closableVideoAd.startTask(activity.getApplicationContext(), null);
    }

    public static void showClosableVideoAd(Activity activity) {
        if (closableVideoAd == null)
            ErrorReporter.report("Ad is not loaded, you must first load ad");
        else
            closableVideoAd.show(activity);
    }
}
