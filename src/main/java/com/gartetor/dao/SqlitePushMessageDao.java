/*
 * Keeps push messages in the pushMessage table of the database that RssDbAdapter opens, through
 * one process-wide instance. Each reader opens the readable database, builds a where clause, turns
 * rows into PushMessage objects with getPushMessageFromCursor and closes its cursor. The writers,
 * and exist, are synchronized on the instance. Most lookups share one owner rule: a given owner
 * also matches rows whose owner is null, while a null owner matches only null-owner rows. Most
 * query failures are caught and printed, and the caller gets an empty list, null, zero or false
 * instead of an exception.
 */
package com.gartetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class SqlitePushMessageDao {
	
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static SqlitePushMessageDao mInstance;
	private RssDbAdapter mDbAdapter;
	
	private SqlitePushMessageDao(Context context) {
		mDbAdapter = RssDbAdapter.getInstance(context);
	}
	
	public static synchronized SqlitePushMessageDao getInstance(Context context) {
		if (mInstance == null) {
			// The application context is passed so that the singleton does not keep the Activity
			// or Service that first asked for it.
			mInstance = new SqlitePushMessageDao(context.getApplicationContext());
		}
		return mInstance;
	}
	
	/**
	 * Returns null only when the database is not open. Otherwise it returns a list, in no stated
	 * order, that is empty when the query throws or finds no rows.
	 */
	public List<PushMessage> getAll() {
		List<PushMessage> list = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			list = new ArrayList<PushMessage>();
			Cursor cursor = null;
			try {
				cursor = db.query("pushMessage", null, null, null, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				// Both branches close the cursor, so every path that got a cursor releases it.
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					while (cursor.moveToNext()) {
						PushMessage pushMsg = getPushMessageFromCursor(cursor);
						list.add(pushMsg);
					}
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * Same result contract as getAll, restricted to one school and to the owner rule below.
	 */
	public List<PushMessage> getByOwner(int schoolId, String owner) {
		List<PushMessage> list = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			list = new ArrayList<PushMessage>();
			Cursor cursor = null;
			
			String ownerStr = null;
			// Example: owner "ann" gives "owner = 'ann' or owner is null", so shared rows with no
			// owner are returned too, while a null owner yields only rows without an owner.
			// sqlEscapeString quotes the value and doubles any embedded single quote.
			if (owner == null) {
				ownerStr = "owner is null";
			} else {
				ownerStr = "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null";
			}
			
			// The parentheses keep the owner "or" from escaping the schoolId condition. The school
			// id is bound as a parameter, but the owner is inlined as an escaped literal.
			String where = "schoolId = ? and (" + ownerStr + ")";
			
			try {
				cursor = db.query("pushMessage", null, where, new String[]{String.valueOf(schoolId)}, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					while (cursor.moveToNext()) {
						PushMessage pushMsg = getPushMessageFromCursor(cursor);
						list.add(pushMsg);
					}
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * Matches a row whose type equals any entry in types. Each entry adds one placeholder, and the
	 * school id always takes the last argument slot.
	 */
	public List<PushMessage> getByTypeAndOwner(int[] types, int schoolId, String owner) {
		List<PushMessage> list = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			list = new ArrayList<PushMessage>();
			Cursor cursor = null;
			
			String ownerStr = null;
			if (owner == null) {
				ownerStr = "owner is null";
			} else {
				ownerStr = "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null";
			}
			String resTypeStr = "type = ? ";
			// Example: types {1, 3} gives "type = ? or type = ? ", and the where clause becomes
			// "(type = ? or type = ? ) and schoolId = ? and (...)".
			for (int i=1; i<types.length; i++) {
				resTypeStr += "or type = ? ";
			}
			
			String where = "(" + resTypeStr + ") and schoolId = ? and (" + ownerStr + ")";
			// For types {1, 3} and school 7, the arguments are {"1", "3", "7"}, which is the order
			// of the placeholders in the where clause.
			String [] args = new String[types.length+1];
			for (int i=0; i<types.length; i++) {
				args[i] = String.valueOf(types[i]);
			}
			args[args.length - 1] = String.valueOf(schoolId);
			try {
				cursor = db.query("pushMessage", null, where, args, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					while (cursor.moveToNext()) {
						PushMessage pushMsg = getPushMessageFromCursor(cursor);
						list.add(pushMsg);
					}
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * Guest messages are the rows whose owner is the literal 'guest'. They match the given school
	 * or any school id of zero or below.
	 */
	public List<PushMessage> getGuestPushMessages(int schoolId) {
		List<PushMessage> list = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			list = new ArrayList<PushMessage>();
			Cursor cursor = null;
			
			String where = "(schoolId = ? or schoolId<=0) and owner = 'guest'";
			try {
				cursor = db.query("pushMessage", null, where, new String[]{String.valueOf(schoolId)}, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					while (cursor.moveToNext()) {
						PushMessage pushMsg = getPushMessageFromCursor(cursor);
						list.add(pushMsg);
					}
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * Guest variant of getByTypeAndOwner, with the same placeholder layout. The school id is again
	 * the final argument.
	 */
	public List<PushMessage> getGuestPushMessagesByType(int[] types, int schoolId) {
		List<PushMessage> list = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			list = new ArrayList<PushMessage>();
			Cursor cursor = null;
			
			String resTypeStr = "type = ? ";
			for (int i=1; i<types.length; i++) {
				resTypeStr += "or type = ? ";
			}
			
			String where = "(" + resTypeStr + ") and (schoolId = ? or schoolId<=0) and owner = 'guest'";
			String [] args = new String[types.length+1];
			for (int i=0; i<types.length; i++) {
				args[i] = String.valueOf(types[i]);
			}
			args[args.length - 1] = String.valueOf(schoolId);
			try {
				cursor = db.query("pushMessage", null, where, args, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					while (cursor.moveToNext()) {
						PushMessage pushMsg = getPushMessageFromCursor(cursor);
						list.add(pushMsg);
					}
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns the first row matching the id, school and owner rule. It returns null when nothing
	 * matches, the query fails or the database is not open.
	 */
	public PushMessage getPushMessage(String id, int schoolId, String owner) {
		PushMessage pushMsg = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = null;
			
			String ownerStr = null;
			if (owner == null) {
				ownerStr = "owner is null";
			} else {
				ownerStr = "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null";
			}
			String where = "id = ? and schoolId = ? and (" + ownerStr + ")";
			
			try {
				cursor = db.query("pushMessage", null, where, new String[]{id, String.valueOf(schoolId)}, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					if (cursor.moveToFirst()) {
						pushMsg = getPushMessageFromCursor(cursor);
					}
					cursor.close();
				}
			}
		}
		return pushMsg;
	}
	
	/**
	 * Reads whichever row the cursor is positioned on, so callers move the cursor first. A null
	 * cursor yields null.
	 */
	public PushMessage getPushMessageFromCursor(Cursor cursor) {
		PushMessage pushMsg = null;
		if (cursor != null) {
			pushMsg = new PushMessage();
			pushMsg.setId(cursor.getInt(cursor.getColumnIndex("id")));
			pushMsg.setType(cursor.getInt(cursor.getColumnIndex("type")));
			pushMsg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			pushMsg.setContent(cursor.getString(cursor.getColumnIndex("content")));
			pushMsg.setSchoolId(cursor.getInt(cursor.getColumnIndex("schoolId")));
			pushMsg.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
			pushMsg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		}
		return pushMsg;
	}
	
	/**
	 * Hands back the open cursor without reading it, so the caller owns it and must close it. It
	 * returns null when the database is not open or the query throws.
	 */
	public Cursor getCursorByTypeAndOwner(int type, int schoolId, String owner) {
		Cursor cursor = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			
			String ownerStr = null;
			if (owner == null) {
				ownerStr = "owner is null";
			} else {
				ownerStr = "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null";
			}
			
			String where = "type = ? and schoolId = ? and (" + ownerStr + ")";
			
			try {
				cursor = db.query("pushMessage", null, where, 
						new String[]{String.valueOf(type), String.valueOf(schoolId)}, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cursor;
	}
	
	/**
	 * True when at least one row matches the id, school and owner rule. A closed database or a
	 * failed query gives false.
	 */
	public synchronized boolean exist(String id, int schoolId, String owner) {
		boolean result = false;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (!db.isOpen()) {
			return result;
		}
		
		String ownerStr = null;
		if (owner == null) {
			ownerStr = "owner is null";
		} else {
			ownerStr = "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null";
		}
		String where = "id = ? and schoolId = ? and (" + ownerStr + ")";
		Cursor cursor = null;
		try {
			cursor = db.query("pushMessage", null, where, new String[]{id, String.valueOf(schoolId)}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return result;
		}
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	
	/**
	 * Runs a raw delete of every row. It reports true whenever the database is open, even if the
	 * table was already empty.
	 */
	public synchronized boolean delete() {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (!db.isOpen()) {
			return false;
		}
		String sql = "delete from " + "pushMessage";
		db.execSQL(sql);
		return true;
	}
	
	/**
	 * Maps every PushMessage field to the column of the same name that getPushMessageFromCursor
	 * reads back.
	 */
	private ContentValues initValues(PushMessage pushMsg) {
		ContentValues args = new ContentValues();
		args.put("id", pushMsg.getId());
		args.put("type", pushMsg.getType());
		args.put("title", pushMsg.getTitle());
		args.put("content", pushMsg.getContent());
		args.put("schoolId", pushMsg.getSchoolId());
		args.put("owner", pushMsg.getOwner());
		args.put("time", pushMsg.getTime());
		return args;
	}
	
	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id counts
	 * as success.
	 */
	public synchronized boolean insert(PushMessage pushMsg) {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues args = initValues(pushMsg);
			try {
				long result = db.insert("pushMessage", null, args);
				if (result > 0) {
					ret = true;
				}
			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * The school id is an int and can be concatenated directly. The result stays 0 when the
	 * database is closed, the query throws or no row comes back.
	 */
	public int getCount(int schoolId, String owner) {
		int res = 0;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			String ownerStr = null;
			if (owner == null) {
				ownerStr = "owner is null";
			} else {
				ownerStr = "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null";
			}
			String sql = "select count(*) " + " from pushMessage where schoolId = " + schoolId + " and (" + ownerStr + ")";
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					res = cursor.getInt(0);
				}
				cursor.close();
			}
			
		}
		return res;
	}
	
	/**
	 * Unlike the lookups, a non-null owner matches only that exact owner here, so rows with a null
	 * owner are never deleted by this call. It returns true when at least one row was removed.
	 */
	public synchronized boolean delete(String id, int schoolId, String owner) {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			String ownerStr = null;
			if (owner == null) {
				ownerStr = "owner is null";
			} else {
				ownerStr = "owner = " + DatabaseUtils.sqlEscapeString(owner) + " ";
			}
			String where = "id = ? and schoolId = ? and " + ownerStr;
			try {
				int result = db.delete("pushMessage", where, 
						new String[]{id, String.valueOf(schoolId)});
				if (result > 0) {
					ret = true;
				}
			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same exact-owner rule as delete(id, ...). It starts as true and becomes false when
	 * no row matched, so an already empty selection reports failure.
	 */
	public synchronized boolean deleteByOwner(int schoolId, String owner) {
		boolean result = true;
		
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (!db.isOpen()) {
			return false;
		}
		
		String ownerStr = null;
		if (owner == null) {
			ownerStr = "owner is null";
		} else {
			ownerStr = "owner = " + DatabaseUtils.sqlEscapeString(owner) + " ";
		}
		String where = "schoolId = ? and " + ownerStr;
		
		int flag = db.delete("pushMessage", where, new String[]{String.valueOf(schoolId)});
		if (flag <= 0) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Removes every row but reports true only if at least one existed, so an empty table gives
	 * false.
	 */
	public synchronized boolean deleteAll() {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			try {
				int result = db.delete("pushMessage", null, null);
				if (result > 0) {
					ret = true;
				}
			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}
		}
		return ret;
	}
	
}
