/*
 * Serves four content URIs over the SQLite tables t_shelf and t_books. createUriMap registers path
 * patterns with integer codes on the base class's matcher, and each on* hook switches on the
 * matched code, throwing IllegalArgumentException for any code it does not handle. The "simple"
 * URIs address t_shelf alone and support query, delete and update; inserts go only through the
 * simple list URI. The other two URIs join t_shelf with t_books on _id and are handled only by
 * onQuery. URIs for one book take the id from the last path segment and bind it as an extra SQL
 * argument through addArg.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.elnoren.core.dao.SqliteProviderModel;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.util.ConstantModule;

public class ShlefProviderModel extends SqliteProviderModel {
	private static final String PACKAGE_NAME = ConstantModule.provider_package_name;
	
	/**
	 * The BY_ID forms end with a slash so that an id segment can be appended after it.
	 */
	public static final Uri ALL_BOOKS_URI_S = Uri.parse("content://" + PACKAGE_NAME + "/shelf/simple/books");
	public static final Uri BOOK_BY_ID_URI_S = Uri.parse("content://" + PACKAGE_NAME + "/shelf/simple/book/");
	public static final Uri ALL_BOOKS_URI = Uri.parse("content://" + PACKAGE_NAME + "/shelf/books");
	public static final Uri BOOK_BY_ID_URI = Uri.parse("content://" + PACKAGE_NAME + "/shelf/book/");
	
	/**
	 * Codes returned by the matcher for the patterns in createUriMap; every on* hook switches on
	 * them.
	 */
	private static final int ALL_BOOKS_S = 1;
	private static final int BOOK_BY_ID_S = 2;
	private static final int ALL_BOOKS = 3;
	private static final int BOOK_BY_ID = 4;
	
	@Override
	public void createUriMap() {
		UriMatcher uriMatcher = getUriMatcher();
		uriMatcher.addURI(PACKAGE_NAME, "shelf/simple/books", ALL_BOOKS_S);
		// "*" matches any single segment, so a non-numeric id still matches; it reaches SQL only
		// as a bound argument.
		uriMatcher.addURI(PACKAGE_NAME, "shelf/simple/book/*", BOOK_BY_ID_S);
		uriMatcher.addURI(PACKAGE_NAME, "shelf/books", ALL_BOOKS);
		uriMatcher.addURI(PACKAGE_NAME, "shelf/book/*", BOOK_BY_ID);
	}
	
	@Override
	public Cursor onQuery(int sCode, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (sCode) {
		case ALL_BOOKS:
			String tbName = "t_shelf,t_books";
			// The caller's projection is not used for the joined URIs; the columns are always
			// BOOK_INFO_COLS.
			String[] cols = SqliteShelfDao.BOOK_INFO_COLS;
			// The join condition is always present, and the caller's selection is ANDed after it
			// to narrow the joined rows.
			selection = (selection==null)?"t_shelf._id=t_books._id":"t_shelf._id=t_books._id and "+selection;
			if (sortOrder == null) {
				// Without a caller sort order, rows come by the orderBy column, highest first.
				sortOrder = "orderBy desc";
			}
            cursor = getDatabase().query(tbName, cols, selection, selectionArgs, null, null, sortOrder);
        	break;
			
		case BOOK_BY_ID:
			tbName = "t_shelf,t_books";
			cols = SqliteShelfDao.BOOK_INFO_COLS;
			// The id placeholder comes before the caller's selection, so addArg puts the id first:
			// selection "a=?" with args ["x"] gives "t_shelf._id=t_books._id and t_shelf._id=? and
			// (a=?)" with ["<id>", "x"].
			selection = "t_shelf._id=t_books._id and "+"t_shelf._id=?"+((selection==null)?"":(" and ("+selection+")"));
		    cursor = getDatabase().query(tbName, cols, selection, addArg(selectionArgs, uri.getLastPathSegment(), true), null, null, null);
        	break;
        	
        case ALL_BOOKS_S:
        	cursor = getDatabase().query("t_shelf", projection, selection, selectionArgs, null, null, (sortOrder==null)?"orderBy desc":sortOrder);
        	break;
        case BOOK_BY_ID_S:
            String where = "_id = ?";
            // TextUtils.isEmpty treats null and "" alike, so either leaves only the id condition.
            if (!TextUtils.isEmpty(selection)) {
                where += " and (" + selection + ")";
            }
            cursor = getDatabase().query("t_shelf", projection, where, addArg(selectionArgs, uri.getLastPathSegment(), true), null, null, null);
        	break;
        default:
            throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return cursor;
	}

	@Override
	public Uri onInsert(int sCode, Uri uri, ContentValues values) {
		Uri resultUri = null;
		switch (sCode) {
		case ALL_BOOKS_S:
			// insertOrThrow reports a failed insert by throwing SQLException; "_id" is the
			// null-column hack used when values is empty.
			long id = getDatabase().insertOrThrow("t_shelf", "_id", values);
			resultUri = Uri.withAppendedPath(BOOK_BY_ID_URI_S, "/"+id);
			break;
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return resultUri;
	}

	@Override
	public int onDelete(int sCode, Uri uri, String selection,
			String[] selectionArgs) {
		int rows = -1;
		switch (sCode) {
		case BOOK_BY_ID_S:
			String where = "_id=?";
			// Deleting by id ignores the caller's selection and arguments.
			rows = getDatabase().delete("t_shelf", where, new String[]{uri.getLastPathSegment()});
			break;
		case ALL_BOOKS_S:
			// A null selection makes SQLiteDatabase.delete remove every row of t_shelf.
			rows = getDatabase().delete("t_shelf", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return rows;
	}

	@Override
	public int onUpdate(int sCode, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rows = -1;
		switch (sCode) {
		case ALL_BOOKS_S:
			rows = getDatabase().update("t_shelf", values, selection, selectionArgs);
			break;
		case BOOK_BY_ID_S:
			String where = "_id=?";
			if(selection!=null){
				where = "(" + selection + ") and " + where;
			}
			rows = getDatabase().update("t_shelf", values, where, addArg(selectionArgs, uri.getLastPathSegment(), false));
			break;
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return rows;
	}

	// Binds the id from the uri before or after the caller's arguments, matching its placeholder position
	private static String[] addArg(String[] args, String id, boolean atStart) {
		// Null args count as empty, giving an array holding only the id.
		int count = args == null ? 0 : args.length;
		String[] result = new String[count + 1];
		if (count > 0) {
			System.arraycopy(args, 0, result, atStart ? 1 : 0, count);
		}
		// With args ["a","b"], atStart true gives ["<id>","a","b"]; atStart false gives
		// ["a","b","<id>"].
		result[atStart ? 0 : count] = id;
		return result;
	}
}
