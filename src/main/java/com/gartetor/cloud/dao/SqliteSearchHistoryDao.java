/*
 * Stores and reads search keywords per channel in the "search_history" table through the shared
 * CloudDbAdapter, using one lazily created instance built from the application context. The two
 * get methods return rows newest first by searchTime, and each row is turned into a SearchHistory
 * by getSearchHistoryFormCursor. exist, update and the two-argument delete all identify a row by
 * channel plus keyword together. Every write reports true only when SQLite affected at least one
 * row, so "nothing matched" and "database not open" both give false.
 */
package com.gartetor.cloud.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqliteSearchHistoryDao {

	/**
	 * Created on the first getInstance call and reused afterwards; getInstance is synchronized so
	 * two threads cannot each build one.
	 */
	private static SqliteSearchHistoryDao mInstance;
	private CloudDbAdapter mDbAdapter;
	
	private SqliteSearchHistoryDao(Context mContext) {
		mDbAdapter = CloudDbAdapter.getInstance(mContext);
	}
	
	public static synchronized SqliteSearchHistoryDao getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept rather than the caller's, so this long-lived
			// singleton does not hold on to a short-lived context such as an Activity.
			mInstance = new SqliteSearchHistoryDao(context.getApplicationContext());
		}
		return mInstance;
	}
	

	public List<SearchHistory> get() {
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		// When the database is not open this method returns null, not an empty list, so callers
		// must tell null (no access) from empty (no history).
		if(db.isOpen()){
			// Null columns means every column; "searchTime desc" puts the largest timestamp, the
			// most recent search, first.
			Cursor cursor = db.query("search_history", null, null, null, null, null, "searchTime desc");
			if(cursor != null){
				 List<SearchHistory> searchHistorys = new ArrayList<SearchHistory>();
				 while(cursor.moveToNext()){
					 SearchHistory searchHistory = getSearchHistoryFormCursor(cursor);
					 searchHistorys.add(searchHistory);
				 }
				 cursor.close();
				 return searchHistorys;
			}
		}
		return null;
	}

	public List<SearchHistory> get(int channel) {
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if(db.isOpen()){
			String selection = "channel = ?";
			// The int channel is bound as a string argument, so the value is never spliced into
			// the SQL text.
			Cursor cursor = db.query("search_history", null, selection, new String[]{String.valueOf(channel)}, null, null, "searchTime desc");
			if(cursor != null){
				 List<SearchHistory> searchHistorys = new ArrayList<SearchHistory>();
				 while(cursor.moveToNext()){
					 SearchHistory searchHistory = getSearchHistoryFormCursor(cursor);
					 searchHistorys.add(searchHistory);
				 }
				 cursor.close();
				 return searchHistorys;
			}
		}
		return null;
	}

	/**
	 * Reads the row the cursor is currently on, so the caller must have moved it onto a row first;
	 * columns are found by name, so their order in the table does not matter.
	 */
	public SearchHistory getSearchHistoryFormCursor(Cursor cursor) {
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
		searchHistory.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
		searchHistory.setCount(cursor.getInt(cursor.getColumnIndex("count")));
		searchHistory.setSearchTime(cursor.getLong(cursor.getColumnIndex("searchTime")));
		return searchHistory;
	}

	
	public boolean exist(SearchHistory searchHistory) {
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if(db.isOpen()){
			String selection = "channel = ? and keyword = ?";
			// Both channel and keyword must match, so the same keyword under two channels counts
			// as two separate entries.
			Cursor cursor = db.query("search_history", null, selection, new String[]{String.valueOf(searchHistory.getChannel()), searchHistory.getKeyword()}, null, null,null);
			if(cursor != null){
				int currentCount = cursor.getCount();
				cursor.close();
				return currentCount>0 ? true : false;
			}
		}
		return false;
	}

	public synchronized boolean insert(SearchHistory searchHistory) {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("keyword", searchHistory.getKeyword());
			values.put("channel", searchHistory.getChannel());
			values.put("count", searchHistory.getCount());
			values.put("searchTime", searchHistory.getSearchTime());
			// SQLiteDatabase.insert returns the new row id or -1 on failure, so the "> 0" test
			// turns -1 into false.
			long result = db.insert("search_history", null, values);
			if(result > 0){
				return true;
			}
		}
		return false;
	}
	
	public synchronized boolean update(SearchHistory searchHistory) {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("keyword", searchHistory.getKeyword());
			values.put("channel", searchHistory.getChannel());
			values.put("count", searchHistory.getCount());
			values.put("searchTime", searchHistory.getSearchTime());
			String selection = "channel = ? and keyword = ?";
			// channel and keyword are also the selection, so they are rewritten with the same
			// values and only count and searchTime really change; for example, channel 2, keyword
			// "a", count 5 overwrites that row's count with 5.
			int result = db.update("search_history", values, selection, new String[]{String.valueOf(searchHistory.getChannel()), searchHistory.getKeyword()});
			if(result > 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * 清空表中所有数据
	 * @return
	 */
	public synchronized boolean delete() {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			// A null where clause removes every row; on an already empty table this returns false
			// even though nothing failed.
			int result = db.delete("search_history", null, null);
			if(result > 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据channelId删除表中某个频道所有搜索数据
	 * @param channelId
	 * @return
	 */
	public synchronized boolean delete(long channelId) {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			String selection = "channel = ?";
			// The long channelId is bound as text and compared with the stored channel value.
			int result = db.delete("search_history", selection, new String[]{String.valueOf(channelId)});
			if(result > 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据channelId和keyword删除某个频道下的某个关键字
	 * @param channelId
	 * @param keyword
	 * @return
	 */
	public synchronized boolean delete(long channelId, String keyword) {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			String selection = "channel = ? and keyword=?";
			// Removes only the rows for this one keyword in this one channel; other channels keep
			// the same keyword.
			int result = db.delete("search_history", selection, new String[]{String.valueOf(channelId),keyword});
			if(result > 0){
				return true;
			}
		}
		return false;
	}

}
