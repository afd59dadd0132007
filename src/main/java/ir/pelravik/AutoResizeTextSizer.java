package ir.pelravik;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

class AutoResizeTextSizer implements TextFitChecker {
	final AutoResizeTextView textView;

	AutoResizeTextSizer(AutoResizeTextView tv) {
		this.textView = tv;
	}

	// Set the text size of the text paint object and use a static layout to
	// render text off screen before measuring
	@Override
	public int checkFits(int size, RectF availableSpace) {
		try {
			this.textView.paint.setTextSize(size);
			String text = this.textView.getText().toString();
			boolean singleLine = (this.textView.maxLines == 1);
			if (!singleLine) {
				StaticLayout layout = new StaticLayout(
                                        text, this.textView.paint, this.textView.width, Layout.Alignment.ALIGN_NORMAL,
                                        this.textView.spacingMult, this.textView.spacingAdd, true);
				// check that we have the right number of lines
				if (this.textView.maxLines != -1) {
					if (layout.getLineCount() > this.textView.maxLines) {
						return 1;
					}
				}
				this.textView.textRect.bottom = layout.getHeight();
				int maxWidth = -1;
				for (int i = 0; i < layout.getLineCount(); i++) {
					if (maxWidth < layout.getLineWidth(i)) {
						maxWidth = (int) layout.getLineWidth(i);
					}
				}
				this.textView.textRect.right = maxWidth;
			} else {
				this.textView.textRect.bottom = this.textView.paint.getFontSpacing();
				this.textView.textRect.right = this.textView.paint.measureText(text);
			}
			this.textView.textRect.offsetTo(0, 0);
			if (availableSpace.contains(this.textView.textRect)) {
				// may be too small, don't worry we will find the best match
				return -1;
			} else
				// too big
				return 1;
		} catch (Exception e) {
			this.textView.setSingleLine();
		}
		return -1;
	}
}
