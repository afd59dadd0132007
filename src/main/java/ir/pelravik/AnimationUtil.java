/*
 * Creates a 600 ms fade: the first alpha animation fades out over 300 ms, and the second starts at
 * 300 ms and fades back in over 300 ms.
 */
package ir.pelravik;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

class AnimationUtil {
	// fades the text area out and back in
	static AnimationSet createAnimationSet() {
		// true makes both animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(300);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setStartOffset(300);
		fadeIn.setDuration(300);
		set.addAnimation(fadeOut);
		set.addAnimation(fadeIn);
		return set;
	}
}
