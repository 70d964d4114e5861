/*
 * Application subclass that only runs the default startup and exposes a compile-time develop flag.
 */
package com.gartetor.superlibhubei.changjiang.app;

import android.app.Application;

public class MyApp extends Application {

	public static final boolean DEVELOP = true;

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
