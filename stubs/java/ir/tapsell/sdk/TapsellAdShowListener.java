/*
 * Stand-in for the Tapsell SDK's show listener (ir.tapsell.sdk.TapsellAdShowListener, not served by any
 * registry here). TapsellAd.show calls onOpened, then onClosed, on the main thread.
 */
package ir.tapsell.sdk;

public interface TapsellAdShowListener {

    void onOpened(TapsellAd ad);

    void onClosed(TapsellAd ad);
}
