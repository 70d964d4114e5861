package com.gartetor.school;

import android.content.Context;

import com.gartetor.superlibhubei.R;

/**
 * The signed-in user and the library. School and area are this build's own (R.string.school_id and
 * area_id, which the splash also stores); the user name is the one sign-in saved, none before.
 */
public class SaveLoginInfo {
	public static int getSchoolId(Context context) {
		return Integer.parseInt(context.getString(R.string.school_id));
	}

	public static int getAreaId(Context context) {
		return Integer.parseInt(context.getString(R.string.area_id));
	}

	public static String getUsername(Context context) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("username", "");
	}
}
