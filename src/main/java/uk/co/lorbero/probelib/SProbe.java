package uk.co.lorbero.probelib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the probe library for the host app.
 */
public class SProbe
{
	/**
	 * Request code of the permission request. FragmentActivity accepts only codes that fit in
	 * 16 bits.
	 */
	public static final int PERMISSIONS_REQUEST_CODE = 0x5350;

	/**
	 * Asks for the location permissions that LocationTracker needs, those not yet granted. The
	 * answer goes to the activity's onRequestPermissionsResult.
	 */
	public static void askPermissions(Activity activity)
	{
		List<String> missing = new ArrayList<>();
		for (String permission : new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION })
		{
			if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
			{
				missing.add(permission);
			}
		}
		if (!missing.isEmpty())
		{
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
		}
	}
}
