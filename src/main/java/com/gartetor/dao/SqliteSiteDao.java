/*
 * Caches the items of one site in the site_item table. Each DAO is bound to a site id when it is
 * made, every query, insert and delete is limited to that site's rows, and reads return rows in
 * rowid order.
 */
package com.gartetor.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.document.NPSiteInfo;
import com.gartetor.document.RssSiteInfo;

/** The cached items of one site, in the order they were stored. */
public class SqliteSiteDao {
	private static final String TABLE = "site_item";
	private final AppDbAdapter db;
	private final String siteId;

	private SqliteSiteDao(AppDbAdapter db, String siteId) {
		this.db = db;
		this.siteId = siteId;
	}

	/**
	 * Makes a new DAO on each call. All of them share the one AppDbAdapter helper.
	 */
	public static SqliteSiteDao getInstance(Context context, String siteId) {
		return new SqliteSiteDao(AppDbAdapter.getInstance(context), siteId);
	}

	public int getCount() {
		// COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM site_item WHERE siteId = ?", new String[] { siteId });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Page pageIndex (from 0) of limit items. */
	public List<RssSiteInfo> getPage(int pageIndex, int limit) {
		List<RssSiteInfo> list = new ArrayList<RssSiteInfo>();
		Cursor c = db.getReadableDatabase().rawQuery("SELECT * FROM site_item WHERE siteId = ? ORDER BY rowid LIMIT ? OFFSET ?",
				new String[] { siteId, limit + "", pageIndex * limit + "" });
		try {
			while (c.moveToNext()) {
				RssSiteInfo info = new RssSiteInfo();
				info.setId(c.getString(c.getColumnIndex("id")));
				info.setTitle(c.getString(c.getColumnIndex("title")));
				info.setSource(c.getString(c.getColumnIndex("source")));
				info.setVersion(c.getInt(c.getColumnIndex("version")));
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public boolean exist(String id) {
		// Matches on both site and item id, so the same item id can be cached under different
		// sites.
		Cursor c = db.getReadableDatabase().query(TABLE, null, "siteId = ? AND id = ?", new String[] { siteId, id }, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * Nothing here checks for an existing row, so a caller that wants no duplicates calls exist
	 * before inserting.
	 */
	public void insert(NPSiteInfo info) {
		ContentValues values = new ContentValues();
		values.put("siteId", siteId);
		values.put("id", info.getId());
		values.put("title", info.getTitle());
		values.put("source", info.getSource());
		values.put("version", info.getVersion());
		db.getWritableDatabase().insert(TABLE, null, values);
	}

	public void deleteAll() {
		// Clears only this site's rows and leaves other sites' caches untouched.
		db.getWritableDatabase().delete(TABLE, "siteId = ?", new String[] { siteId });
	}
}
