/*
 * When posted, asks its ad view to request an ad using the view's stored context.
 */
package ir.pelravik;

class AdReloadRunnable implements Runnable{
    final AdView adView;
    AdReloadRunnable(AdView outer){
        adView=outer;
    }
    @Override
    public void run() {
        adView.requestAd(adView.context);
    }
}
