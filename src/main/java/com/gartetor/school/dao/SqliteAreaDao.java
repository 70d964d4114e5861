/*
 * Writes areas into the area table of the shared app database. insertOrUpdate builds one row from
 * an AreaInfo and inserts it with CONFLICT_REPLACE, so a row that clashes on a unique key is
 * deleted first.
 */
package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.dao.AppDbAdapter;
import com.gartetor.school.document.AreaInfo;

public class SqliteAreaDao {
	/**
	 * domains[i] goes into DOMAIN_COLUMNS[i], so AreaInfo.domains must follow this order. It needs
	 * at least seven entries, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] DOMAIN_COLUMNS = { "domain", "bookDomain", "engDomain", "jourDomain", "npDomain",
			"qwDomain", "wapDomain" };
	private final AppDbAdapter db;

	private SqliteAreaDao(AppDbAdapter db) {
		this.db = db;
	}

	public static SqliteAreaDao getInstance(Context context) {
		// Returns a new DAO on each call, wrapping the shared AppDbAdapter instance.
		return new SqliteAreaDao(AppDbAdapter.getInstance(context));
	}

	/** Adds the area, or replaces the one with its areaId. */
	public void insertOrUpdate(AreaInfo area) {
		ContentValues values = new ContentValues();
		values.put("areaId", area.areaId);
		values.put("logo", area.logo);
		values.put("name", area.name);
		for (int i = 0; i < DOMAIN_COLUMNS.length; i++) {
			values.put(DOMAIN_COLUMNS[i], area.domains[i]);
		}
		db.getWritableDatabase().insertWithOnConflict("area", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
