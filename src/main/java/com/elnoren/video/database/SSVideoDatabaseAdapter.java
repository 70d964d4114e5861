/*
 * Creates and opens ssvideo.db at version 1. Its localVideo table has one column per T_localVideo
 * name, and a separate call adds the download_data table that holds per-thread resume points.
 */
package com.elnoren.video.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.video.database.SSVideoDbDescription.T_localVideo;

import java.sql.SQLException;

/** Opens the local video database, ssvideo.db. */
public class SSVideoDatabaseAdapter extends SQLiteOpenHelper {
	public SSVideoDatabaseAdapter(Context context) {
		super(context, "ssvideo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names come from SSVideoDbDescription.T_localVideo. The table has no key, so
		// nothing at this level keeps two rows from sharing a videoId.
		db.execSQL("CREATE TABLE " + T_localVideo.TABLE_NAME + " (" + T_localVideo.VIDEO_ID + " TEXT, "
				+ T_localVideo.SERIES_ID + " TEXT, " + T_localVideo.VIDEO_NAME + " TEXT, " + T_localVideo.SPEAKER + " TEXT, "
				+ T_localVideo.CATEGORY_ID + " TEXT, " + T_localVideo.COVER_NAME + " TEXT, "
				+ T_localVideo.VIDEO_FILE_NAME + " TEXT, " + T_localVideo.VIDEO_LOCAL_PATH + " TEXT, "
				+ T_localVideo.VIDEO_DOWNLOAD_REMOTE_COVER_URL + " TEXT, " + T_localVideo.VIDEO_DOWNLOAD_REMOTE_FILE_URL + " TEXT, "
				+ T_localVideo.VIDEO_ABSTRACT + " TEXT, " + T_localVideo.VIDEO_FILE_LENGTH + " INTEGER, "
				+ T_localVideo.VIDEO_DOWNLOAD_PROGRESS + " INTEGER, " + T_localVideo.MODULE_ID + " INTEGER, "
				+ T_localVideo.VIDEO_DOWNLOAD_STATUS + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * getWritableDatabase creates the file on first use, which runs onCreate. Later calls return
	 * the helper's cached connection.
	 */
	public SQLiteDatabase open() throws SQLException {
		return getWritableDatabase();
	}

	/** The resume points of downloads: one row per video and thread. */
	public void createDownloadDataTable(SQLiteDatabase db) {
		// IF NOT EXISTS lets a caller run this every time it opens the database without failing
		// once the table is there.
		db.execSQL("CREATE TABLE IF NOT EXISTS download_data (video_id TEXT, thread_id INTEGER, thread_pos INTEGER, thread_total INTEGER)");
	}
}
