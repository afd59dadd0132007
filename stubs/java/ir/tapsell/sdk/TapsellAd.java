/*
 * Stand-in for a loaded Tapsell video ad (ir.tapsell.sdk.TapsellAd, not served by any registry here). show()
 * plays nothing: on the main thread it calls onOpened, tells the reward listener that the ad finished
 * (completed), then calls onClosed, so the screens' exit paths that wait for these callbacks end.
 */
package ir.tapsell.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapsellAd {

    private final String zoneId;

    TapsellAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show(Activity activity, TapsellShowOptions options, final TapsellAdShowListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onOpened(TapsellAd.this);
                TapsellRewardListener reward = Tapsell.getRewardListener();
                if (reward != null)
                    reward.onAdShowFinished(TapsellAd.this, true);
                if (listener != null)
                    listener.onClosed(TapsellAd.this);
            }
        });
    }
}
