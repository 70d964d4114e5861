/*
 * Keeps OPDS library entries in the opds_library table of bookstore.db, one row per id. Writes go
 * through replace, so saving an entry twice still leaves one row. The two write methods are
 * synchronized on the DAO instance.
 */
package com.gartetor.bookstore.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.bookstore.document.OpdsLibraryInfo;

/** The OPDS library list, one row per library keyed by its id, in the database "bookstore.db". */
public class SqliteLibraryDao {
	private static final String TABLE = "opds_library";
	private SQLiteOpenHelper mDbHelper;

	public SqliteLibraryDao(Context context) {
		// Built on the application context, so the helper does not keep the caller's activity
		// alive.
		mDbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "bookstore.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// id is the primary key, which is what lets replace overwrite a row instead of
				// adding a duplicate. The list position is kept in the sorder column.
				db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, name TEXT, summary TEXT, mainUrl TEXT,"
						+ " searchUrl TEXT, flag INTEGER, sorder INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Writes the library, replacing the row of the same id. */
	public synchronized boolean insertOrUpdate(OpdsLibraryInfo libraryInfo) {
		ContentValues values = new ContentValues();
		values.put("id", libraryInfo.getId());
		values.put("name", libraryInfo.getName());
		values.put("summary", libraryInfo.getSummary());
		values.put("mainUrl", libraryInfo.getMainUrl());
		values.put("searchUrl", libraryInfo.getSearchUrl());
		values.put("flag", libraryInfo.getFlag());
		values.put("sorder", libraryInfo.getOrder());
		// replace removes any row with the same id and inserts the new values. It returns the new
		// row id, or -1 on failure, so the result is true only when the write succeeded.
		return mDbHelper.getWritableDatabase().replace(TABLE, null, values) > 0;
	}

	public boolean exist(String id) {
		// The query only counts matches. Because id is the primary key, the count is 0 or 1.
		Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE, null, "id = ?", new String[]{id}, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	public synchronized boolean delete(String id) {
		// True only when a row with this id existed and was removed.
		return mDbHelper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{id}) > 0;
	}
}
