/*
 * Opens the ad provider's site in a browser on a tap.
 */
package ir.pelravik;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenSiteClickListener implements View.OnClickListener
{
	final BannerAd owner;

	OpenSiteClickListener(BannerAd owner_)
	{
		owner = owner_;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://adprovider.example"));
		// NEW_TASK lets startActivity work from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
	}
}
