/*
 * Implements all three animation callbacks as no-ops, so subclasses override only the ones they
 * need.
 */
package com.gartetor.widget;

import android.view.animation.Animation;

public class AnimationListenerImpl implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
