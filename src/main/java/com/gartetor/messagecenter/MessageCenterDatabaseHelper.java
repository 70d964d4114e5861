/*
 * Creates the message center's SQLite database through SQLiteOpenHelper. onCreate runs only when
 * the database does not exist yet and builds the category, profile and body tables from the column
 * names in MessageCenterData. onUpgrade does nothing, so raising DATABASE_VERSION keeps the old
 * tables exactly as they are.
 */
package com.gartetor.messagecenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.messagecenter.MessageCenterData.MessageBodyMetaData;
import com.gartetor.messagecenter.MessageCenterData.MessageCategoryMetaData;
import com.gartetor.messagecenter.MessageCenterData.MessageProfileMetaData;

/**
 * Makes the three message center tables, each with the _id column that its PROJECTION reads.
 */
public class MessageCenterDatabaseHelper extends SQLiteOpenHelper {

	public MessageCenterDatabaseHelper(Context context) {
		// The null cursor factory gives default cursors. The version passed here, compared with
		// the stored one, decides whether onUpgrade runs.
		super(context, MessageCenterData.DATABASE_NAME, null, MessageCenterData.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table's _ID is an AUTOINCREMENT primary key, so row ids keep rising and are not
		// reused after deletes. COL_ID is a plain INTEGER with no uniqueness rule, so avoiding
		// duplicate rows is up to the callers.
		db.execSQL("CREATE TABLE " + MessageCategoryMetaData.TABLE_NAME + " ("
				+ MessageCategoryMetaData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageCategoryMetaData.COL_ID + " INTEGER, "
				+ MessageCategoryMetaData.COL_NAME + " TEXT, "
				+ MessageCategoryMetaData.COL_NEED_LOGIN + " INTEGER, "
				+ MessageCategoryMetaData.COL_UNIT_ID + " INTEGER)");
		// The three time columns are INTEGER and hold the long values of MessageProfile. invalid
		// and unread are INTEGER flags.
		db.execSQL("CREATE TABLE " + MessageProfileMetaData.TABLE_NAME + " ("
				+ MessageProfileMetaData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageProfileMetaData.COL_ID + " INTEGER, "
				+ MessageProfileMetaData.COL_UID + " TEXT, "
				+ MessageProfileMetaData.COL_CATA_ID + " INTEGER, "
				+ MessageProfileMetaData.COL_TYPE_ID + " INTEGER, "
				+ MessageProfileMetaData.COL_TYPE_NAME + " TEXT, "
				+ MessageProfileMetaData.COL_TITLE + " TEXT, "
				+ MessageProfileMetaData.COL_SENDER + " TEXT, "
				+ MessageProfileMetaData.COL_SENDER_NAME + " TEXT, "
				+ MessageProfileMetaData.COL_SEND_TIME + " INTEGER, "
				+ MessageProfileMetaData.COL_END_TIME + " INTEGER, "
				+ MessageProfileMetaData.COL_UPDATE_TIME + " INTEGER, "
				+ MessageProfileMetaData.COL_DESCRIPTION + " TEXT, "
				+ MessageProfileMetaData.COL_BODY + " TEXT, "
				+ MessageProfileMetaData.COL_LOGO_IMG + " TEXT, "
				+ MessageProfileMetaData.COL_INVALID + " INTEGER, "
				+ MessageProfileMetaData.COL_UNREAD + " INTEGER)");
		// Body rows refer to a category and a message by plain integers; no foreign key links them
		// to the other tables.
		db.execSQL("CREATE TABLE " + MessageBodyMetaData.TABLE_NAME + " ("
				+ MessageBodyMetaData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageBodyMetaData.COL_CATE_ID + " INTEGER, "
				+ MessageBodyMetaData.COL_MSG_ID + " INTEGER, "
				+ MessageBodyMetaData.COL_TYPE_ID + " INTEGER, "
				+ MessageBodyMetaData.COL_BODY + " TEXT)");
	}

	/**
	 * Empty, so an upgrade leaves both schema and data untouched. Any column change needs code
	 * here, because onCreate will not run again for an existing database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
