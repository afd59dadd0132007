/*
 * Reacts to a finished ad image download by saving the time in preferences and showing the decoded
 * bitmap. It takes the ad key from the tail of the file path, looks that ad up on the controller,
 * and places the image according to wallMode: in banner mode it goes into the view for the ad's
 * slot, in wall mode into the single wall view.
 */
package ir.pelravik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

class AdImageLoader implements AdDownloadListener {
	private final Ad ad;
	final BannerAd controller;

	AdImageLoader(BannerAd controller, Ad ad) {
		this.controller = controller;
		this.ad = ad;
	}

	@Override
	public void onDownloadFailed(String filePath) {
	}

	@Override
	public void onDownloadFinished(String filePath, int progress) {
		// Saved under the ad's image name as whole seconds since the epoch, and commit writes it
		// synchronously.
		this.controller.prefs.edit().putLong(this.ad.imageName, AdUtils.currentTimeSeconds()).commit();
		if (this.controller.container != null) {
			String[] parts;
			if (filePath.endsWith("LANDSCAPE")) {
				// A path such as "/c/.img/.adk7LANDSCAPE" loses the suffix and splits into ["/c",
				// "k7"], so "k7" is the key; a path without the separator yields the whole path as
				// the key.
				parts = filePath.substring(0, filePath.length() - "LANDSCAPE".length()).split("/.img/.ad");
			} else {
				parts = filePath.split("/.img/.ad");
			}
			String key = parts[parts.length - 1];
			Ad ad = BannerAd.findAdByKey(this.controller, key);
			if (ad != null) {
				Bitmap bm = BitmapFactory.decodeFile(filePath);
				if (this.controller.wallMode == false) {
					// Banner views have the id 22 plus the ad's slot, so slot 3 maps to id 25.
					RoundedImageView iv = (RoundedImageView) this.controller.container.findViewById(22 + ad.slot);
					iv.setImageBitmap(bm);
					iv.setVisibility(View.VISIBLE);
				} else {
					ImageView iv = (ImageView) this.controller.container.findViewById(111);
					iv.setImageBitmap(bm);
					iv.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
