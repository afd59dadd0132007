/*
 * Fetches the ad list from the server in a background run, caching the JSON reply for a day, and
 * rebuilds the controller's ads from it. A title of "fullAd" switches on wall mode, which changes
 * which array indexes each ad is read from. Once the list is filled, any rules under "i" go to
 * BannerAd.loadAds and then showAds runs. Any exception along the way is reported to the listener
 * as AdFailed.
 */
package ir.pelravik;

import org.json.JSONArray;
import org.json.JSONObject;

class AdListLoader implements Runnable {
	final BannerAd controller;

	AdListLoader(BannerAd ad) {
		this.controller = ad;
	}

	@Override
	public void run() {
		try {
			// This is reset before the request, so a failed fetch leaves the controller in banner
			// mode.
			this.controller.wallMode = false;
			JSONObject res = this.controller.httpRequest.setUrl("http://adnetwork.example/api/v2/appwall_receive.php")
					.setParams(this.controller.clickUrlBuilder.buildBaseParams()).setCacheDir(this.controller.context.getCacheDir().getAbsolutePath())
					.setCacheSeconds(86400L).setUseCache(true).setConnectTimeout(10000).setSoTimeout(10000).getJsonObject();
			this.controller.title = res.getString("t");
			if (this.controller.title.equals("fullAd"))
				this.controller.wallMode = true;
			else
				this.controller.wallMode = false;
			this.controller.maxAds = res.getInt("m");
			// Values other than 0 or 1 leave the previous prefetch setting unchanged.
			int prefetch = res.getInt("r");
			if (prefetch == 1) {
				this.controller.prefetch = true;
			}
			if (prefetch == 0) {
				this.controller.prefetch = false;
			}
			JSONArray a = res.getJSONArray("a");
			// Only the list is cleared, not nextSlot, so each reload continues slot numbering from
			// where the previous load stopped.
			this.controller.ads.clear();
			for (int i = 0; i < a.length(); i++) {
				JSONArray e = a.getJSONArray(i);
				Ad ad = new Ad();
				ad.slot = this.controller.nextSlot;
				ad.imageName = e.getString(0);
				ad.key = e.getString(1);
				if (!this.controller.wallMode) {
					ad.title = e.getString(2);
					ad.description = e.getString(3);
					ad.thumbUrl = e.getString(4);
					ad.imageUrl = e.getString(5);
					// In banner mode a null rating at index 6 becomes 0.
					if (e.isNull(6)) {
						ad.rating = 0;
					} else {
						ad.rating = e.getInt(6);
					}
				} else {
					ad.thumbUrl = e.getString(2);
					ad.imageUrl = e.getString(3);
					ad.rating = e.getInt(4);
				}
				ad.status = 0;
				this.controller.nextSlot++;
				this.controller.ads.add(ad);
			}
			if (!res.isNull("i")) {
				JSONArray rules = res.getJSONArray("i");
				BannerAd.loadAds(this.controller, rules);
			}
			this.controller.showAds();
		} catch (Exception ex) {
			this.controller.adListener.AdFailed();
		}
	}
}
