package ir.pelravik;

import android.text.TextUtils;

import java.util.ArrayList;

// Reports the installed apps that some ads exclude (when the list asks for it, "r"=1).
class PrefetchTask implements Runnable
{
	final BannerAd owner;
	private final ArrayList apps;

	PrefetchTask(BannerAd owner_, ArrayList apps_)
	{
		owner = owner_;
		apps = apps_;
	}

	@Override
	public void run()
	{
		try
		{
			new CachedJsonFetcher().setUrl("http://adnetwork.example/api/v2/apps_receive.php").setParams(AdRequestBuilder.buildAppsParams(owner.clickUrlBuilder, TextUtils.join("@", apps))).setUseCache(false).prefetch();
		}
		catch (Exception exception)
		{
		}
	}
}
