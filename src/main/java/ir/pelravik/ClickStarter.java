package ir.pelravik;

// The click runnable of the popup (BannerAd) and of the text banner (AdView): sends the click off the UI thread.
class ClickStarter implements Runnable
{
	final BannerAd owner;
	final AdView adView;

	ClickStarter(BannerAd owner_)
	{
		owner = owner_;
		adView = null;
	}

	ClickStarter(AdView adView_)
	{
		owner = null;
		adView = adView_;
	}

	@Override
	public void run()
	{
		if (owner != null)
			new Thread(new ClickRequestTask(this)).start();
		else
			new Thread(new ClickRequestRunnable(this)).start();
	}
}
