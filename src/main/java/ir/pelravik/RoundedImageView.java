/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view whenever the
 * corner radius is positive.
 */
package ir.pelravik;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

class RoundedImageView extends ImageView {
	private float cornerRadius;
	private final Path clip = new Path();

	RoundedImageView(Context context) {
		super(context);
	}

	void setCornerRadius(float radius) {
		this.cornerRadius = radius;
		// Redraws so that the new radius takes effect.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.cornerRadius > 0) {
			// The path is rebuilt on each draw, so the clip follows the view's current size.
			this.clip.reset();
			this.clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), this.cornerRadius, this.cornerRadius, Path.Direction.CW);
			canvas.clipPath(this.clip);
		}
		super.onDraw(canvas);
	}
}
