/*
 * Keeps a per-user history of actions on RSS items in the rss_action_history table, through one
 * process-wide instance that shares RssDbAdapter's database. Building the instance first asks the
 * adapter to create the table, so the later calls can rely on it being there. Readers filter by
 * owner, and optionally by action type, and map each row with getActionHistoryFormCursor. The
 * writers are synchronized and report true only when at least one row was inserted or deleted.
 */
package com.gartetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssActionHistory;

import java.util.ArrayList;
import java.util.List;

public class SqliteRssActionHistoryDao {
	
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static SqliteRssActionHistoryDao mInstance;
	private RssDbAdapter mDbAdapter;
	
	/**
	 * Runs once per process because of the singleton, so table creation is attempted only on first
	 * use.
	 */
	private SqliteRssActionHistoryDao(Context context) {
        mDbAdapter = RssDbAdapter.getInstance(context);
        SQLiteDatabase db = mDbAdapter.getWritableDatabase();
        try {
			// A failure here is only printed, and the instance is still built and returned.
			mDbAdapter.createRssActionHistoryTable(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static synchronized SqliteRssActionHistoryDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SqliteRssActionHistoryDao(context.getApplicationContext());
        }
		return mInstance;
	}
	
	/**
	 * Returns null when the database is not open. Otherwise it returns a list, possibly empty, of
	 * every row owned by username, in no stated order.
	 */
	public List<RssActionHistory> get(String username) {
		List<RssActionHistory> list = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			String where = "owner = ?";
			Cursor cursor = db.query("rss_action_history", null, where, 
					new String[]{username}, null, null, null);
			if (cursor != null) {
				List<RssActionHistory> actionHistorys = new ArrayList<RssActionHistory>();
				while (cursor.moveToNext()) {
					RssActionHistory actionHistory = getActionHistoryFormCursor(cursor);
					actionHistorys.add(actionHistory);
				}
				cursor.close();
				list = actionHistorys;
			}
		}
		return list;
	}
	
	/**
	 * Like get(username), but also requires the actiontype column to equal actionType, which is
	 * bound as a string argument.
	 */
	public List<RssActionHistory> get(String username, int actionType) {
		List<RssActionHistory> list = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			String where = "owner = ? and actiontype = ?";
			Cursor cursor = db.query("rss_action_history", null, where, 
					new String[]{username, String.valueOf(actionType)}, null, null, null);
			if (cursor != null) {
				List<RssActionHistory> actionHistorys = new ArrayList<RssActionHistory>();
				while (cursor.moveToNext()) {
					RssActionHistory actionHistory = getActionHistoryFormCursor(cursor);
					actionHistorys.add(actionHistory);
				}
				cursor.close();
				list = actionHistorys;
			}
		}
		return list;
	}
	
	/**
	 * Reads the row the cursor is currently on. Each column name mirrors a key that insert writes.
	 */
	public RssActionHistory getActionHistoryFormCursor(Cursor cursor) {
		RssActionHistory actionHistory = new RssActionHistory();
		actionHistory.setId(cursor.getLong(cursor.getColumnIndex("id")));
		actionHistory.setAction(cursor.getInt(cursor.getColumnIndex("action")));
		actionHistory.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
		actionHistory.setBookname(cursor.getString(cursor.getColumnIndex("bookname")));
		actionHistory.setCataId(cursor.getString(cursor.getColumnIndex("cataid")));
		actionHistory.setCover(cursor.getString(cursor.getColumnIndex("cover")));
		actionHistory.setDxid(cursor.getString(cursor.getColumnIndex("dxid")));
		actionHistory.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
		actionHistory.setSsnum(cursor.getString(cursor.getColumnIndex("ssnum")));
		actionHistory.setType(cursor.getInt(cursor. getColumnIndex("type")));
		actionHistory.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
		actionHistory.setActionType(cursor.getInt(cursor.getColumnIndex("actiontype")));
		return actionHistory;
	}
	
	/**
	 * The id is supplied by the caller rather than generated. SQLiteDatabase.insert returns -1 on
	 * failure, so only a positive row id counts as success.
	 */
	public synchronized boolean insert(RssActionHistory actionHistory) {
		boolean result = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues args = new ContentValues();
			args.put("id", actionHistory.getId());
			args.put("action", actionHistory.getAction());
			args.put("author", actionHistory.getAuthor());
			args.put("bookname", actionHistory.getBookname());
			args.put("cataid", actionHistory.getCataId());
			args.put("cover", actionHistory.getCover());
			args.put("dxid", actionHistory.getDxid());
			args.put("owner", actionHistory.getOwner());
			args.put("ssnum", actionHistory.getSsnum());
			args.put("type", actionHistory.getType());
			args.put("uuid", actionHistory.getUuid());
			args.put("actiontype", actionHistory.getActionType());
			
			long ret = db.insert("rss_action_history", null, args);
			if (ret > 0) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * uuid takes precedence, and dxid is used only when uuid is null; with neither, nothing exists.
	 * Both, together with owner, action and actionType, must match. This method is not
	 * synchronized, unlike the writers.
	 */
	public boolean exist(String uuid, String dxid, String owner, int action, int actionType) {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (!db.isOpen()) {
			return ret;
		}
		
		Cursor cursor = null;
		String where = null;
		String id = null;
		if (uuid != null) {
			where = "uuid = ? and owner = ? and action = ? and actiontype = ? ";
			id = uuid;
		} else if (dxid != null) {
			where = "dxid = ? and owner = ? and action = ? and actiontype = ? ";
			id = dxid;
		} else {
			return ret;
		}
		// The same four-argument order serves both where clauses, because only the first column
		// changes between them.
		cursor = db.query("rss_action_history", null, where, 
				new String[]{id, owner, String.valueOf(action), String.valueOf(actionType)}, 
				null, null, null);
		if (cursor == null) {
			return ret;
		}
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Removes every row and returns false when the table was already empty.
	 */
	public synchronized boolean deleteAll() {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			int result = db.delete("rss_action_history", null, null);
			if (result > 0) {
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Clears one action type for all owners. It returns true only if at least one row was removed.
	 */
	public synchronized boolean deleteByActionType(int actionType) {
		boolean result = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			String where = "actiontype = ?";
			int ret = db.delete("rss_action_history", where, 
					new String[]{String.valueOf(actionType)});
			if (ret > 0) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Deletes by the caller-supplied id and returns false when no row has that id.
	 */
	public synchronized boolean delete(long id) {
		boolean result = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			String where = "id = ?";
			int ret = db.delete("rss_action_history", where, 
					new String[]{String.valueOf(id)});
			if (ret > 0) {
				result = true;
			}
		}
		return result;
	}
	
}
