/*
 * When posted, asks its ad view to request a new ad with the view's context.
 */
package ir.pelravik;

class AdRequestRunnable implements Runnable {
    final AdView adView;
    AdRequestRunnable(AdView outer){
        adView=outer;
    }
    @Override
    public void run() {
        adView.requestAd(adView.context);
    }
}
