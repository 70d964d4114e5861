/*
 * Builds SQL from a TableDesc. createTable makes the table only if it is absent, and alterTable
 * then adds any column of the desc the table lacks, so a table from an older desc gains the new
 * columns and keeps its rows. isContainsTable looks the name up in sqlite_master.
 */
package com.elnoren.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/** Creates and widens tables from their TableDesc. A null tableName means the desc's own name. */
public class DbUtils {
	public static void createTable(SQLiteDatabase db, TableDesc desc, String tableName) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + name(desc, tableName) + " ("
				+ TextUtils.join(", ", desc.columns) + ")");
	}

	/** Adds each column of the desc that the table lacks. */
	public static void alterTable(SQLiteDatabase db, TableDesc desc, String tableName) {
		String name = name(desc, tableName);
		Set<String> existing = new HashSet<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null);
		while (cursor.moveToNext()) {
			existing.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		for (String column : desc.columns) {
			if (!existing.contains(column.split(" ")[0])) {
				db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column);
			}
		}
	}

	public static boolean isContainsTable(SQLiteDatabase db, String tableName) {
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[]{tableName});
		boolean contains = cursor.getCount() > 0;
		cursor.close();
		return contains;
	}

	private static String name(TableDesc desc, String tableName) {
		return tableName == null ? desc.tableName : tableName;
	}
}
