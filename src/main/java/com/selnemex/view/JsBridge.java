package com.selnemex.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.selnemex.task.UrlUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class JsBridge {

	private static final String TAG = "b";

	private AdView adView;

	private Context context;

	protected JsBridge(AdView adView, Context context) {
		this.adView = adView;
		this.context = context;
	}
	
	/**
	 * The ad page calls this method to close the ad.
	 */
	@JavascriptInterface
	public void closeFullAd() {
		adView.onClose();
	}

	/**
	 * Hides the ad View.
	 */
	@JavascriptInterface
	public void hide() {
		try {
			adView.setVisible(false);
			adView.onClose();
		} catch (Exception ex) {
		}
	}

	@JavascriptInterface
	public void hit(String url, String postdata) {
		try {
			((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
		} catch (Exception ex) {
		}
	}

	/**
	 * The ad page calls this method to tell the app that the user has clicked
	 * on the ad.
	 */
	@JavascriptInterface
	public void onClicked() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			adView.callOnClick();
		} else {
			adView.performClick();
		}
	}

	/**
	 * Open an activity with the intent action: Intent.ACTION_VIEW
	 * 
	 * @param targetUrl
	 *            The url that is set in the ad campaign.
	 */
	@JavascriptInterface
	public void openIntent(String targetUrl) {
		openIntentWithin(targetUrl, null);
	}

	/**
	 * Open an activity with the intent action: Intent.ACTION_VIEW and the
	 * package: the second parameter.
	 * 
	 * @param targetUrl
	 *            The url that is set in the ad campaign.
	 * @param packageName
	 *            Sets the name of the application package the Intent will be
	 *            directed to. A blank value leaves the package unset.
	 */
	@JavascriptInterface
	public void openIntentWithin(String targetUrl, String packageName) {
		try {
			if (UrlUtils.isBlank(targetUrl)) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (!UrlUtils.isBlank(packageName)) {
				intent.setPackage(packageName);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(targetUrl));
			try {
				this.context.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// Do nothing
			}
		} catch (Exception ex) {
			// Do nothing
		}
	}

	/**
	 * Refreshes the ad even if this {@link AdView} instance is not visible.
	 */
	@JavascriptInterface
	public void refresh() {
		try {
			adView.loadAd();
		} catch (Exception ex) {
		}
	}

	/**
	 * Refreshes the ad only if ad container is visible.
	 */
	@JavascriptInterface
	public void refreshIfActive() {
		try {
			adView.refreshIfVisible();
		} catch (Exception ex) {
		}
	}

	/**
	 * The ad page calls this function to report whether there are ads to
	 * display at the moment.
	 */
	@JavascriptInterface
	public void setHasAds(final boolean hasAds) {
		// The bridge runs on its own thread; the view's state is kept on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adView.setHasAds(hasAds);
				adView.checkState();
			}
		});
	}

	/**
	 * The ad page calls this function and sends its impression id.
	 */
	@JavascriptInterface
	public void setImpId(String impressionId) {
		try {
			adView.setImpId(impressionId);
		} catch (Exception ex) {
		}
	}

	/**
	 * Shows the ads ({@link AdView} instance).
	 */
	@JavascriptInterface
	public void show() {
		try {
			adView.setVisible(true);
		} catch (Exception ex) {
		}
	}
}
