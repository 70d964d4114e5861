/*
 * Stores and reads message-center records in a local SQLite database with three tables: categories
 * matched by id and unit id, message profiles matched by id and uid, and message bodies matched by
 * message id. Each public method asks the shared helper for its own database handle, runs one
 * insert, query, update or delete, and closes the handle in a finally block, so no connection
 * stays open between calls and the calls can come in any order. Exceptions are printed and
 * swallowed, so callers get a default result instead: 0 for counts and row ids, null for single
 * lookups, and an empty or partly filled list for list queries. Rows are mapped to and from the
 * model objects column by column, using the names defined in MessageCenterData.
 */
package com.gartetor.messagecenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.messagecenter.MessageCenterData.MessageBodyMetaData;
import com.gartetor.messagecenter.MessageCenterData.MessageCategoryMetaData;
import com.gartetor.messagecenter.MessageCenterData.MessageProfileMetaData;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterDao {
	
	/**
	 * Every method uses this helper to get a fresh database and closes that database before it
	 * returns.
	 */
	private MessageCenterDatabaseHelper mOpenHelper;
	
	public MessageCenterDao(Context context) {
		mOpenHelper = new MessageCenterDatabaseHelper(context);
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 if SQLite rejects the row. It
	 * returns 0 when category is null or when an exception is caught. Nothing here checks for an
	 * existing row with the same id and unit id.
	 */
	public long insertCategory(MessageCategory category) {
		long rowId = 0;
		if (category != null) {
			SQLiteDatabase db = null;
			try {
				ContentValues cv = new ContentValues();
				cv.put(MessageCategoryMetaData.COL_ID, category.getId());
				cv.put(MessageCategoryMetaData.COL_NAME, category.getName());
				cv.put(MessageCategoryMetaData.COL_NEED_LOGIN, category.getNeedLogin());
				cv.put(MessageCategoryMetaData.COL_UNIT_ID, category.getUnitId());
				
				db = mOpenHelper.getWritableDatabase();
				// The nullColumnHack argument only matters for an empty ContentValues, and cv here
				// always holds four columns.
				rowId = db.insert(MessageCategoryMetaData.TABLE_NAME, MessageCategoryMetaData.COL_ID, cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return rowId;
	}
	
	/**
	 * Looks up the category that matches both cateid and unitId, so the same id under another unit
	 * is a different row. Returns null when nothing matches or an exception is caught.
	 */
	public MessageCategory findCategoryById(int cateid, int unitId) {
		MessageCategory category = null;
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getReadableDatabase();
			// The literals "id" and "unit_id" must stay equal to COL_ID and COL_UNIT_ID. The ints
			// are passed as strings, so cateid 3 and unitId 10 become "3" and "10".
			Cursor cursor = db.query(MessageCategoryMetaData.TABLE_NAME, 
					MessageCategoryMetaData.PROJECTION, "id = ? AND unit_id = ? ", 
					new String[]{""+cateid, ""+unitId}, null, null, null);
			// The loop reads only the first row and then breaks, so if duplicate rows exist, the
			// first one the query returns wins.
			while (cursor.moveToNext()) {
				category = new MessageCategory();
				category.setId(cursor.getInt(cursor.getColumnIndex(MessageCategoryMetaData.COL_ID)));
				category.setName(cursor.getString(cursor.getColumnIndex(MessageCategoryMetaData.COL_NAME)));
				category.setNeedLogin(cursor.getInt(cursor.getColumnIndex(MessageCategoryMetaData.COL_NEED_LOGIN)));
				category.setUnitId(cursor.getInt(cursor.getColumnIndex(MessageCategoryMetaData.COL_UNIT_ID)));
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();				
			}
		}
		return category;
	}
	
	/**
	 * Returns every category for unitId in whatever order SQLite yields, since no orderBy is
	 * given. If an exception occurs partway through, the rows already read are still returned.
	 */
	public List<MessageCategory> findAllCategory(int unitId) {
		final List<MessageCategory> categoryList = new ArrayList<MessageCategory>();
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getReadableDatabase();
			Cursor cursor = db.query(MessageCategoryMetaData.TABLE_NAME, 
					MessageCategoryMetaData.PROJECTION, "unit_id = ? ", 
					new String[]{""+unitId}, null, null, null);
			while (cursor.moveToNext()) {
				MessageCategory category = new MessageCategory();
				category.setId(cursor.getInt(cursor.getColumnIndex(MessageCategoryMetaData.COL_ID)));
				category.setName(cursor.getString(cursor.getColumnIndex(MessageCategoryMetaData.COL_NAME)));
				category.setNeedLogin(cursor.getInt(cursor.getColumnIndex(MessageCategoryMetaData.COL_NEED_LOGIN)));
				category.setUnitId(cursor.getInt(cursor.getColumnIndex(MessageCategoryMetaData.COL_UNIT_ID)));
				categoryList.add(category);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return categoryList;
	}
	
	/**
	 * Overwrites the row that matches the category's id and unit id. It writes id and unit_id back
	 * with the same values it matches on, so the key never changes. Returns the number of rows
	 * changed. It returns 0 when no row matches, or when category is null: the resulting
	 * NullPointerException is caught before any database is opened.
	 */
	public int updateCategory(MessageCategory category) {
		int affectedRows = 0;
		SQLiteDatabase db = null;
		try {
			ContentValues cv = new ContentValues();
			cv.put(MessageCategoryMetaData.COL_ID, category.getId());
			cv.put(MessageCategoryMetaData.COL_NAME, category.getName());
			cv.put(MessageCategoryMetaData.COL_NEED_LOGIN, category.getNeedLogin());
			cv.put(MessageCategoryMetaData.COL_UNIT_ID, category.getUnitId());
			
			db = mOpenHelper.getWritableDatabase();
			affectedRows = db.update(MessageCategoryMetaData.TABLE_NAME, cv, 
					MessageCategoryMetaData.COL_ID+" = ? AND "+MessageCategoryMetaData.COL_UNIT_ID+" = ? ", 
					new String[]{category.getId()+"", category.getUnitId()+""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return affectedRows;
	}
	
	/**
	 * Removes only this unit's categories and returns how many rows were deleted. The profiles and
	 * bodies under those categories stay unless deleteMessageProfileByCategoryId and
	 * deleteMessageBodyByCategoryId are also called.
	 */
	public int deleteAllCategory(int unitId) {
		int affectedRows = 0;
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getWritableDatabase();
			affectedRows = db.delete(MessageCategoryMetaData.TABLE_NAME, 
					MessageCategoryMetaData.COL_UNIT_ID+" = ? ", 
					new String[]{unitId+""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return affectedRows;
	}
	
	
	/**
	 * Writes all sixteen model fields, including the body text and the invalid and unread flags,
	 * as one profile row. Return values follow insertCategory: the new row id, -1 when SQLite
	 * rejects the insert, and 0 for null input or a caught exception.
	 */
	public long insertMessageProfile(MessageProfile messageProfile) {
		long rowId = 0;
		if (messageProfile != null) {
			SQLiteDatabase db = null;
			try {
				
				ContentValues cv = new ContentValues();
				cv.put(MessageProfileMetaData.COL_ID, messageProfile.getId());
				cv.put(MessageProfileMetaData.COL_UID, messageProfile.getUid());
				cv.put(MessageProfileMetaData.COL_CATA_ID, messageProfile.getCataid());
				cv.put(MessageProfileMetaData.COL_TYPE_ID, messageProfile.getTypeid());
				cv.put(MessageProfileMetaData.COL_TYPE_NAME, messageProfile.getTypename());
				cv.put(MessageProfileMetaData.COL_TITLE, messageProfile.getTitle());
				cv.put(MessageProfileMetaData.COL_SENDER, messageProfile.getSender());
				cv.put(MessageProfileMetaData.COL_SENDER_NAME, messageProfile.getSendername());
				cv.put(MessageProfileMetaData.COL_SEND_TIME, messageProfile.getSendtime());
				cv.put(MessageProfileMetaData.COL_END_TIME, messageProfile.getEndtime());
				cv.put(MessageProfileMetaData.COL_UPDATE_TIME, messageProfile.getUpdatetime());
				cv.put(MessageProfileMetaData.COL_DESCRIPTION, messageProfile.getDescription());
				cv.put(MessageProfileMetaData.COL_BODY, messageProfile.getBody());
				cv.put(MessageProfileMetaData.COL_LOGO_IMG, messageProfile.getLogoimg());
				cv.put(MessageProfileMetaData.COL_INVALID, messageProfile.getInvaild());  
				cv.put(MessageProfileMetaData.COL_UNREAD, messageProfile.getUnread());
				
				db = mOpenHelper.getWritableDatabase();
				rowId = db.insert(MessageProfileMetaData.TABLE_NAME, MessageProfileMetaData.COL_ID, cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return rowId;
	}
	
	/**
	 * Matches on both message id and uid, so a profile with this id that belongs to another user
	 * is not returned. Returns the first match, or null when nothing matches or an exception is
	 * caught.
	 */
	public MessageProfile findMessageProfileById(int id, String uid) {
		MessageProfile messageProfile = null;
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getReadableDatabase();
			Cursor cursor = db.query(MessageProfileMetaData.TABLE_NAME, 
					MessageProfileMetaData.PROJECTION, "id = ? AND uid = ? ", 
					new String[]{""+id, uid}, null, null, null);
			while (cursor.moveToNext()) {
				messageProfile = new MessageProfile();
				messageProfile.setId(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_ID)));
				messageProfile.setUid(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_UID)));
				messageProfile.setCataid(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_CATA_ID)));
				messageProfile.setTypeid(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_TYPE_ID)));
				messageProfile.setTypename(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_TYPE_NAME)));
				messageProfile.setTitle(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_TITLE)));
				messageProfile.setSender(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_SENDER)));
				messageProfile.setSendername(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_SENDER_NAME)));
				// The three times are read with getLong, so stored values beyond int range come
				// back intact.
				messageProfile.setSendtime(cursor.getLong(cursor.getColumnIndex(MessageProfileMetaData.COL_SEND_TIME)));
				messageProfile.setEndtime(cursor.getLong(cursor.getColumnIndex(MessageProfileMetaData.COL_END_TIME)));
				messageProfile.setUpdatetime(cursor.getLong(cursor.getColumnIndex(MessageProfileMetaData.COL_UPDATE_TIME)));
				messageProfile.setDescription(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_DESCRIPTION)));
				messageProfile.setBody(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_BODY)));
				messageProfile.setLogoimg(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_LOGO_IMG)));
				messageProfile.setInvaild(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_INVALID)));
				messageProfile.setUnread(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_UNREAD)));
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();				
			}
		}
		return messageProfile;
	}
	
	/**
	 * Lists one user's profiles in one category, with the largest send_time first because of the
	 * orderBy argument. For example, rows with send_time 300, 100 and 200 come back as 300, 200,
	 * 100. The literals "cata_id", "uid" and "send_time" must match the constants.
	 */
	public List<MessageProfile> findAllMessageProfile(int categoryId, String uid) {
		final List<MessageProfile> messageProfileList = new ArrayList<MessageProfile>();
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getReadableDatabase();
			Cursor cursor = db.query(MessageProfileMetaData.TABLE_NAME, 
					MessageProfileMetaData.PROJECTION, "cata_id = ? AND uid = ? ", 
					new String[]{""+categoryId, uid}, null, null, "send_time DESC");
			while (cursor.moveToNext()) {
				MessageProfile messageProfile = new MessageProfile();
				messageProfile.setId(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_ID)));
				messageProfile.setUid(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_UID)));
				messageProfile.setCataid(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_CATA_ID)));
				messageProfile.setTypeid(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_TYPE_ID)));
				messageProfile.setTypename(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_TYPE_NAME)));
				messageProfile.setTitle(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_TITLE)));
				messageProfile.setSender(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_SENDER)));
				messageProfile.setSendername(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_SENDER_NAME)));
				messageProfile.setSendtime(cursor.getLong(cursor.getColumnIndex(MessageProfileMetaData.COL_SEND_TIME)));
				messageProfile.setEndtime(cursor.getLong(cursor.getColumnIndex(MessageProfileMetaData.COL_END_TIME)));
				messageProfile.setUpdatetime(cursor.getLong(cursor.getColumnIndex(MessageProfileMetaData.COL_UPDATE_TIME)));
				messageProfile.setDescription(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_DESCRIPTION)));
				messageProfile.setBody(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_BODY)));
				messageProfile.setLogoimg(cursor.getString(cursor.getColumnIndex(MessageProfileMetaData.COL_LOGO_IMG)));
				messageProfile.setInvaild(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_INVALID)));
				messageProfile.setUnread(cursor.getInt(cursor.getColumnIndex(MessageProfileMetaData.COL_UNREAD)));
				messageProfileList.add(messageProfile);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return messageProfileList;
	}
	
	/**
	 * Rows are keyed by the same id and uid pair that findMessageProfileById uses, so another
	 * user's profile with this id is left alone. A null messageProfile is caught and gives 0.
	 */
	public int updateMessageProfile(MessageProfile messageProfile) {
		int affectedRows = 0;
		SQLiteDatabase db = null;
		try {
			ContentValues cv = new ContentValues();
			cv.put(MessageProfileMetaData.COL_ID, messageProfile.getId());
			cv.put(MessageProfileMetaData.COL_UID, messageProfile.getUid());
			cv.put(MessageProfileMetaData.COL_CATA_ID, messageProfile.getCataid());
			cv.put(MessageProfileMetaData.COL_TYPE_ID, messageProfile.getTypeid());
			cv.put(MessageProfileMetaData.COL_TYPE_NAME, messageProfile.getTypename());
			cv.put(MessageProfileMetaData.COL_TITLE, messageProfile.getTitle());
			cv.put(MessageProfileMetaData.COL_SENDER, messageProfile.getSender());
			cv.put(MessageProfileMetaData.COL_SENDER_NAME, messageProfile.getSendername());
			cv.put(MessageProfileMetaData.COL_SEND_TIME, messageProfile.getSendtime());
			cv.put(MessageProfileMetaData.COL_END_TIME, messageProfile.getEndtime());
			cv.put(MessageProfileMetaData.COL_UPDATE_TIME, messageProfile.getUpdatetime());
			cv.put(MessageProfileMetaData.COL_DESCRIPTION, messageProfile.getDescription());
			cv.put(MessageProfileMetaData.COL_BODY, messageProfile.getBody());
			cv.put(MessageProfileMetaData.COL_LOGO_IMG, messageProfile.getLogoimg());
			cv.put(MessageProfileMetaData.COL_INVALID, messageProfile.getInvaild());  
			cv.put(MessageProfileMetaData.COL_UNREAD, messageProfile.getUnread());
			
			db = mOpenHelper.getWritableDatabase();
			// As in updateCategory, id and uid are written with the values they are matched on, so
			// the key stays fixed while every other column is replaced.
			affectedRows = db.update(MessageProfileMetaData.TABLE_NAME, cv, 
					MessageProfileMetaData.COL_ID+" = ? AND "+MessageProfileMetaData.COL_UID+" = ?", 
					new String[]{messageProfile.getId()+"", messageProfile.getUid()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return affectedRows;
	}
	
	/**
	 * Deletes this category's profiles for every uid, not just one user's, and returns the number
	 * of rows removed.
	 */
	public int deleteMessageProfileByCategoryId(int categoryId) {
		int affectedRows = 0;
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getWritableDatabase();
			affectedRows = db.delete(MessageProfileMetaData.TABLE_NAME, 
					MessageProfileMetaData.COL_CATA_ID+" = ? ", 
					new String[]{""+categoryId});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return affectedRows;
	}
	
	/**
	 * A null where clause removes every profile row, whatever its user or category.
	 */
	public int deleteAllMessageProfile() {
		int affectedRows = 0;
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getWritableDatabase();
			affectedRows = db.delete(MessageProfileMetaData.TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return affectedRows;
	}
	
	/**
	 * Counts profile rows with a non-null id using a raw COUNT query. The aggregate returns one
	 * row, whose int value is widened to long. Returns 0 if an exception is caught.
	 */
	public long getMessageProfileTotalCount() {
		long count = 0l;
		SQLiteDatabase db = null;
		try {
			// getColumnIndex looks up the alias c below, so renaming one means renaming the other.
			String sqlSum = "SELECT COUNT("+MessageProfileMetaData.COL_ID+") c FROM "+MessageProfileMetaData.TABLE_NAME;
			db = mOpenHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sqlSum, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("c"));
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return count;
	}
	
	
	/**
	 * Stores body text under a message id and a category id, with no uid, so findMessageBodyById
	 * returns the same row whichever user asks. Return values follow insertCategory.
	 */
	public long insertMessageBody(MessageBody messageBody) {
		long rowId = 0;
		if (messageBody != null) {
			SQLiteDatabase db = null;
			try {
				ContentValues cv = new ContentValues();
				cv.put(MessageBodyMetaData.COL_CATE_ID, messageBody.getCateId());
				cv.put(MessageBodyMetaData.COL_MSG_ID, messageBody.getMsgId());
				cv.put(MessageBodyMetaData.COL_TYPE_ID, messageBody.getTypeId());
				cv.put(MessageBodyMetaData.COL_BODY, messageBody.getBody());
				
				db = mOpenHelper.getWritableDatabase();
				// COL_MSG_ID is the nullColumnHack here, which again has no effect because cv
				// always holds four values.
				rowId = db.insert(MessageBodyMetaData.TABLE_NAME, MessageBodyMetaData.COL_MSG_ID, cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return rowId;
	}
	
	/**
	 * Matches on msg_id alone, so the category plays no part in the match. Returns the first row,
	 * or null when nothing matches or an exception is caught.
	 */
	public MessageBody findMessageBodyById(int msgId) {
		MessageBody messageBody = null;
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getReadableDatabase();
			Cursor cursor = db.query(MessageBodyMetaData.TABLE_NAME, 
					MessageBodyMetaData.PROJECTION, MessageBodyMetaData.COL_MSG_ID+" = ? ", 
					new String[]{""+msgId}, null, null, null);
			while (cursor.moveToNext()) {
				messageBody = new MessageBody();
				messageBody.setCateId(cursor.getInt(cursor.getColumnIndex(MessageBodyMetaData.COL_CATE_ID)));
				messageBody.setMsgId(cursor.getInt(cursor.getColumnIndex(MessageBodyMetaData.COL_MSG_ID)));
				messageBody.setTypeId(cursor.getInt(cursor.getColumnIndex(MessageBodyMetaData.COL_TYPE_ID)));
				messageBody.setBody(cursor.getString(cursor.getColumnIndex(MessageBodyMetaData.COL_BODY)));
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();				
			}
		}
		return messageBody;
	}
	
	/**
	 * Removes bodies whose cate_id equals categoryId. The body table spells this column cate_id,
	 * while the profile table uses cata_id.
	 */
	public int deleteMessageBodyByCategoryId(int categoryId) {
		int affectedRows = 0;
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getWritableDatabase();
			affectedRows = db.delete(MessageBodyMetaData.TABLE_NAME, 
					MessageBodyMetaData.COL_CATE_ID+" = ? ", 
					new String[]{""+categoryId});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return affectedRows;
	}

}
