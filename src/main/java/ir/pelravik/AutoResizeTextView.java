/*
 * Fits text to the view's box by a binary search over pixel sizes from 1 up to maxTextSize, asking
 * the TextFitChecker (an AutoResizeTextSizer) whether each size fits. Every change that can affect
 * the fit reruns adjustTextSize: new text, a new view size, a new line limit or a new requested
 * size. The largest size that fits is then applied in pixels through the superclass setter.
 */
package ir.pelravik;

import android.content.Context;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

// A TextView whose text size (set by the callers as the largest allowed) shrinks until the text fits its box
// (AutoResizeTextSizer checks each size).
class AutoResizeTextView extends TextView {
	TextPaint paint;
	int maxLines;
	int width;
	float spacingMult = 1.0f;
	float spacingAdd = 0.0f;
	RectF textRect = new RectF();
	private float maxTextSize;
	private TextFitChecker sizer;
	private boolean initialized;

	AutoResizeTextView(Context context) {
		super(context);
		this.paint = new TextPaint(getPaint());
		this.maxTextSize = getTextSize();
		this.maxLines = -1;
		this.sizer = new AutoResizeTextSizer(this);
		this.initialized = true;
	}

	int getFittedLineCount() {
		Layout layout = getLayout();
		return layout == null ? 0 : layout.getLineCount();
	}

	@Override
	public void setTextSize(int unit, float size) {
		// Until the constructor has finished, calls go straight to TextView without resizing.
		if (!this.initialized) {
			super.setTextSize(unit, size);
			return;
		}
		// The requested size becomes the cap in pixels; for example, 100 sp at a scaled density of
		// 2 gives 200 px.
		this.maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
		adjustTextSize();
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		adjustTextSize();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		this.maxLines = singleLine ? 1 : -1;
		adjustTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		adjustTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		adjustTextSize();
	}

	private void adjustTextSize() {
		if (!this.initialized)
			return;
		this.width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// Skipped before layout, while the box has no room; onSizeChanged runs it again once the
		// view is measured.
		if (this.width <= 0 || height <= 0)
			return;
		RectF available = new RectF(0, 0, this.width, height);
		// Example: with a cap of 200 px, if 140 fits and 141 does not, the search ends with best =
		// 140. If no size fits, best stays 1.
		int low = 1, high = (int) this.maxTextSize, best = 1;
		while (low <= high) {
			// The unsigned shift halves the sum even if it has overflowed into a negative int.
			int mid = (low + high) >>> 1;
			if (this.sizer.checkFits(mid, available) < 0) {
				best = mid;
				low = mid + 1;
			} else
				high = mid - 1;
		}
		// Calling super bypasses this class's override, which would otherwise store the fitted
		// size as the new cap.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
	}
}
