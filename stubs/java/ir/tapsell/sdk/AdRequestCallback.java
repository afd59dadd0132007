/*
 * Stand-in for the Tapsell SDK's native-ad request callback (ir.tapsell.sdk.AdRequestCallback, not served by
 * any registry here). TapsellNativeBannerManager.getAd answers through it on the main thread.
 */
package ir.tapsell.sdk;

public interface AdRequestCallback {

    /** The zone has an ad: its ids, to be bound with TapsellNativeBannerManager.bindAd. */
    void onResponse(String[] adIds);

    /** The zone has no ad (empty zone id, or no network). */
    void onFailed(String message);
}
