// Stand-in for ir.talriza.client.Banner, the Adad ad network's banner view (no code of it in the project, and
// an ad service): a plain placeholder with the word "Ad" that reports loaded once it has a listener, or, while
// Adad.disableBannerAds() is in force, hides itself and reports that it failed to load.
package ir.talriza.client;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(50 * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(final AdListener listener) {
        final boolean enabled = Adad.isBannerAdsEnabled();
        if (!enabled)
            setVisibility(View.GONE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (enabled)
                    listener.onAdLoaded();
                else
                    listener.onAdFailedToLoad();
            }
        });
    }
}
