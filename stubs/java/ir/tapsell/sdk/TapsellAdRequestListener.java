/*
 * Stand-in for the Tapsell SDK's video-ad request listener (ir.tapsell.sdk.TapsellAdRequestListener, not
 * served by any registry here). Tapsell.requestAd answers through one of these on the main thread.
 */
package ir.tapsell.sdk;

public interface TapsellAdRequestListener {

    void onAdAvailable(TapsellAd ad);

    void onNoAdAvailable();

    void onNoNetwork();

    void onExpiring(TapsellAd ad);

    void onError(String message);
}
