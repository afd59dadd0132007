/*
 * Forwards popup events to the shared static BannerAd.listener when one is set. Before forwarding,
 * it updates the static requesting flag on request, show and failure, and dismisses the owner's
 * dialog on a click or a failure.
 */
package ir.pelravik;

// The popup's own listener: keeps the request/dialog state and passes each event on to BannerAd.listener.
class AdAppWall implements PopupListener
{
	final BannerAd owner;

	AdAppWall(BannerAd owner_)
	{
		owner = owner_;
	}

	@Override
	public void AdReq()
	{
		BannerAd.requesting = true;

		if (BannerAd.listener != null)
			BannerAd.listener.AdReq();
	}

	@Override
	public void AdShow()
	{
		BannerAd.requesting = false;

		if (BannerAd.listener != null)
			BannerAd.listener.AdShow();
	}

	@Override
	public void AdClick()
	{
		// A click closes the popup before the listener hears of it.
		if (owner.dialog != null)
			owner.dialog.dismiss();

		if (BannerAd.listener != null)
			BannerAd.listener.AdClick();
	}

	@Override
	public void AdFailed()
	{
		BannerAd.requesting = false;

		if (owner.dialog != null)
			owner.dialog.dismiss();

		if (BannerAd.listener != null)
			BannerAd.listener.AdFailed();
	}
}
