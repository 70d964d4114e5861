/*
 * Writes school rows into the school table of the shared app database. getInstance wraps
 * AppDbAdapter's instance in a new DAO on each call.
 */
package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.dao.AppDbAdapter;
import com.gartetor.school.document.SchoolInfo;

public class SqliteSchoolsDao {
	private final AppDbAdapter db;

	private SqliteSchoolsDao(AppDbAdapter db) {
		this.db = db;
	}

	public static SqliteSchoolsDao getInstance(Context context) {
		return new SqliteSchoolsDao(AppDbAdapter.getInstance(context));
	}

	/** Adds the school, or replaces the one with its id. */
	public void insertOrUpdate(SchoolInfo school) {
		ContentValues values = new ContentValues();
		values.put("id", school.id);
		values.put("name", school.name);
		values.put("logoUrl", school.logoUrl);
		values.put("opacUrl", school.opacUrl);
		values.put("domain", school.domain);
		values.put("areaId", school.areaId);
		// CONFLICT_REPLACE deletes any row that clashes on a unique key and inserts this one.
		// Columns not put here therefore go back to their defaults instead of keeping their old
		// values.
		db.getWritableDatabase().insertWithOnConflict("school", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
