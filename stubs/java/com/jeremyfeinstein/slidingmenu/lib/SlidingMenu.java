/*
 * Stand-in for the SlidingMenu library, which no registry serves: a menu that lies behind an
 * activity's content. Showing the menu moves the content aside, up to the behind offset from the
 * right edge, with the shadow at its left edge and the content faded by the fade degree; showing
 * the content puts it back. Only what the app calls is here; the menu isn't swiped open.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shadow;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		shadow = new View(context);
		addView(behind);
		addView(above);
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		showContent();
	}

	/** The menu is opened by the app only, never by a swipe. */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidth(int width) {
		shadow.getLayoutParams().width = width;
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Puts this menu in place of the activity's content, which it then holds above the menu. */
	public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View content = parent.getChildAt(0);
			parent.removeView(content);
			above.addView(content);
		}
		parent.addView(this);
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind);
	}

	public void showMenu() {
		menuShowing = true;
		float x = getResources().getDisplayMetrics().widthPixels - behindOffset;
		behind.setVisibility(VISIBLE);
		above.setTranslationX(x);
		above.setAlpha(1 - fadeDegree);
		shadow.setTranslationX(x - shadow.getLayoutParams().width);
		shadow.setVisibility(VISIBLE);
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(INVISIBLE);
		above.setTranslationX(0);
		above.setAlpha(1);
		shadow.setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
