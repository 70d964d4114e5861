package com.gartetor.superlibhubei.changjiang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.superlibhubei.changjiang.bean.UserInfo;

/**
 * The signed-in user. The sign-in, which is not part of this app, stores the row; load fills userInfo from it.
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

	/** Stores the signed-in user's row in place of any other. */
	public void save(UserInfo user) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, null, null);
		ContentValues values = new ContentValues();
		values.put("userid", user.userid);
		db.insert(TABLE, null, values);
		close();
	}

	/** Fills userInfo from the stored row, or with null when none is stored, and returns it. */
	public UserInfo load() {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "userid" }, null, null, null, null, null);
		userInfo = c.moveToFirst() ? new UserInfo(c.getString(0)) : null;
		c.close();
		close();
		return userInfo;
	}

	public void deleteAll() {
		getWritableDatabase().delete(TABLE, null, null);
		close();
	}
}
