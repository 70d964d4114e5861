/*
 * Stand-in for the analytics service: the statistics calls go nowhere.
 */
package com.gartetor.util;

import android.content.Context;

public class StatWrapper {
	public static void onAddSubscribe(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
