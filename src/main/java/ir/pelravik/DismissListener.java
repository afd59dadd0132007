/*
 * Clears BannerAd.ready whenever the popup dialog is dismissed, whatever dismissed it.
 */
package ir.pelravik;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener
{
	final BannerAd owner;

	DismissListener(BannerAd owner_)
	{
		owner = owner_;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		owner.ready = false;
	}
}
