package ir.pelravik;

import android.view.animation.Animation;

// Runs after the banner gave up (more than two errors in a row): the error count starts over.
class RefreshAnimationListener implements Animation.AnimationListener {
	final AdRefreshRunnable runnable;

	RefreshAnimationListener(AdRefreshRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.runnable.adView.outer.errorNumber = 0;
	}
}
