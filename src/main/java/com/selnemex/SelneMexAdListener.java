package com.selnemex;

/**
 * Told by an ad view how its ad went: loaded and shown, none to show (with the code that
 * AdView.checkState gives: 1 no ads, 2 time out, 3 internal error), or closed by the ad page.
 */
public interface SelneMexAdListener {

    void onNoAds(int errorCode, String message);

    void onLoadFinished();

    void onClose();
}
