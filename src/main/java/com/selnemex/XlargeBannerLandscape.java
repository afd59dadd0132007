/*
 * Ad view with a fixed 480 by 320 size, built from layout attributes; this is the same size
 * FullBannerLandscape uses. Both constructors pass the size and class tag to AdView.
 */
package com.selnemex;

import android.content.Context;
import android.util.AttributeSet;

import com.selnemex.view.AdView;

public class XlargeBannerLandscape extends AdView {

    private static final String TAG = "XlargeBannerLandscape";

    public XlargeBannerLandscape(Context context, AttributeSet attrs) {
        super(context, attrs, 480.0F,320.0F,TAG);
    }

    public XlargeBannerLandscape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 480.0F,320.0F,TAG);

    }
}
