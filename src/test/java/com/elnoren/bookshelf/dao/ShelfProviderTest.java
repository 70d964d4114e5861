/*
 * Robolectric tests of the shelf content provider through the application's ContentResolver. They
 * insert, query, update and delete rows by URI, and read books added through SqliteShelfDao via
 * the joined books URI, which rejects deletes.
 */
package com.elnoren.bookshelf.dao;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShelfProviderTest {
	private ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Returns the named column of the query's first row, or null when no row matches; an empty
	 * args array becomes a null selectionArgs.
	 */
	private String first(Uri uri, String column, String selection, String... args) {
		Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
		String value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
		cursor.close();
		return value;
	}

	@Test
	public void simpleRowsGoInUpdateAndGo() {
		ContentValues values = new ContentValues();
		values.put("orderBy", 5);
		Uri uri = resolver.insert(ShlefProviderModel.ALL_BOOKS_URI_S, values);
		values.put("orderBy", 9);
		resolver.insert(ShlefProviderModel.ALL_BOOKS_URI_S, values);
		// The query's first row carries orderBy 9, not the 5 inserted first.
		assertEquals("9", first(ShlefProviderModel.ALL_BOOKS_URI_S, "orderBy", null));

		values.put("completed", 1);
		// The selection matches both rows, yet the update on the single-row uri changes only one.
		assertEquals(1, resolver.update(uri, values, "orderBy=? or orderBy=?", new String[]{"9", "5"}));
		assertEquals("1", first(uri, "completed", null));
		assertEquals(1, resolver.delete(uri, null, null));
		// After the delete, the row's URI finds no row.
		assertNull(first(uri, "completed", null));
	}

	@Test
	public void booksJoinTheirShelfRowsForQueriesOnly() {
		Book book = new Book();
		book.ssid = "99000384";
		book.title = "书";
		new SqliteShelfDao(RuntimeEnvironment.getApplication()).insert(book);

		// The book's _id is found in the joined list by ssid, and its title is then read through
		// the by-id URI.
		String id = first(ShlefProviderModel.ALL_BOOKS_URI, "_id", "ssid=?", "99000384");
		assertEquals("书", first(Uri.withAppendedPath(ShlefProviderModel.BOOK_BY_ID_URI, id), "title", null));
		try {
			// A delete on the joined URI must throw IllegalArgumentException.
			resolver.delete(ShlefProviderModel.ALL_BOOKS_URI, null, null);
			fail("the joined list is read-only");
		} catch (IllegalArgumentException expected) {
		}
	}
}
