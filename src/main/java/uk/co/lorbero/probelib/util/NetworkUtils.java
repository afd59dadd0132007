/*
 * Static helpers that answer connectivity questions. Most read Android system services afresh on
 * each call to report whether a network is active, whether it is Wi-Fi, or a coarse generation
 * label for a mobile link. One probes internet reachability with a direct TCP connect to a host
 * and port that system properties can override. Alongside these sit a permission check, a sleep
 * that swallows interrupts, and a decoder for space-separated binary text; the class keeps no
 * state between calls.
 */
package uk.co.lorbero.probelib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class NetworkUtils
{
	/**
	 * System properties naming the address that isInternetReachable connects to; by default
	 * 1.1.1.1 port 853.
	 */
	public static final String REACHABILITY_HOST_PROPERTY = "probelib.reach.host";
	public static final String REACHABILITY_PORT_PROPERTY = "probelib.reach.port";

	public static boolean hasPermission(Context context, String permissionString)
	{
		// checkCallingOrSelfPermission passes if either the IPC caller or this app holds the
		// permission, so outside an IPC call it checks this app.
		return context.checkCallingOrSelfPermission(permissionString) == PackageManager.PERMISSION_GRANTED;
	}

	public static void sleep(long millis)
	{
		try
		{
			// An interrupt ends the sleep early and is swallowed. Thread.sleep has already cleared
			// the interrupted status when it throws, so callers cannot see that an interrupt
			// happened.
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{

		}
	}

	public static boolean is2GNetwork(Context context)
	{
		boolean isCurrent2GNetwork = false;

		try
		{
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
			{
				int networkType = tm.getNetworkType();
				// Only GPRS and EDGE count here, while getNetworkType also labels 1xRTT, CDMA and
				// IDEN as 2G. Any lookup failure returns false.
				isCurrent2GNetwork = (networkType == TelephonyManager.NETWORK_TYPE_GPRS
						|| networkType == TelephonyManager.NETWORK_TYPE_EDGE);
			}
		}
		catch (Exception e)
		{
		}

		return isCurrent2GNetwork;
	}

	public static boolean isNetworkConnected(Context context)
	{
		// Without ACCESS_NETWORK_STATE the method reports not connected instead of querying.
		if (!hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE))
		{
			return false;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null)
		{
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			if (netInfo != null)
			{
				return netInfo.isConnected();
			}
		}

		return false;
	}

	public static boolean isInternetReachable()
	{
		try
		{
			Socket socket = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(System.getProperty(REACHABILITY_HOST_PROPERTY, "1.1.1.1"),
					Integer.getInteger(REACHABILITY_PORT_PROPERTY, 853));
			// A TCP handshake that completes within 2500 ms counts as reachable, and nothing is
			// sent over the socket. Any failure returns false, including an unresolvable host or a
			// port outside 0 to 65535.
			socket.connect(socketAddress, 2500);
			socket.close();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	public static boolean isWifiConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = null;

		if (connectivityManager != null)
		{
			activeNetwork = connectivityManager.getActiveNetworkInfo();
		}

		return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static WifiInfo getWifiInfo(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null)
		{
			return wifiManager.getConnectionInfo();
		}
		return null;
	}

	public static String getNetworkType(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

		// "-" means there is no active network. "?" means an active network whose transport or
		// mobile subtype is not listed. For example, an HSPAP mobile link returns "3G" and an LTE
		// link returns "4G".
		if (activeNetwork == null)
		{
			return "-";
		}

		int networkType = activeNetwork.getType();
		if (networkType == ConnectivityManager.TYPE_WIFI)
		{
			return "WIFI";
		}
		else if (networkType == ConnectivityManager.TYPE_MOBILE)
		{
			int subType = activeNetwork.getSubtype();
			switch (subType)
			{
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
			case 19: // LTE carrier aggregation, not a public SDK constant
				return "4G";
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2G";
			default:
				return "?";
			}
		}
		else
		{
			return "?";
		}

	}

	public static String decodeBinaryString(String binary)
	{
		if (binary == null || binary.length() == 0)
		{
			return null;
		}

		// The whole string is reversed before splitting, which flips both the token order and the
		// bits inside each token. For example, "0000101 1000001" becomes "1000001 1010000", which
		// parses as 65 and 80 and gives "AP". A token that is empty, as from two adjacent spaces,
		// or that is not binary makes parseInt throw NumberFormatException.
		String reversed = new StringBuilder(binary).reverse().toString();
		String[] splitted = reversed.split(" ");

		StringBuilder buffer = new StringBuilder();
		for (String sp : splitted)
		{
			buffer.append((char) Integer.parseInt(sp, 2));
		}

		return buffer.toString();
	}
}
