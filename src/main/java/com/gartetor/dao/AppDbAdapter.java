/*
 * Helper for collections.db that creates the collections, site_item, school and area tables.
 * getInstance keeps one shared helper, and the DAOs in this package reach the database through it.
 */
package com.gartetor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of the subscriptions, the sites' cached items, and the schools and areas. */
public class AppDbAdapter extends SQLiteOpenHelper {
	private static AppDbAdapter instance;
	private final Context context;

	private AppDbAdapter(Context context) {
		super(context, "collections.db", null, 1);
		this.context = context;
	}

	public static synchronized AppDbAdapter getInstance(Context context) {
		// A new helper replaces the cached one whenever the given context's application context is
		// not the one it was built with. Otherwise the cached helper is returned.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppDbAdapter(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// collections and site_item have no key. SqliteCollectionsDao.insert checks for an
		// existing row itself, and both DAOs read rows back in rowid order.
		db.execSQL("CREATE TABLE collections (owner TEXT, schoolId INTEGER, siteId TEXT, name TEXT, cataId TEXT, resourceType INTEGER)");
		db.execSQL("CREATE TABLE site_item (siteId TEXT, id TEXT, title TEXT, source TEXT, version INTEGER)");
		db.execSQL("CREATE TABLE school (id INTEGER PRIMARY KEY, name TEXT, logoUrl TEXT, opacUrl TEXT, domain TEXT, areaId INTEGER)");
		db.execSQL("CREATE TABLE area (areaId INTEGER PRIMARY KEY, logo TEXT, name TEXT, domain TEXT, bookDomain TEXT, engDomain TEXT, jourDomain TEXT, npDomain TEXT, qwDomain TEXT, wapDomain TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
