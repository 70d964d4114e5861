/*
 * Stand-in for the lecture-video part's sign-in service: it signs in the one user that the stand-in
 * server knows (reader01, stubs/server/data/video/users.json) by storing UserInfoDB's user row.
 */
package com.gartetor.login;

import android.content.Context;

import com.gartetor.superlibhubei.changjiang.bean.UserInfo;
import com.gartetor.superlibhubei.changjiang.db.UserInfoDB;

public class VideoSignIn {
	public static void signIn(Context context) {
		UserInfoDB.newInstance(context).save(new UserInfo("reader01"));
	}
}
