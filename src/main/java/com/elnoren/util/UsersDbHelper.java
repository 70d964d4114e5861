/*
 * Keeps one process-wide SQLiteDatabase handle for per-user data, opening it lazily and building
 * or upgrading its schema the first time it is opened. getUserDBInstance picks a folder from
 * ConstantModule.oneUserDb and the reader UsersUtil and creates the file if it is missing. A new
 * file then gets initUserDb; an existing one has its stored version compared with 3 and goes
 * through updateUserDb. The static userDb field is shared by every method here, and the private
 * helpers expect it to be open already. close clears the field, so the next getUserDBInstance call
 * reopens, possibly in another user's folder.
 */
package com.elnoren.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elnoren.core.dao.DbUtils;
import com.elnoren.dao.UserDbDescription.T_BookMark;
import com.elnoren.dao.UserDbDescription.T_BookMarkCloudLog;
import com.elnoren.dao.UserDbDescription.T_CloudSettings;
import com.elnoren.dao.UserDbDescription.T_DbVersion;
import com.elnoren.dao.UserDbDescription.T_Font;
import com.elnoren.dao.UserDbDescription.T_NoteCloudLog;
import com.elnoren.dao.UserDbDescription.T_ReadSettings;
import com.elnoren.dao.UserDbDescription.T_ShareRecords;

import java.io.File;
import java.io.IOException;

public class UsersDbHelper {

    public static final String DB_NAME = "user_data.db";
    /**
     * Only initUserDb reads DB_VERSION; the upgrade path in getUserDBInstance compares with and
     * writes the literal 3, so a schema change has to update both.
     */
    public static final int DB_VERSION = 3;

    /**
     * updateUserDb uses these names to test whether each table exists; the bookmark and font
     * tables are checked by the literals "bookMark" and "bookFont" instead.
     */
    public static final String TABLE_SETTINGS_CLOUD = "cloud_settings";
    public static final String TABLE_NOTE_CLOUD_LOG = "note_cloud_log";
    public static final String TABLE_BOOK_MARK_CLOUD_LOG = "book_mark_cloud_log";
    public static final String TABLE_SHARE_RECORDS = "share_records";
    public static final String TABLE_READ_SETTINGS = "read_settings";
    public static final String TABLE_DB_VERSION = "db_version";

    /**
     * Null means not opened yet, closed, or the last open failed; each call of getUserDBInstance
     * that finds it null retries the open.
     */
    private static SQLiteDatabase userDb = null;

    /**
     * Private, so the class is used only through its static methods; each constructor only resets
     * the shared handle.
     */
    private UsersDbHelper(Context context) {
        userDb = null;
    }

    private UsersDbHelper() {
        userDb = null;
    }

