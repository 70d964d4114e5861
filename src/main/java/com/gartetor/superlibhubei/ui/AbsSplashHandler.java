package com.gartetor.superlibhubei.ui;

import android.support.v4.app.Fragment;

/** Gives a splash pager its pages. */
public abstract class AbsSplashHandler {
	public AbsSplashHandler() {
	}

	public abstract Fragment getFragment(int position);

	public abstract Fragment getFragment();
}
