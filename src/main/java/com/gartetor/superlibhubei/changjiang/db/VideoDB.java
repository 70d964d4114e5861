/*
 * Keeps the watch history in its own SQLite file, one row per video keyed by the video's id. Each
 * method opens the database through the helper, runs one statement or query and then closes the
 * helper, so callers take a fresh instance from newInstance and need no cleanup afterwards. The id
 * column is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid. As a result, add keeps
 * one row per id, and sorting by rowid sorts by id. toVideo maps a cursor row back to a Video by
 * column name.
 */
package com.gartetor.superlibhubei.changjiang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.superlibhubei.changjiang.bean.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch history: one row per played video (id as the player knows it), with the position
 * reached and the length, both in milliseconds.
 */
public class VideoDB extends SQLiteOpenHelper {
	private static final String TABLE = "video";

	/**
	 * The application context is passed so that a helper created from a fragment or activity does
	 * not keep that screen alive.
	 */
	private VideoDB(Context context) {
		super(context.getApplicationContext(), "changjiang_video.db", null, 1);
	}

	public static VideoDB newInstance(Context context) {
		return new VideoDB(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, title TEXT, author TEXT, imgurl TEXT, videourl TEXT, now INTEGER, total INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Inserts the video, or replaces its row. */
	public void add(Video video) {
		ContentValues values = new ContentValues();
		values.put("id", video.id);
		values.put("title", video.title);
		values.put("author", video.author);
		values.put("imgurl", video.imgurl);
		values.put("videourl", video.videourl);
		values.put("now", video.now);
		values.put("total", video.total);
		// replace inserts a new row, or deletes the row with the same id and inserts these values,
		// so a later save overwrites the position and length instead of adding a second row.
		getWritableDatabase().replace(TABLE, null, values);
		close();
	}

	/** The stored row of this id, or null. */
	public Video getVideo(long id) {
		// The id is bound as text; the column's integer affinity converts it for the comparison,
		// so id 42 matches the row stored with 42.
		Cursor c = getReadableDatabase().query(TABLE, null, "id=?", new String[] { String.valueOf(id) }, null, null, null);
		Video video = c.moveToFirst() ? toVideo(c) : null;
		c.close();
		// Closing here means the next call reopens the database through getReadableDatabase or
		// getWritableDatabase.
		close();
		return video;
	}

	/** Every row, the last stored first. */
	public List<Video> getVideos() {
		List<Video> list = new ArrayList<>();
		// Because id is the rowid, "rowid DESC" returns the rows with the highest id first.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid DESC");
		while (c.moveToNext()) {
			list.add(toVideo(c));
		}
		c.close();
		close();
		return list;
	}

	/**
	 * Columns are read by name, so this works with the all-columns queries above whatever their
	 * order.
	 */
	private Video toVideo(Cursor c) {
		Video video = new Video();
		video.id = c.getLong(c.getColumnIndex("id"));
		video.title = c.getString(c.getColumnIndex("title"));
		video.author = c.getString(c.getColumnIndex("author"));
		video.imgurl = c.getString(c.getColumnIndex("imgurl"));
		video.videourl = c.getString(c.getColumnIndex("videourl"));
		video.now = c.getInt(c.getColumnIndex("now"));
		video.total = c.getInt(c.getColumnIndex("total"));
		return video;
	}
}