    /**
     * Synchronized on the class, together with close, so two threads making the first call cannot
     * both open and initialise the file; returns null when opening fails.
     */
    public static synchronized SQLiteDatabase getUserDBInstance() {
        if (userDb == null) {
            // 获取userDbFolder
            String userDbFolder = null;
            if (ConstantModule.oneUserDb)
                userDbFolder = com.elnoren.reader.util.UsersUtil.getPublicDir();
            else
                userDbFolder = com.elnoren.reader.util.UsersUtil.getCurUserRootDir();

            // 获取userDb
            File fUserDb = new File(userDbFolder + "/" + DB_NAME);
            // True only when the file did not exist before this call, which selects a full schema
            // build instead of an upgrade; it is set even if createNewFile throws, because
            // openOrCreateDatabase can still create the file.
            boolean bInitDb = false;
            if (!fUserDb.exists()) {
                try {
                    fUserDb.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bInitDb = true;
            }

            // 打开用户数据库文件
            try {
                // On failure userDb stays null and null is returned, so callers must handle a null
                // database.
                userDb = SQLiteDatabase.openOrCreateDatabase(fUserDb, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (bInitDb) {
                initUserDb();
            } else {
                // getDbVersion gives 0 when the db_version table is missing or empty. Example: a
                // file whose row says 1 runs updateUserDb and then updateDBVersion(3); a file with
                // no row runs updateUserDb and then insertDBVersion.
                int oldVer = getDbVersion(userDb);
                if (oldVer < 3) {
                    // 升级用户数据库
                    updateUserDb();
                    // Version 0 means there is no row, and an UPDATE would change nothing, so a
                    // row is inserted.
                    if (oldVer == 0)
                        insertDBVersion(3, System.currentTimeMillis());
                    else
                        updateDBVersion(3);
                }
            }
        }
        return userDb;
    }

    /**
     * Builds all eight tables and then adds the version row and the default font row, which share
     * one timestamp.
     */
    private static void initUserDb() {
        if (userDb == null)
            return;

        long curTime = System.currentTimeMillis();
        // 创建表
        DbUtils.createTable(userDb, new T_CloudSettings(), null);
        DbUtils.createTable(userDb, new T_NoteCloudLog(), null);
        DbUtils.createTable(userDb, new T_BookMarkCloudLog(), null);
        DbUtils.createTable(userDb, new T_ShareRecords(), null);
        DbUtils.createTable(userDb, new T_ReadSettings(), null);
        // db_version and the font table have to exist before the two inserts below run.
        DbUtils.createTable(userDb, new T_DbVersion(), null);
        DbUtils.createTable(userDb, new T_BookMark(), null);
        DbUtils.createTable(userDb, new T_Font(), null);

        // 增加版本记录
        insertDBVersion(DB_VERSION, curTime);

        // 增加默认字体记录
        insertFont(curTime);
    }

    /**
     * For each table, hands an existing one to DbUtils.alterTable and creates an absent one, so
     * old files gain the current tables; unlike initUserDb it adds no default font row.
     */
    private static void updateUserDb() {
        // 创建表
        if (DbUtils.isContainsTable(userDb, TABLE_SETTINGS_CLOUD))
            DbUtils.alterTable(userDb, new T_CloudSettings(), null);
        else
            DbUtils.createTable(userDb, new T_CloudSettings(), null);

        if (DbUtils.isContainsTable(userDb, TABLE_NOTE_CLOUD_LOG))
            DbUtils.alterTable(userDb, new T_NoteCloudLog(), null);
        else
            DbUtils.createTable(userDb, new T_NoteCloudLog(), null);

        if (DbUtils.isContainsTable(userDb, TABLE_BOOK_MARK_CLOUD_LOG))
            DbUtils.alterTable(userDb, new T_BookMarkCloudLog(), null);
        else
            DbUtils.createTable(userDb, new T_BookMarkCloudLog(), null);

        if (DbUtils.isContainsTable(userDb, TABLE_SHARE_RECORDS))
            DbUtils.alterTable(userDb, new T_ShareRecords(), null);
        else
            DbUtils.createTable(userDb, new T_ShareRecords(), null);

        if (DbUtils.isContainsTable(userDb, TABLE_READ_SETTINGS))
            DbUtils.alterTable(userDb, new T_ReadSettings(), null);
        else
            DbUtils.createTable(userDb, new T_ReadSettings(), null);

        if (DbUtils.isContainsTable(userDb, TABLE_DB_VERSION))
            DbUtils.alterTable(userDb, new T_DbVersion(), null);
        else
            DbUtils.createTable(userDb, new T_DbVersion(), null);

        // "bookFont" is the same literal table name that insertFont writes to.
        if (DbUtils.isContainsTable(userDb, "bookMark"))
            DbUtils.alterTable(userDb, new T_BookMark(), null);
        else
            DbUtils.createTable(userDb, new T_BookMark(), null);

        if (DbUtils.isContainsTable(userDb, "bookFont"))
            DbUtils.alterTable(userDb, new T_Font(), null);
        else
            DbUtils.createTable(userDb, new T_Font(), null);

    }

    /**
     * Closes only an open handle, then nulls the field so the next getUserDBInstance reopens and
     * rechecks the version.
     */
    public static synchronized void close() {
        if (userDb != null) {
            if (userDb.isOpen())
                userDb.close();
            userDb = null;
        }
    }

    /**
     * Any query failure, such as a missing table, returns 0, and an empty table also gives 0;
     * otherwise the version column of the first row is returned.
     */
    private static int getDbVersion(SQLiteDatabase userDB) {
        int version = 0;
        Cursor cur = null;
        try {
            cur = userDB.query(TABLE_DB_VERSION, null, null, null, null, null, null);
        } catch (Exception e) {
            return version;
        }

        int count = cur.getCount();
        if (count > 0) {
            cur.moveToFirst();
            version = cur.getInt(cur.getColumnIndex("version"));
        }
        cur.close();

        return version;
    }

    private static void insertDBVersion(int version, long curTime) {
        // With version 3 the statement inserts 3, an empty remark and the current time in
        // milliseconds; errors from execSQL reach the caller.
        String sql = String.format("INSERT INTO %s (version, remark, update_time) VALUES (%d, '', %d);", TABLE_DB_VERSION, version, curTime);
        userDb.execSQL(sql);
    }

    private static void updateDBVersion(int newVer) {
        if (userDb != null) {
            long curTime = System.currentTimeMillis();
            try {
                // No WHERE clause, so every row in db_version is updated; a SQLException is only
                // logged.
                userDb.execSQL("UPDATE db_version SET version=" + newVer + ", update_time=" + curTime + ";");    // update database version
            } catch (SQLException e) {
                Log.e("UsersDbHelper", "update database version failed. newVer =" + newVer);
            }
        }
    }

    // 增加默认字体
    private static void insertFont(long curTime) {
        // Inserts one font row flagged as the default (fontDefault 1) for the file simhei.ttf,
        // with the same time for insert and update.
        String sql = String.format("INSERT INTO %s (fontTitle, fontName, fontDefault, insertTime, updateTime) VALUES ('黑体', 'simhei.ttf', 1, %d, %d);", "bookFont", curTime, curTime);
        userDb.execSQL(sql);
    }
}
