/*
 * Stand-in for the Tapsell SDK's native banner view manager (ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager,
 * not served by any registry here): the template inflated into the parent view, kept hidden until an ad is
 * bound into it.
 */
package ir.tapsell.sdk.nativeads;

import android.view.View;
import android.view.ViewGroup;

public class TapsellNativeBannerViewManager {

    final ViewGroup parent;
    final View adView;

    TapsellNativeBannerViewManager(ViewGroup parent, View adView) {
        this.parent = parent;
        this.adView = adView;
    }
}
