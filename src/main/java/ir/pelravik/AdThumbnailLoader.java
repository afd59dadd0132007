/*
 * On a finished thumbnail download, saves the time under the "dbtn" preference. In banner mode
 * only, it decodes the file once and sets that same bitmap on every ad's thumbnail view.
 */
package ir.pelravik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class AdThumbnailLoader implements AdDownloadListener {
	final BannerAd controller;

	AdThumbnailLoader(BannerAd ad) {
		this.controller = ad;
	}

	@Override
	public void onDownloadFailed(String filePath) {
	}

	@Override
	public void onDownloadFinished(String filePath, int progress) {
		this.controller.prefs.edit().putLong("dbtn", AdUtils.currentTimeSeconds()).commit();
		if (this.controller.container != null) {
			if (!this.controller.wallMode) {
				Bitmap bm = BitmapFactory.decodeFile(filePath);
				for (Ad ad : this.controller.ads) {
					// Thumbnail ids are 1183 plus the slot, so slot 2 maps to id 1185.
					ImageView iv = (ImageView) this.controller.container.findViewById(1183 + ad.slot);
					iv.setImageBitmap(bm);
				}
			}
		}
	}

}
