/*
 * Ad view with a fixed 300 by 250 size, built from layout attributes. Both constructors pass that
 * size and the class tag to AdView.
 */
package com.selnemex;

import android.content.Context;
import android.util.AttributeSet;

import com.selnemex.view.AdView;

public class LargeBanner extends AdView {
    private static final String TAG = "LargeBanner";

    public LargeBanner(Context context, AttributeSet attrs) {
        super(context, attrs, 300.0F, 250.0F,TAG);
    }

    public LargeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 300.0F, 250.0F,TAG);

    }
}
