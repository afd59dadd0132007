package com.selnemex.task;

import android.content.Context;
import android.os.AsyncTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the ad page's URL from the ad token, the placement, the impression id and the
 * advertising id, and hands it to its {@link AdFetchListener}.
 */
public class AdFetcher {

	private static final String AD_URL = "http://app.adnetwork.example/ads/inapp.php";

	public interface AdFetchListener {
		void fetchAd(URL adUrl);
	}

	private final Context context;
	private final AdFetchListener listener;
	private final String token;
	private final String placement;

	public AdFetcher(Context context, AdFetchListener listener, String token, String placement) {
		this.context = context;
		this.listener = listener;
		this.token = token;
		this.placement = placement;
	}

	/**
	 * Starts a new fetch on each call (a refresh fetches again).
	 *
	 * @param params the impression id, null before the ad page has set one
	 */
	public void execute(String... params) {
		new FetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	private URL buildUrl(String impId) throws MalformedURLException {
		// Without an advertising id service the id stays blank and the fetch goes on without it.
		String adId = (String) new AdIdFetcher(context).call();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("token", token == null ? "" : token);
		params.put("placement", placement);
		if (!UrlUtils.isBlank(impId)) {
			params.put("imp_id", impId);
		}
		if (!UrlUtils.isBlank(adId)) {
			params.put("ad_id", adId);
		}
		return new URL(UrlUtils.appendParams(AD_URL, params));
	}

	private static final class FetchTask extends AsyncTask<String, Void, URL> {

		private final AdFetcher fetcher;

		FetchTask(AdFetcher fetcher) {
			this.fetcher = fetcher;
		}

		@Override
		protected URL doInBackground(String... params) {
			try {
				return fetcher.buildUrl(params.length > 0 ? params[0] : null);
			} catch (MalformedURLException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(URL adUrl) {
			if (adUrl != null) {
				fetcher.listener.fetchAd(adUrl);
			}
		}
	}
}
