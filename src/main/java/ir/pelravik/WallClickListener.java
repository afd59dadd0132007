/*
 * Forwards a wall image click to showWallAd with the first ad; clicks are ignored until the banner
 * is ready.
 */
package ir.pelravik;

import android.view.View;

class WallClickListener implements View.OnClickListener
{
    final BannerAd owner;

    WallClickListener(BannerAd owner_)
    {
        owner = owner_;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.ready)
            BannerAd.showWallAd(owner, owner.ads.get(0));
    }
}
