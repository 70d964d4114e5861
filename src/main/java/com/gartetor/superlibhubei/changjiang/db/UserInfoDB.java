package com.gartetor.superlibhubei.changjiang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.superlibhubei.changjiang.bean.UserInfo;

/**
 * The signed-in user. The sign-in that fills userInfo and the row is not part of this app.
 */
public class UserInfoDB extends SQLiteOpenHelper {
	private static final String TABLE = "user";

	/** The signed-in user, or null. */
	public static UserInfo userInfo;

	private UserInfoDB(Context context) {
		super(context.getApplicationContext(), "changjiang_user.db", null, 1);
	}

	public static UserInfoDB newInstance(Context context) {
		return new UserInfoDB(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (userid TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteAll() {
		getWritableDatabase().delete(TABLE, null, null);
		close();
	}
}
