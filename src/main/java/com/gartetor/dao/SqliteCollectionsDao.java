/*
 * Reads and writes subscriptions in the collections table of collections.db. A subscription is
 * identified by school id, owner and site id together, and rows come back in rowid order, which is
 * the order they were inserted.
 */
package com.gartetor.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.document.RssCollectionsInfo;

/** The users' subscriptions. */
public class SqliteCollectionsDao {
	private static final String TABLE = "collections";
	/**
	 * These three columns together pick out one subscription. schoolId is bound as text, for
	 * example 12 becomes "12", and SQLite's INTEGER column affinity still matches it to the stored
	 * number.
	 */
	private static final String WHERE_SITE = "schoolId = ? AND owner = ? AND siteId = ?";
	private final AppDbAdapter db;

	private SqliteCollectionsDao(AppDbAdapter db) {
		this.db = db;
	}

	/**
	 * Each call makes a new, light DAO over the shared AppDbAdapter helper.
	 */
	public static SqliteCollectionsDao getInstance(Context context) {
		return new SqliteCollectionsDao(AppDbAdapter.getInstance(context));
	}

	/** Adds the subscription unless the user has it already. */
	public void insert(RssCollectionsInfo info) {
		// A subscription that already exists returns without writing, so changed fields such as
		// name are not saved for it.
		if (exist(info.getSchoolId(), info.getOwner(), info.getSiteId())) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("owner", info.getOwner());
		values.put("schoolId", info.getSchoolId());
		values.put("siteId", info.getSiteId());
		values.put("name", info.getName());
		values.put("cataId", info.getCataId());
		values.put("resourceType", info.getResourceType());
		db.getWritableDatabase().insert(TABLE, null, values);
	}

	public void delete(int schoolId, String owner, String siteId) {
		// Removes every row that matches all three keys. If none match, nothing changes.
		db.getWritableDatabase().delete(TABLE, WHERE_SITE, new String[] { schoolId + "", owner, siteId });
	}

	public boolean exist(int schoolId, String owner, String siteId) {
		Cursor c = db.getReadableDatabase().query(TABLE, null, WHERE_SITE,
				new String[] { schoolId + "", owner, siteId }, null, null, null);
		try {
			// moveToFirst is true exactly when at least one row matches.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public List<RssCollectionsInfo> getAll() {
		// A null selection and null arguments read the subscriptions of every school and owner.
		return query(null, null);
	}

	/** The user's subscriptions, in the order they were added. */
	public List<RssCollectionsInfo> getByOwner(int schoolId, String owner) {
		return query("schoolId = ? AND owner = ?", new String[] { schoolId + "", owner });
	}

	private List<RssCollectionsInfo> query(String where, String[] args) {
		List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
		// Ordering by rowid keeps the rows in the order they were inserted.
		Cursor c = db.getReadableDatabase().query(TABLE, null, where, args, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				// Columns are looked up by name, so the order of columns in the table does not
				// matter.
				list.add(new RssCollectionsInfo(c.getString(c.getColumnIndex("owner")), c.getInt(c.getColumnIndex("schoolId")),
						c.getString(c.getColumnIndex("siteId")), c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("cataId")), c.getInt(c.getColumnIndex("resourceType"))));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
