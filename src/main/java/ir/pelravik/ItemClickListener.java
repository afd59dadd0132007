/*
 * Forwards a row click to showWallAd together with the ad that row was built for.
 */
package ir.pelravik;

import android.view.View;

class ItemClickListener implements View.OnClickListener
{
    final BannerAd owner;
    private final Ad ad;

    ItemClickListener(BannerAd banner, Ad ad_)
    {
        owner = banner;
        ad = ad_;
    }

    @Override
    public void onClick(View v)
    {
        BannerAd.showWallAd(owner, ad);
    }
}
