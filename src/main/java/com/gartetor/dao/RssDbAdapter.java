package com.gartetor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the feedback and push messages and of the RSS action history. The id columns
 * are plain integers, not row ids: the DAOs store the server's ids and count an insert as done
 * only when the row id is positive.
 */
public class RssDbAdapter extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "rss.db";
	private static final int DATABASE_VERSION = 1;
	private static RssDbAdapter mInstance;

	private RssDbAdapter(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized RssDbAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RssDbAdapter(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table feedBackMessage (id INTEGER, messageType INTEGER, mediaType INTEGER, "
				+ "content TEXT, imageUrl TEXT, owner TEXT, schoolId INTEGER, time INTEGER)");
		db.execSQL("create table pushMessage (id INTEGER, type INTEGER, title TEXT, content TEXT, "
				+ "schoolId INTEGER, owner TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Made on the first use of SqliteRssActionHistoryDao.
	 */
	public void createRssActionHistoryTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists rss_action_history (id INTEGER, action INTEGER, "
				+ "author TEXT, bookname TEXT, cataid TEXT, cover TEXT, dxid TEXT, owner TEXT, "
				+ "ssnum TEXT, type INTEGER, uuid TEXT, actiontype INTEGER)");
	}
}
