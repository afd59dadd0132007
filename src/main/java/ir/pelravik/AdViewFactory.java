/*
 * Supplies the ViewSwitcher's views. Each makeView call creates a new hidden, centered,
 * single-line AutoResizeTextView that fills its parent and stores it in adView.txtDescription, so
 * after each call that field points to the newest view.
 */
package ir.pelravik;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

class AdViewFactory implements ViewSwitcher.ViewFactory {
	final AdView adView;

	AdViewFactory(AdView adView) {
		this.adView = adView;
	}

	@Override
	public View makeView() {
		this.adView.txtDescription = new AutoResizeTextView(this.adView.context);
		this.adView.txtDescription.setText("Description");
		this.adView.txtDescription.setTextSize(100);
		this.adView.txtDescription.setGravity(Gravity.CENTER);
		this.adView.txtDescription.setSingleLine(true);
		this.adView.txtDescription.setVisibility(View.GONE);
		this.adView.txtDescription.setTextColor(Color.parseColor("#555555"));
		// Passing null turns off ellipsizing, so text is not cut off with an ellipsis.
		this.adView.txtDescription.setEllipsize(null);
		this.adView.txtDescription.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
		return this.adView.txtDescription;
	}
}
