/*
 * Stand-in for the Magnet ad SDK's load listener (com.magnetadservices.sdk.MagnetAdLoadListener, not served by
 * any registry here). MagnetMobileBannerAd.load answers through onReceive or onFail on the main thread.
 */
package com.magnetadservices.sdk;

public interface MagnetAdLoadListener {

    void onPreload(int code, String message);

    void onReceive();

    void onFail(int code, String message);

    void onClose();
}
