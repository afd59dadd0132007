/*
 * Builds the form parameter lists sent with server requests: a base list for the list fetch, a
 * per-ad list and an installed-apps list. All three start with the same fields, which are a hashed
 * package token, the package, operator, brand, SDK level, tablet flag and device id. Each builder
 * fills the controller's cached operatorName, deviceId and bazaarUid only while they are null, so
 * later calls reuse those values. The static accessors at the end give other classes in the
 * package access to the two private builders.
 */
package ir.pelravik;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class AdRequestBuilder {
	final BannerAd controller;

	AdRequestBuilder(BannerAd controller) {
		this.controller = controller;
	}

	/**
	 * Returns a raw List of BasicNameValuePair in insertion order, and AdListLoader hands it to
	 * setParams.
	 */
	final List buildBaseParams() {
		List params = new ArrayList();
		// The token is the SHA-1 hex of the MD5 hex of the package name, and each helper returns
		// its input unchanged if its algorithm is unavailable.
		params.add(new BasicNameValuePair("token", AdUtils.sha1(AdUtils.md5(this.controller.context.getPackageName()))));
		params.add(new BasicNameValuePair("package", this.controller.context.getPackageName()));
		if (this.controller.operatorName == null)
			this.controller.operatorName = AdUtils.getOperatorName(this.controller.telephony);
		params.add(new BasicNameValuePair("operator", this.controller.operatorName));
		params.add(new BasicNameValuePair("build", Build.BRAND));
		params.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
		// A true isTablet result sends "0" and a false result sends "1".
		params.add(new BasicNameValuePair("tablet", AdUtils.isTablet(this.controller.context) ? "0" : "1"));
		if (this.controller.deviceId == null)
			this.controller.deviceId = AdUtils.getDeviceId(this.controller.context);
		params.add(new BasicNameValuePair("mac", this.controller.deviceId));
		if (this.controller.bazaarUid == null)
			this.controller.bazaarUid = AdUtils.getBazaarUid(this.controller.context);
		// getBazaarUid returns "0" on any failure, so bazaarUid is non-null here, and login is
		// sent only when the value is "1".
		if (this.controller.bazaarUid.equals("1"))
			params.add(new BasicNameValuePair("login", "1"));
		// testMode is static, so it applies to every controller and is sent with an empty value.
		if (BannerAd.testMode)
			params.add(new BasicNameValuePair("testMode", ""));
		params.add(new BasicNameValuePair("version", "3"));
		params.add(new BasicNameValuePair("type", this.controller.bannerStyle + ""));
		try {
			// If getNetworkOperator throws, the net parameter is simply left out.
			params.add(new BasicNameValuePair("net", this.controller.telephony.getNetworkOperator()));
		} catch (Exception ex) {
		}

		return params;
	}

	/**
	 * Adds the ad's imageName and key with the fixed type 5. As a side effect, it registers the
	 * controller's connectivityReceiver for package install broadcasts.
	 */
	private List buildAdParams(Ad ad) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("token", AdUtils.sha1(AdUtils.md5(this.controller.context.getPackageName()))));
		params.add(new BasicNameValuePair("package", this.controller.context.getPackageName()));
		if (this.controller.operatorName == null)
			this.controller.operatorName = AdUtils.getOperatorName(this.controller.telephony);
		params.add(new BasicNameValuePair("operator", this.controller.operatorName));
		params.add(new BasicNameValuePair("build", Build.BRAND));
		params.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
		params.add(new BasicNameValuePair("tablet", AdUtils.isTablet(this.controller.context) ? "0" : "1"));
		params.add(new BasicNameValuePair("ad", ad.imageName));
		params.add(new BasicNameValuePair("key", ad.key));
		if (this.controller.deviceId == null)
			this.controller.deviceId = AdUtils.getDeviceId(this.controller.context);
		params.add(new BasicNameValuePair("mac", this.controller.deviceId));
		params.add(new BasicNameValuePair("type", "5"));
		// The enabled flag limits registration to one success. If registration fails, enabled
		// stays false and the next call tries again.
		if (!this.controller.enabled) {
			try {
				// Unregistering first avoids a double registration, and the exception Android
				// throws for a receiver that is not registered is ignored.
				this.controller.context.unregisterReceiver(this.controller.connectivityReceiver);
			} catch (Exception ex) {

			}
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
				// Package broadcasts carry a package: data URI, so the filter needs this scheme to
				// match them.
				filter.addDataScheme("package");
				this.controller.context.registerReceiver(this.controller.connectivityReceiver, filter);
				this.controller.enabled = true;
			} catch (Exception ex) {
			}
		}
		if (this.controller.bazaarUid == null)
			this.controller.bazaarUid = AdUtils.getBazaarUid(this.controller.context);
		if (this.controller.bazaarUid.equals("1"))
			params.add(new BasicNameValuePair("login", "1"));
		params.add(new BasicNameValuePair("version", "3"));
		try {
			params.add(new BasicNameValuePair("net", this.controller.telephony.getNetworkOperator()));
		} catch (Exception ex) {
		}
		return params;
	}

	/**
	 * appsList is sent as it is under "apps". This list has no login, type or testMode fields.
	 */
	private List buildAppsParams(String appsList) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("token", AdUtils.sha1(AdUtils.md5(this.controller.context.getPackageName()))));
		params.add(new BasicNameValuePair("package", this.controller.context.getPackageName()));
		if (this.controller.operatorName == null)
			this.controller.operatorName = AdUtils.getOperatorName(this.controller.telephony);
		params.add(new BasicNameValuePair("operator", this.controller.operatorName));
		params.add(new BasicNameValuePair("build", Build.BRAND));
		params.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
		params.add(new BasicNameValuePair("tablet", AdUtils.isTablet(this.controller.context) ? "0" : "1"));
		if (this.controller.deviceId == null)
			this.controller.deviceId = AdUtils.getDeviceId(this.controller.context);
		params.add(new BasicNameValuePair("mac", this.controller.deviceId));
		params.add(new BasicNameValuePair("apps", appsList));
		params.add(new BasicNameValuePair("version", "3"));
		try {
			params.add(new BasicNameValuePair("net", this.controller.telephony.getNetworkOperator()));
		} catch (Exception ex) {
		}

		return params;
	}

	// accessors for the separate task classes
	static List buildAdParams(AdRequestBuilder builder, Ad ad) {
		return builder.buildAdParams(ad);
	}

	static List buildAppsParams(AdRequestBuilder builder, String appsList) {
		return builder.buildAppsParams(appsList);
	}
}
