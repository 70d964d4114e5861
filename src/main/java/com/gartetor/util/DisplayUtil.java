/*
 * Returns the display metrics, such as density, of the context's resources.
 */
package com.gartetor.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
