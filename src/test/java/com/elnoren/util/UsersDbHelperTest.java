/*
 * Checks where UsersDbHelper puts the user database, and that the file ends up with the expected
 * tables at version 3 whether created fresh or upgraded from an older file. reset runs before and
 * after each test, because the helper's connection, the login and oneUserDb are static and would
 * otherwise carry over. The first test shows the file lands in the logged-in user's folder unless
 * oneUserDb is set, when it goes to the public folder. The second builds a version 2 file by hand
 * and lets the helper upgrade it.
 */
package com.elnoren.util;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.dao.DbUtils;
import com.elnoren.reader.util.UsersUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsersDbHelperTest {
	@Before
	@After
	public void reset() {
		// Dropping the shared connection makes the next getUserDBInstance reopen against the
		// current login and oneUserDb.
		UsersDbHelper.close();
		UsersUtil.logoutCurUser();
		ConstantModule.oneUserDb = false;
	}

	@Test
	public void createsTheDbInTheUsersOrThePublicFolder() {
		UsersUtil.recordCurUserInfo("abc", "{\"username\":\"abc\"}");
		File file = new File(ConstantModule.USER_ROOT_DIR, "abc/user_data.db");
		file.delete();
		SQLiteDatabase db = UsersDbHelper.getUserDBInstance();
		assertEquals(file.getAbsolutePath(), db.getPath());
		assertTablesAndVersion(db);
		// A fresh database is seeded with a default bookFont row titled 黑体.
		assertEquals("黑体", first(db, "SELECT fontTitle FROM bookFont WHERE fontDefault=1"));

		UsersDbHelper.close();
		ConstantModule.oneUserDb = true;
		assertEquals(new File(UsersUtil.getPublicDir(), "user_data.db").getAbsolutePath(), UsersDbHelper.getUserDBInstance().getPath());
	}

	@Test
	public void upgradesAnOlderFile() {
		File file = new File(UsersUtil.getPublicDir(), "user_data.db");
		file.delete();
		// The old file is built with plain SQLiteDatabase at version 2. Its bookMark table lacks
		// fontNo, so the helper's upgrade must add the column and the missing tables.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE db_version (version INTEGER)");
		old.execSQL("INSERT INTO db_version VALUES (2)");
		old.execSQL("CREATE TABLE bookMark (ssid TEXT, title TEXT)");
		old.execSQL("INSERT INTO bookMark VALUES ('1', 'a')");
		old.close();

		SQLiteDatabase db = UsersDbHelper.getUserDBInstance();
		assertTablesAndVersion(db);
		// Selecting fontNo proves the column was added, and title "a" proves the existing row was
		// kept.
		assertEquals("a", first(db, "SELECT title, fontNo FROM bookMark"));
	}

	private void assertTablesAndVersion(SQLiteDatabase db) {
		for (String table : new String[]{"cloud_settings", "note_cloud_log", "book_mark_cloud_log", "share_records",
				"read_settings", "db_version", "bookMark", "bookFont"}) {
			assertTrue(table, DbUtils.isContainsTable(db, table));
		}
		assertEquals("3", first(db, "SELECT version FROM db_version"));
	}

	/**
	 * Returns column 0 of the first row as a string and fails the test if the query has no rows.
	 * This is why the integer version compares as "3".
	 */
	private String first(SQLiteDatabase db, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		assertTrue(cursor.moveToFirst());
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}
}
