package ir.pelravik;

import android.graphics.RectF;

interface TextFitChecker {
	// -1: the text fits at this size, 1: too big
	int checkFits(int size, RectF availableSpace);
}
