/*
 * When the ad view is visible, this picks a click or refresh animation for the ad's text area,
 * based on whether the ad was clicked. While errorNumber is at most two, it instead reposts the
 * click or ad-request runnable one second later and returns. Otherwise it starts the animation and
 * cancels the pending request, click and description-switch callbacks.
 */
package ir.pelravik;

import android.view.View;
import android.view.animation.AnimationSet;

class AdRefreshRunnable implements Runnable {
    final AdView.AnimationUtils.ListenerTimer adView;
    AdRefreshRunnable(AdView.AnimationUtils.ListenerTimer outer){
        this.adView =outer;
    }
    @Override
    public void run() {
        if (adView.outer.getVisibility()==View.VISIBLE)
        {
            AnimationSet animationSet;
            // The listener is attached before the error check, but the set is only started once
            // errorNumber exceeds two.
            if (adView.outer.clicked)
            {
                animationSet= AnimationUtil.createAnimationSet();
                animationSet.setAnimationListener(new ClickAnimationListener(AdRefreshRunnable.this));
                if(adView.outer.errorNumber <=2)
                {
                    adView.outer.handler.postDelayed(adView.outer.clickRunnable,1000);
                    return;
                }
            }
            else
            {
                animationSet= AnimationUtil.createAnimationSet();
                animationSet.setAnimationListener(new RefreshAnimationListener(AdRefreshRunnable.this));
                if(adView.outer.errorNumber <=2)
                {
                    adView.outer.handler.postDelayed(adView.outer.requestAdRunnable,1000);
                    return;
                }
            }
            adView.outer.textAreaRoot.startAnimation(animationSet);
            adView.outer.handler.removeCallbacks(adView.outer.requestAdRunnable);
            adView.outer.handler.removeCallbacks(adView.outer.clickRunnable);
            adView.outer.handler.removeCallbacks(adView.outer.changeDescriptionRunnable);
        }
        else
        {
            // A hidden view never animates; it only retries the ad request while errorNumber is at
            // most two.
            if(adView.outer.errorNumber <=2)
            {
                adView.outer.handler.postDelayed(adView.outer.requestAdRunnable,1000);
                return;
            }
        }
    }
}
