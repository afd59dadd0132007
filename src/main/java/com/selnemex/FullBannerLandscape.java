/*
 * Ad view sized 480 by 320 that sits inside a SelneMexFullAd dialog. When it closes or gets no
 * ads, it runs AdView's own handling first and then hides the owning dialog.
 */
package com.selnemex;

import android.content.Context;

import com.selnemex.view.AdView;

public class FullBannerLandscape extends AdView {
    private static final String TAG = "FullBannerLandscape";
    private final SelneMexFullAd fullAd;

    /**
     * Protected, so within this package it is built by SelneMexFullAd at a 480 by 320 size.
     */
    protected FullBannerLandscape(Context context, String token, SelneMexFullAd fullAd) {
        // Uses AdView's token constructor with a fixed placement name, unlike the banners that
        // pass layout attributes and a class tag.
        super(context, token, "fullBannerLandscape", 480.0F, 320.0F);
        this.fullAd = fullAd;
    }

    @Override
    public final void onClose() {
        super.onClose();
        fullAd.hide();
    }

    @Override
    public final void onNoAds(int errorCode, String message) {
        super.onNoAds(errorCode, message);
        fullAd.hide();
    }

}
