package ir.talriza.client.reborn;

import android.content.Context;

/**
 * An ad that can be shown once it is ready.
 */
public interface ShowableAd {
    void show(Context context);
}
