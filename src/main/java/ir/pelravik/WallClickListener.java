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
            BannerAd.access$3300(owner, owner.ads.get(0));
    }
}
