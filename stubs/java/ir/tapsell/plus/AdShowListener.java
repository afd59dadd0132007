/*
 * Stand-in for Tapsell Plus's show listener (ir.tapsell.plus.AdShowListener, not served by any registry here).
 * TapsellPlus.showAd calls onOpened, onRewarded and onClosed on the main thread, or onError when the zone has
 * no ad ready.
 */
package ir.tapsell.plus;

public interface AdShowListener {

    void onOpened();

    void onClosed();

    void onRewarded();

    void onError(String message);
}
