/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package com.gartetor.util;

import android.util.Log;

public class L {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
