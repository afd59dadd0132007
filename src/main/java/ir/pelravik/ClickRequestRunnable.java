/*
 * Posts the click to the server without caching, then hands the JSON array, possibly null, to
 * ClickActionRunnable on the view's handler.
 */
package ir.pelravik;

import org.json.JSONArray;

class ClickRequestRunnable implements Runnable {
    final ClickStarter owner;
    ClickRequestRunnable(ClickStarter outer){
        this.owner =outer;
    }
    @Override
    public void run() {
        try {
            JSONArray result= new CachedJsonFetcher().setUrl("http://ads.example/api/v2/click.php").setParams(AdParamBuilder.buildParams(owner.adView.clickContext, owner.adView.mainAdModel)).
                    setUseCache(false).setConnectTimeout(10000).setSoTimeout(10000).getJsonArray();
            ClickActionRunnable runnable = new ClickActionRunnable(ClickRequestRunnable.this,result);
            // Wait until at least one second has passed since the click.
            long delta=1000-(System.currentTimeMillis()-owner.adView.clickTime);
            // Example: a request finishing 300 ms after clickTime waits 700 ms; one finishing
            // after 1500 ms gives -500, which is clamped to 0 so it runs at once.
            if (delta<0)
            {
                delta=0;
            }
            owner.adView.handler.postDelayed(runnable,delta);
        }
        catch (Exception e)
        {
            owner.adView.localListener.AdFailed();
        }
    }
}
