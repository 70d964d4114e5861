/*
 * Process-wide helper for cloud.db, which holds the search_history and upload tables. getInstance
 * builds it once from the application context and returns that same object afterwards.
 */
package com.gartetor.cloud.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the search history and the upload records.
 */
public class CloudDbAdapter extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "cloud.db";
	private static final int DATABASE_VERSION = 1;
	private static CloudDbAdapter mInstance;

	private CloudDbAdapter(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * synchronized, so two threads calling at once still get one helper. Any context passed after
	 * the first call is not used.
	 */
	public static synchronized CloudDbAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CloudDbAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// count and searchTime are INTEGER columns, matching the int and long fields of
		// SearchHistory.
		db.execSQL("create table search_history (keyword TEXT, channel INTEGER, count INTEGER, "
				+ "searchTime INTEGER)");
		db.execSQL("create table upload (uid TEXT, title TEXT, localpath TEXT, autor TEXT, "
				+ "type INTEGER, complete INTEGER, owner TEXT, uploadTime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
