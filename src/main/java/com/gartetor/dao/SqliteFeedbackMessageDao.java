/*
 * Reads, counts, inserts and deletes rows of the SQLite table feedBackMessage, using databases
 * obtained from a shared RssDbAdapter, and getInstance creates one instance of the class lazily
 * from the application context. Most queries build a where clause from schoolId, an optional list
 * of messageType values and an owner. In read methods a non-null owner also matches rows whose
 * owner is null, but in the owner-filtered delete methods it matches only that exact owner.
 * getFeedBackMessageFromCursor turns result rows into FeedbackMessage objects, and initValues does
 * the reverse for writes. Write methods and exist are synchronized on the instance, while the
 * other reads are not.
 */
package com.gartetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;

public class SqliteFeedbackMessageDao {

    /**
     * Source of the readable and writable databases, fixed for the life of the singleton.
     */
    private RssDbAdapter mDbAdapter;
    /**
     * Set once by the first getInstance call and reused afterwards.
     */
    private static SqliteFeedbackMessageDao mInstance = null;

    private SqliteFeedbackMessageDao(Context context) {
        mDbAdapter = RssDbAdapter.getInstance(context);
    }

    /**
     * Synchronized so that two threads calling for the first time cannot create two instances.
     * Only the first call's context is used, and it is reduced to the application context so the
     * singleton does not hold on to an Activity.
     */
    public static synchronized SqliteFeedbackMessageDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SqliteFeedbackMessageDao(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Returns null when the database is not open. Returns an empty list when the query throws or
     * finds nothing, and otherwise every row, in no specified order since no orderBy is given.
     */
    public List<FeedbackMessage> getAll() {
        List<FeedbackMessage> list = null;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            list = new ArrayList<FeedbackMessage>();
            Cursor cursor = null;
            try {
                cursor = db.query("feedBackMessage", null, null, null, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                // An empty cursor is closed without iterating. Both branches close it, so no
                // cursor is left open on this path.
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    while (cursor.moveToNext()) {
                        FeedbackMessage msg = getFeedBackMessageFromCursor(cursor);
                        list.add(msg);
                    }
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Rows for one school. With owner "alice" the clause becomes "schoolId = ? and (owner = ? or
     * owner is null)" with args [schoolId, "alice"], so unowned rows are included too. With a null
     * owner only unowned rows match.
     */
    public List<FeedbackMessage> getByOwner(int schoolId, String owner) {
        List<FeedbackMessage> list = null;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            list = new ArrayList<FeedbackMessage>();
            Cursor cursor = null;
            String ownerStr;
            // A null owner cannot be bound to "owner = ?" because SQL null never compares equal,
            // so "is null" is used and one fewer argument is passed.
            if (owner == null) {
                ownerStr = "owner is null";
            } else {
                ownerStr = "owner = ? or owner is null";
            }
            String where = "schoolId = ? and (" + ownerStr + ")";
            // Argument order must follow the placeholder order in the where string: schoolId
            // first, then owner.
            String[] args = owner == null ? new String[]{String.valueOf(schoolId)}
                    : new String[]{String.valueOf(schoolId), owner};
            try {
                cursor = db.query("feedBackMessage", null, where, args, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    while (cursor.moveToNext()) {
                        FeedbackMessage msg = getFeedBackMessageFromCursor(cursor);
                        list.add(msg);
                    }
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Like getByOwner, but a row must also match any one of the given message types, with one
     * placeholder per entry in types.
     */
    public List<FeedbackMessage> getByTypeAndOwner(int[] types, int schoolId, String owner) {
        List<FeedbackMessage> list = null;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            list = new ArrayList<FeedbackMessage>();
            Cursor cursor = null;
            String ownerStr;
            if (owner == null) {
                ownerStr = "owner is null";
            } else {
                ownerStr = "owner = ? or owner is null";
            }
            String resTypeStr = "messageType = ? ";
            // For types {1, 3} this yields "messageType = ? or messageType = ? ".
            for (int i = 1; i < types.length; i++) {
                resTypeStr += "or messageType = ? ";
            }
            // The parentheses around the type list matter: AND binds tighter than OR, so without
            // them the school and owner filter would apply only to the last type.
            String where = "(" + resTypeStr + ")" + " and schoolId = ? and (" + ownerStr + ")";
            // For types {1, 3} and owner "alice", args becomes ["1", "3", schoolId, "alice"],
            // which is length 4 and matches the four placeholders in order.
            String[] args = new String[types.length + (owner == null ? 1 : 2)];
            for (int i = 0; i < types.length; i++) {
                args[i] = String.valueOf(types[i]);
            }
            args[types.length] = String.valueOf(schoolId);
            if (owner != null) {
                args[types.length + 1] = owner;
            }
            try {
                cursor = db.query("feedBackMessage", null, where, args, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    while (cursor.moveToNext()) {
                        FeedbackMessage msg = getFeedBackMessageFromCursor(cursor);
                        list.add(msg);
                    }
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Guest rows are those whose owner is the literal 'guest'. Rows with a schoolId of zero or
     * below are returned for every school, in addition to rows for the given school.
     */
    public List<FeedbackMessage> getGuestFeedBackMessages(int schoolId) {
        List<FeedbackMessage> list = null;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            list = new ArrayList<FeedbackMessage>();
            Cursor cursor = null;
            String where = "(schoolId = ? or schoolId<=0) and owner = 'guest'";
            try {
                cursor = db.query("feedBackMessage", null, where, new String[]{String.valueOf(schoolId)}, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    while (cursor.moveToNext()) {
                        FeedbackMessage msg = getFeedBackMessageFromCursor(cursor);
                        list.add(msg);
                    }
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Combines the OR'd type list with the guest filter. The single schoolId argument follows all
     * the type arguments.
     */
    public List<FeedbackMessage> getGuestFeedBackMessagesByType(int[] types, int schoolId) {
        List<FeedbackMessage> list = null;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            list = new ArrayList<FeedbackMessage>();
            Cursor cursor = null;
            String resTypeStr = "messageType = ? ";
            for (int i = 1; i < types.length; i++) {
                resTypeStr += "or messageType = ? ";
            }
            String where = "(" + resTypeStr + ")" + " and (schoolId = ? or schoolId<=0) and owner = 'guest'";
            String[] args = new String[types.length + 1];
            for (int i = 0; i < types.length; i++) {
                args[i] = String.valueOf(types[i]);
            }
            // args.length - 1 equals types.length, the slot after the last type value.
            args[args.length - 1] = String.valueOf(schoolId);
            try {
                cursor = db.query("feedBackMessage", null, where, args, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    while (cursor.moveToNext()) {
                        FeedbackMessage msg = getFeedBackMessageFromCursor(cursor);
                        list.add(msg);
                    }
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Returns the first matching row, or null when the database is closed, the query fails or
     * nothing matches. With a non-null owner, both that owner's row and an unowned row with the
     * same id can match. Which one comes first is not fixed, because no ordering is given.
     */
    public FeedbackMessage getFeedBackMessage(String id, int schoolId, String owner) {
        FeedbackMessage message = null;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = null;
            String ownerStr;
            if (owner == null) {
                ownerStr = "owner is null";
            } else {
                ownerStr = "owner = ? or owner is null";
            }
            String where = "id = ? and schoolId = ? and (" + ownerStr + ")";
            String[] args = owner == null ? new String[]{id, String.valueOf(schoolId)}
                    : new String[]{id, String.valueOf(schoolId), owner};
            try {
                cursor = db.query("feedBackMessage", null, where, args, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    // Only one row is read even if several match.
                    if (cursor.moveToFirst()) {
                        message = getFeedBackMessageFromCursor(cursor);
                    }
                    cursor.close();
                }
            }
        }
        return message;
    }

    /**
     * Reads the row the cursor currently points at without moving it, mapping columns by name. It
     * returns null for a null cursor. It is public so that callers of getCursorByTypeAndOwner can
     * convert rows themselves.
     */
    public FeedbackMessage getFeedBackMessageFromCursor(Cursor cursor) {
        FeedbackMessage msg = null;
        if (cursor != null) {
            msg = new FeedbackMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
            msg.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
            msg.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
            msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
            msg.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
            msg.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            msg.setSchoolId(cursor.getInt(cursor.getColumnIndex("schoolId")));
            msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        }
        return msg;
    }

    /**
     * Same owner rule as the list readers but for a single type. The caller receives the open
     * cursor and must close it. Null is returned if the database is not open or the query throws.
     */
    public Cursor getCursorByTypeAndOwner(int type, int schoolId, String owner) {
        Cursor cursor = null;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            String ownerStr;
            if (owner == null) {
                ownerStr = "owner is null";
            } else {
                ownerStr = "owner = ? or owner is null";
            }
            String where = "messageType = ? and schoolId = ? and (" + ownerStr + ")";
            String[] args = owner == null ? new String[]{String.valueOf(type), String.valueOf(schoolId)}
                    : new String[]{String.valueOf(type), String.valueOf(schoolId), owner};
            try {
                cursor = db.query("feedBackMessage", null, where, args, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cursor;
    }

    /**
     * True when at least one row matches id, school and owner. As in the reads, a non-null owner
     * also counts an unowned row with that id.
     */
    public synchronized boolean exist(String id, int schoolId, String owner) {
        boolean result = false;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            String ownerStr;
            if (owner == null) {
                ownerStr = "owner is null";
            } else {
                ownerStr = "owner = ? or owner is null";
            }
            String where = "id = ? and schoolId = ? and (" + ownerStr + ")";
            String[] args = owner == null ? new String[]{id, String.valueOf(schoolId)}
                    : new String[]{id, String.valueOf(schoolId), owner};
            Cursor cursor = null;
            try {
                cursor = db.query("feedBackMessage", null, where, args, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed query is reported as "does not exist" rather than as an error.
            if (null == cursor) {
                result = false;
            } else {
                // The count is taken before closing, since a closed cursor can no longer be read.
                int count = cursor.getCount();
                cursor.close();
                result = count > 0;
            }
        }
        return result;
    }

    /**
     * Removes every row through raw SQL. It returns true whenever the database is open, regardless
     * of how many rows were removed, and has no catch, so SQL exceptions reach the caller. Compare
     * deleteAll, which reports whether anything was removed.
     */
    public synchronized boolean delete() {
        boolean result = false;
        SQLiteDatabase db = mDbAdapter.getWritableDatabase();
        if (db.isOpen()) {
            String sql = "delete from feedBackMessage";
            db.execSQL(sql);
            result = true;
        }
        return result;
    }

    /**
     * Copies all eight fields. The keys must match the column names read back in
     * getFeedBackMessageFromCursor.
     */
    private ContentValues initValues(FeedbackMessage msg) {
        ContentValues values = new ContentValues();
        values.put("id", msg.getId());
        values.put("messageType", msg.getMessageType());
        values.put("mediaType", msg.getMediaType());
        values.put("content", msg.getContent());
        values.put("imageUrl", msg.getImageUrl());
        values.put("owner", msg.getOwner());
        values.put("schoolId", msg.getSchoolId());
        values.put("time", msg.getTime());
        return values;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so a positive row id is treated as success.
     * Exceptions are caught and reported as false.
     */
    public synchronized boolean insert(FeedbackMessage msg) {
        boolean result = false;
        SQLiteDatabase db = mDbAdapter.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = initValues(msg);
            try {
                if (db.insert("feedBackMessage", null, values) > 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the number of rows counted with the same owner rule as the reads. It returns 0 when
     * the database is closed or the query throws.
     */
    public int getCount(int schoolId, String owner) {
        int count = 0;
        SQLiteDatabase db = mDbAdapter.getReadableDatabase();
        if (db.isOpen()) {
            String ownerString;
            if (owner == null) {
                ownerString = "owner is null";
            } else {
                ownerString = "owner = ? or owner is null";
            }
            // schoolId is an int and is concatenated directly, so only the owner needs binding.
            // For schoolId 5 and a null owner the SQL is "select count(*)  from feedBackMessage
            // where schoolId = 5 and (owner is null)" with null arguments.
            String sql = "select count(*)  from feedBackMessage where schoolId = " + schoolId + " and (" + ownerString + ")";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, owner == null ? null : new String[]{owner});
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Unlike the reads, a non-null owner here matches only that exact owner, so unowned rows with
     * the same id are kept. It returns true when at least one row was removed.
     */
    public synchronized boolean delete(String id, int schoolId, String owner) {
        boolean result = false;
        SQLiteDatabase db = mDbAdapter.getWritableDatabase();
        if (db.isOpen()) {
            String ownerString;
            if (owner == null) {
                ownerString = "owner is null";
            } else {
                ownerString = "owner = ? ";
            }
            String where = "id = ? and schoolId = ? and " + ownerString;
            String[] args = owner == null ? new String[]{id, String.valueOf(schoolId)}
                    : new String[]{id, String.valueOf(schoolId), owner};
            try {
                if (db.delete("feedBackMessage", where, args) > 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses the same exact owner matching as delete(id, ...). There is no try/catch, so a failing
     * delete throws to the caller instead of returning false.
     */
    public synchronized boolean deleteByOwner(int schoolId, String owner) {
        boolean result = false;
        SQLiteDatabase db = mDbAdapter.getWritableDatabase();
        if (db.isOpen()) {
            String ownerString;
            if (owner == null) {
                ownerString = "owner is null";
            } else {
                ownerString = "owner = ? ";
            }
            String where = "schoolId = ? and " + ownerString;
            String[] args = owner == null ? new String[]{String.valueOf(schoolId)}
                    : new String[]{String.valueOf(schoolId), owner};
            result = db.delete("feedBackMessage", where, args) > 0 ? true : false;
        }
        return result;
    }

    public synchronized boolean deleteAll() {
        boolean result = false;
        SQLiteDatabase db = mDbAdapter.getWritableDatabase();
        if (db.isOpen()) {
            try {
                // A null where clause deletes every row and returns the count, so an already empty
                // table yields false.
                if (db.delete("feedBackMessage", null, null) > 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }
}
