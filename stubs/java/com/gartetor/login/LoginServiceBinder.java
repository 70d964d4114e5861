/*
 * Stand-in for the sign-in service: the user is always signed in, so no screen asks for a login.
 */
package com.gartetor.login;

import android.app.Activity;

public class LoginServiceBinder {
	/** True (and the login screen opened for requestCode) when the user must sign in first. */
	public boolean checkNeedLogin(Activity activity, int requestCode) {
		return false;
	}
}
