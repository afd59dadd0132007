package ir.pelravik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Registered on a click for PACKAGE_ADDED/PACKAGE_INSTALL: once the clicked app is installed it lets go,
// so that the next click registers it again.
class ConnectivityReceiver extends BroadcastReceiver
{
	final BannerAd owner;

	ConnectivityReceiver(BannerAd owner_)
	{
		owner = owner_;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			owner.context.unregisterReceiver(this);
		}
		catch (Exception exception)
		{
		}

		owner.enabled = false;
	}
}
