/*
 * Shows short toasts from string resources, including a fixed message for when there is no
 * network.
 */
package com.gartetor.util;

import android.content.Context;
import android.widget.Toast;

import com.gartetor.superlibhubei.R;

public class ToastManager {
	public static void showTextToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showNoNetWorkMessage(Context context) {
		showTextToast(context, R.string.no_network);
	}
}
