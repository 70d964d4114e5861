package com.elnoren.core.dao;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The part of a content provider that one model of a SQLite database answers: it maps its URIs to
 * codes in createUriMap, and the host provider hands each call on with the matched code.
 */
public abstract class SqliteProviderModel {
	private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteOpenHelper openHelper;

	public abstract void createUriMap();

	public abstract Cursor onQuery(int sCode, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

	public abstract Uri onInsert(int sCode, Uri uri, ContentValues values);

	public abstract int onDelete(int sCode, Uri uri, String selection, String[] selectionArgs);

	public abstract int onUpdate(int sCode, Uri uri, ContentValues values, String selection, String[] selectionArgs);

	public UriMatcher getUriMatcher() {
		return uriMatcher;
	}

	public void setOpenHelper(SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	public SQLiteDatabase getDatabase() {
		return openHelper.getWritableDatabase();
	}
}
