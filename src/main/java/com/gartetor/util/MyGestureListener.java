package com.gartetor.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Reports a fling from left to right: farther than 50 dp, faster than 50 dp/s, more across than down. */
public abstract class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final float minDistance;

	public MyGestureListener(Context context) {
		minDistance = 50 * context.getResources().getDisplayMetrics().density;
	}

	public abstract void onFling2RightDetected();

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		if (dx > minDistance && velocityX > minDistance && dx > Math.abs(e2.getY() - e1.getY())) {
			onFling2RightDetected();
			return true;
		}
		return false;
	}
}
