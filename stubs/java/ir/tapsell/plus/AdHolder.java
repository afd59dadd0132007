/*
 * Stand-in for Tapsell Plus's native-ad holder (ir.tapsell.plus.AdHolder, not served by any registry here):
 * the app's template inflated into the parent view, kept hidden until TapsellPlus.showAd fills it.
 */
package ir.tapsell.plus;

import android.view.View;
import android.view.ViewGroup;

public class AdHolder {

    final ViewGroup parent;
    final View adView;

    AdHolder(ViewGroup parent, View adView) {
        this.parent = parent;
        this.adView = adView;
    }
}
