/*
 * A static entry that opens a popup or full-screen BannerAd for an activity, unless
 * setDisabled(true) has switched both off.
 */
package ir.pelravik;

import android.app.Activity;

public class Dgad
{
	static final int STYLE_POPUP = 1;
	static final int STYLE_FULL = 2;

	static boolean disabled;

	public static void showRandomPopup(Activity activity)
	{
		if (!disabled)
			new BannerAd(activity, STYLE_POPUP);
	}

	public static void showFullAd(Activity activity)
	{
		if (!disabled)
			new BannerAd(activity, STYLE_FULL);
	}

	public static void setDisabled(boolean flag)
	{
		disabled = flag;
	}
}
