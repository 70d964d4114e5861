/*
 * Describes the tables of user_data.db as TableDesc subclasses, each naming its table and listing
 * "name TYPE" columns for DbUtils to create or widen. None of them declares a key or a unique
 * column, so rows may repeat.
 */
package com.elnoren.dao;

import com.elnoren.core.dao.TableDesc;

/** The tables of a user's user_data.db. */
public class UserDbDescription {
	/**
	 * Holds name and value text pairs; T_ReadSettings has the same columns in a table of its own.
	 */
	public static class T_CloudSettings extends TableDesc {
		public T_CloudSettings() {
			super("cloud_settings", "name TEXT", "value TEXT");
		}
	}

	/**
	 * Same columns as T_BookMarkCloudLog (ssid, revision, update_time), kept in a separate table.
	 */
	public static class T_NoteCloudLog extends TableDesc {
		public T_NoteCloudLog() {
			super("note_cloud_log", "ssid TEXT", "revision INTEGER", "update_time INTEGER");
		}
	}

	public static class T_BookMarkCloudLog extends TableDesc {
		public T_BookMarkCloudLog() {
			super("book_mark_cloud_log", "ssid TEXT", "revision INTEGER", "update_time INTEGER");
		}
	}

	public static class T_ShareRecords extends TableDesc {
		public T_ShareRecords() {
			super("share_records", "ssid TEXT", "share_time INTEGER");
		}
	}

	public static class T_ReadSettings extends TableDesc {
		public T_ReadSettings() {
			super("read_settings", "name TEXT", "value TEXT");
		}
	}

	public static class T_DbVersion extends TableDesc {
		public T_DbVersion() {
			super("db_version", "version INTEGER", "remark TEXT", "update_time INTEGER");
		}
	}

	public static class T_BookMark extends TableDesc {
		public T_BookMark() {
			super("bookMark", "ssid TEXT", "title TEXT", "pageType INTEGER", "pageNo INTEGER", "remark TEXT",
					"bmType INTEGER", "fontType TEXT", "fontNo INTEGER");
		}
	}

	public static class T_Font extends TableDesc {
		public T_Font() {
			super("bookFont", "fontTitle TEXT", "fontName TEXT", "fontDefault INTEGER", "insertTime INTEGER",
					"updateTime INTEGER");
		}
	}
}
