/*
 * Stand-in for the Tapsell SDK's reward listener (ir.tapsell.sdk.TapsellRewardListener, not served by any
 * registry here). Set with Tapsell.setRewardListener; told when a shown ad has finished.
 */
package ir.tapsell.sdk;

public interface TapsellRewardListener {

    void onAdShowFinished(TapsellAd ad, boolean completed);
}
