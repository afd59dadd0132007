package ir.pelravik;

// Posted on the UI thread once the ads are ready: builds the popup, shows it and lets it take clicks.
class RefreshRunnable implements Runnable
{
	final BannerAd owner;

	RefreshRunnable(BannerAd owner_)
	{
		owner = owner_;
	}

	@Override
	public void run()
	{
		try
		{
			owner.buildView();

			owner.ready = true;
		}
		catch (Exception exception)
		{
			owner.adListener.AdFailed();
		}
	}
}
