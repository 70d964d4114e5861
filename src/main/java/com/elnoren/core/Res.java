package com.elnoren.core;

import android.content.Context;

/** Looks the app's resources up by type and name. */
public class Res {
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
