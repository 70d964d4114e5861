/*
 * Keeps the shelf in two SQLite tables behind one open helper: t_books holds each book's details
 * once per ssid, and t_shelf holds its place and completed flag under the same _id. insert writes
 * t_books first and then t_shelf, so the shelf row always carries the book's id. isExist and
 * getAllshelfbooks read the two tables joined on _id, so a t_books row with no t_shelf row counts
 * as absent.
 */
package com.elnoren.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.document.Book;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf database. t_books holds each book once by ssid; t_shelf holds the shelf's rows under
 * the same _id, with their order and whether the book's file is complete.
 */
public class SqliteShelfDao extends SQLiteOpenHelper implements IShelfDao {
	public static final String DB_NAME = "shelf.db";

	/** The columns of t_shelf joined with t_books on _id. */
	public static final String[] BOOK_INFO_COLS = {"t_shelf._id", "orderBy", "completed", "ssid", "title",
			"bookType", "bookPath", "pdzUrl", "md5", "book_source"};

	@Inject
	public SqliteShelfDao(Context context) {
		// The helper keeps the application context, not the one passed in; the database is version
		// 1, so onUpgrade is never called.
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE t_books (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT UNIQUE, title TEXT,"
				+ " bookType INTEGER, bookPath TEXT, pdzUrl TEXT, md5 TEXT, book_source INTEGER)");
		// No AUTOINCREMENT here: _id is the t_books row's id, set by insert.
		db.execSQL("CREATE TABLE t_shelf (_id INTEGER PRIMARY KEY, orderBy INTEGER, completed INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public boolean isExist(String ssid) {
		Cursor cursor = getReadableDatabase().query("t_shelf,t_books", BOOK_INFO_COLS,
				"t_shelf._id=t_books._id and ssid=?", new String[]{ssid}, null, null, null);
		boolean exist = cursor.getCount() > 0;
		cursor.close();
		return exist;
	}

	@Override
	public synchronized void insert(Book book) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ssid", book.ssid);
		values.put("title", book.title);
		values.put("bookType", book.bookType);
		values.put("bookPath", book.bookPath);
		values.put("pdzUrl", book.pdzUrl);
		values.put("md5", book.md5);
		values.put("book_source", book.book_source);
		long id;
		// Finding the book by ssid and updating it in place keeps its _id, so its t_shelf row
		// stays linked.
		Cursor cursor = db.query("t_books", new String[]{"_id"}, "ssid=?", new String[]{book.ssid}, null, null, null);
		if (cursor.moveToFirst()) {
			id = cursor.getLong(0);
			db.update("t_books", values, "_id=?", new String[]{String.valueOf(id)});
		} else {
			id = db.insert("t_books", null, values);
		}
		cursor.close();
		// orderBy counts up, so the book put last comes first in "orderBy desc".
		cursor = db.rawQuery("SELECT max(orderBy) FROM t_shelf", null);
		// On an empty t_shelf, max gives one row holding NULL, which getLong reads as 0, so the
		// first book gets orderBy 1; with 1, 2 and 3 taken, the next is 4.
		cursor.moveToFirst();
		ContentValues shelf = new ContentValues();
		shelf.put("_id", id);
		shelf.put("orderBy", cursor.getLong(0) + 1);
		cursor.close();
		shelf.put("completed", book.completed);
		// REPLACE overwrites a book's existing shelf row, so putting it again moves it to the top
		// and sets its completed anew.
		db.insertWithOnConflict("t_shelf", null, shelf, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public List<Book> getAllshelfbooks() {
		List<Book> books = new ArrayList<Book>();
		Cursor cursor = getReadableDatabase().query("t_shelf,t_books", BOOK_INFO_COLS,
				"t_shelf._id=t_books._id", null, null, null, "orderBy desc");
		while (cursor.moveToNext()) {
			Book book = new Book();
			// Indexes follow BOOK_INFO_COLS; 0 (_id) and 1 (orderBy) are not read.
			book.completed = cursor.getInt(2);
			book.ssid = cursor.getString(3);
			book.title = cursor.getString(4);
			book.bookType = cursor.getInt(5);
			book.bookPath = cursor.getString(6);
			book.pdzUrl = cursor.getString(7);
			book.md5 = cursor.getString(8);
			book.book_source = cursor.getInt(9);
			books.add(book);
		}
		cursor.close();
		return books;
	}
}
