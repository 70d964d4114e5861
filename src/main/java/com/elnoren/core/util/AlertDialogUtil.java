package com.elnoren.core.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogUtil {
	/** Shows the message with an OK button. */
	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
