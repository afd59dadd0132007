/*
 * Ad view with a fixed 320 by 50 size, built from layout attributes. Both constructors pass that
 * size and the class tag to AdView.
 */
package com.selnemex;

import android.content.Context;
import android.util.AttributeSet;

import com.selnemex.view.AdView;

public class Banner extends AdView {
    private static final String TAG = "Banner";

    public Banner(Context context, AttributeSet attrs) {

        super(context, attrs,320.0F,50.0F,TAG);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle,320.0F,50.0F,TAG);

    }
}
