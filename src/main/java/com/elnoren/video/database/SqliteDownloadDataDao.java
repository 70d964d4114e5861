/*
 * Keeps resume points for multi-threaded video downloads in the download_data table. Each row
 * holds a video id, a thread id, that thread's position and the whole file's size. One shared
 * instance owns a single open database handle. save writes the first rows, update moves one
 * thread's position forward, the getters read the rows back so a download can resume, and delete
 * drops a video's rows. Writers are synchronized on the instance; readers are not.
 */
package com.elnoren.video.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载视频断点数据库
 * 
 */
public class SqliteDownloadDataDao {

	private static SqliteDownloadDataDao mInstance;
	/** 数据库辅助类管理器 */
	private SSVideoDatabaseAdapter mDbAdapter;
	/** sqlite数据库 */
	private SQLiteDatabase mDb;

	private SqliteDownloadDataDao(Context context) {
		mDbAdapter = new SSVideoDatabaseAdapter(context);
		try {
			// Creating the table right after opening lets every later query assume it exists; a
			// SQLException is only printed and construction still finishes.
			mDb = mDbAdapter.open();

			mDbAdapter.createDownloadDataTable(mDb);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static SqliteDownloadDataDao getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept rather than the caller's, so the long-lived instance
			// does not hold on to an Activity.
			mInstance = new SqliteDownloadDataDao(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 获取视频下载的数据库中记录,根据视频id返回多个线程下载的结束位置
	 * 
	 * @param video_id
	 * @return
	 */
	public Map<Integer, Integer> getData(String video_id) {
		Cursor cursor = mDb.rawQuery(
				"select thread_id, thread_pos from download_data where video_id=?",
				new String[] { video_id });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			// Keys are thread ids; if two rows share one, the later row overwrites the earlier. No
			// rows gives an empty map.
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		return data;
	}

	/**
	 * 获取指定视频的总的下载的数据长度,即所有子线程下载的数据之和
	 * 
	 * @param video_id
	 * @return
	 */
	public int getExistLength(String video_id) {
		int length = 0;
		Cursor cursor = mDb.rawQuery("select thread_pos from download_data where video_id=?", new String[] { video_id });
		while (cursor.moveToNext()) {
			// Sums every thread's position: rows with 300 and 500 give 800, and no rows give 0.
			length += cursor.getInt(0);
		}
		cursor.close();
		return length;
	}

	/**
	 * 获取指定视频的总的文件大小
	 * 
	 * @param video_id
	 * @return
	 */
	public int getTotalLength(String video_id) {
		// Stays -1 when the video has no rows; otherwise every row carries the same fileSize from
		// save, so the first row is enough.
		int length = -1;
		Cursor cursor = mDb.rawQuery("select thread_total from download_data where video_id=?", new String[] { video_id });
		if (cursor.moveToFirst()) {
			length = cursor.getInt(0);
		}
		cursor.close();
		return length;
	}

	/**
	 * 保存记录到数据库中
	 * 
	 * @param video_id
	 * @param map
	 * @param fileSize
	 */
	public synchronized void save(String video_id, Map<Integer, Integer> map, int fileSize) {
		// All inserts commit together; if one throws, endTransaction runs without
		// setTransactionSuccessful and none are kept.
		mDb.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				mDb.execSQL(
						"insert into download_data(video_id, thread_id, thread_pos, thread_total) values(?,?,?,?)",
						new Object[] { video_id, entry.getKey(), entry.getValue(), fileSize });
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * 实时更新每个线程的下载位置
	 * 
	 * @param video_id
	 * @param thread_id
	 * @param thread_pos
	 */
	public synchronized void update(String video_id, int thread_id, int thread_pos) {
		mDb.execSQL("update download_data set thread_pos=? where video_id=? and thread_id=?",
				new Object[] { thread_pos, video_id, thread_id });
	}

	/**
	 * 当文件下载完成后，删除对应的下载记录 只删除该视频id的记录,没有删除整个表!
	 * 
	 * @param video_id
	 */
	public synchronized void delete(String video_id) {
		mDb.execSQL("delete from download_data where video_id=?", new Object[] { video_id });
	}
}
