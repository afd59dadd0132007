/*
 * Builds the name/value pairs posted when the text banner is clicked: the app's identity, the ad's
 * image name and key, a device id, and fixed type and version values.
 */
package ir.pelravik;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// The click parameters of the text banner (AdRequestBuilder builds the popup's, over a BannerAd).
class AdParamBuilder {
	static List buildParams(Context context, Ad ad) {
		List params = new ArrayList();
		// The token is derived from the package name alone, so it is the same on every request
		// from this app.
		params.add(new BasicNameValuePair("token", AdUtils.sha1(AdUtils.md5(context.getPackageName()))));
		params.add(new BasicNameValuePair("package", context.getPackageName()));
		params.add(new BasicNameValuePair("ad", ad.imageName));
		params.add(new BasicNameValuePair("key", ad.key));
		params.add(new BasicNameValuePair("mac", AdUtils.getDeviceId(context)));
		params.add(new BasicNameValuePair("type", "5"));
		params.add(new BasicNameValuePair("version", "3"));
		return params;
	}
}
