/*
 * Stand-in for the Raykaad ad SDK's banner view (com.raykaad.Banner, not served by any registry here): a plain
 * placeholder view, 50dp high, with the word "Ad". It has no listener, so nothing waits on it.
 */
package com.raykaad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
