/*
 * Serves the shelf database as a content provider by handing every call to a SqliteProviderModel.
 * onCreate gives the model a SqliteShelfDao as its open helper and then has it build its URI map.
 * Each query, insert, delete and update matches its URI against that map and passes the code on
 * with the call's own arguments. getType answers null for every URI.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elnoren.core.dao.SqliteProviderModel;
import com.elnoren.dao.SqliteShelfDao;

/** The provider at ConstantModule.provider_package_name: ShlefProviderModel over the shelf database. */
public class ShelfProvider extends ContentProvider {
	private SqliteProviderModel model = new ShlefProviderModel();

	@Override
	public boolean onCreate() {
		model.setOpenHelper(new SqliteShelfDao(getContext()));
		model.createUriMap();
		return true;
	}

	/**
	 * Gives the code the model's map holds for the URI, or UriMatcher.NO_MATCH (-1) when no
	 * pattern fits; the model's on* method decides what that code does.
	 */
	private int match(Uri uri) {
		return model.getUriMatcher().match(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return model.onQuery(match(uri), uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return model.onInsert(match(uri), uri, values);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return model.onDelete(match(uri), uri, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return model.onUpdate(match(uri), uri, values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
