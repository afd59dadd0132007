/*
 * Ad view with a fixed 320 by 480 size, built from layout attributes; this matches
 * FullBannerPortrait. Both constructors pass the size and class tag to AdView.
 */
package com.selnemex;

import android.content.Context;
import android.util.AttributeSet;

import com.selnemex.view.AdView;

public class XlargeBannerPortrait extends AdView {

    private static final String TAG = "XlargeBannerPortrait";

    public XlargeBannerPortrait(Context context, AttributeSet attrs) {
        super(context, attrs, 320.0F,480.0F,TAG);
    }

    public XlargeBannerPortrait(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 320.0F,480.0F,TAG);

    }
}
