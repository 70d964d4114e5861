/*
 * Stores and reads the metadata of downloaded or downloading videos in the local-video table, one
 * row per video. initContentValues turns a bean into column values and getLocalVideoBeanFromCursor
 * turns a row back into a bean. The lookups, deletes and updates are built on these two helpers
 * and filter by video id, local path, file name, category, remote URL or download status. A single
 * shared instance holds one database handle. Methods that change rows are synchronized on that
 * instance; reads are not.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.video.database.SSVideoDbDescription.T_localVideo;

import java.sql.SQLException;
import java.util.LinkedList;

/**
 * 下载视频的信息
 *
 */
public class SqliteLocalVideoDao {

    private static SqliteLocalVideoDao mInstance;
    /**
     * 数据库辅助类管理器
     */
    private SSVideoDatabaseAdapter mDbAdapter;
    /**
     * sqlite数据库
     */
    private SQLiteDatabase mDb;


    private SqliteLocalVideoDao(Context context) {
        mDbAdapter = new SSVideoDatabaseAdapter(context);
        try {
            mDb = mDbAdapter.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static SqliteLocalVideoDao getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept, so the shared instance does not pin the caller's
            // Activity.
            mInstance = new SqliteLocalVideoDao(context.getApplicationContext());
        }
        return mInstance;
    }


    public synchronized long insert(SSVideoLocalVideoBean localVideo) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. The column named as the
        // null-column hack only matters for empty values, and initContentValues never returns
        // empty values because it always puts the module id.
        return mDb.insert(T_localVideo.TABLE_NAME, T_localVideo.VIDEO_ID,
                initContentValues(localVideo));
    }


    /**
     * Null fields are skipped, so an update through these values leaves those columns as they are.
     * The module id is put every time, so every insert or update writes it.
     */
    public ContentValues initContentValues(SSVideoLocalVideoBean localVideo) {
        ContentValues values = new ContentValues();
        // 源课程id
        if (null != localVideo.getSeriesId())
            values.put(T_localVideo.SERIES_ID, localVideo.getSeriesId());
        // 视频ID
        if (null != localVideo.getVideoId())
            values.put(T_localVideo.VIDEO_ID, localVideo.getVideoId());
        // 视频名称
        if (null != localVideo.getVideoName())
            values.put(T_localVideo.VIDEO_NAME, localVideo.getVideoName());
        // 视频讲授人
        if (null != localVideo.getSpeaker())
            values.put(T_localVideo.SPEAKER, localVideo.getSpeaker());
        // 视频分类id
        if (null != localVideo.getCateId())
            values.put(T_localVideo.CATEGORY_ID, localVideo.getCateId());
        // 视频封面文件名称
        if (null != localVideo.getCoverName())
            values.put(T_localVideo.COVER_NAME, localVideo.getCoverName());
        // 课程视频文件名称
        if (null != localVideo.getFileName())
            values.put(T_localVideo.VIDEO_FILE_NAME, localVideo.getFileName());
        // 视频文件在本地的路径
        if (null != localVideo.getLocalPath())
            values.put(T_localVideo.VIDEO_LOCAL_PATH, localVideo.getLocalPath());
        // 下载状态
        if (null != localVideo.getDownloadStatus())
            values.put(T_localVideo.VIDEO_DOWNLOAD_STATUS, localVideo.getDownloadStatus());
        // 下载进度
        if (null != localVideo.getDownloadProgress())
            values.put(T_localVideo.VIDEO_DOWNLOAD_PROGRESS, localVideo.getDownloadProgress());
        // 远程封面地址
        if (null != localVideo.getRemoteCoverUrl())
            values.put(T_localVideo.VIDEO_DOWNLOAD_REMOTE_COVER_URL, localVideo.getRemoteCoverUrl());
        // 文件大小
        if (null != localVideo.getFileLength())
            values.put(T_localVideo.VIDEO_FILE_LENGTH, localVideo.getFileLength());
        // 远程文件地址
        if (null != localVideo.getRemoteFileUrl())
            values.put(T_localVideo.VIDEO_DOWNLOAD_REMOTE_FILE_URL, localVideo.getRemoteFileUrl());
        // 视频摘要
        if (null != localVideo.getAbstracts())
            values.put(T_localVideo.VIDEO_ABSTRACT, localVideo.getAbstracts());
        // 模块id
        values.put(T_localVideo.MODULE_ID, localVideo.getModuleId());

        return values;
    }


    public synchronized boolean deleteAll() {
        // Returns true only when at least one row was removed; an empty table gives false.
        return mDb.delete(T_localVideo.TABLE_NAME, null, null) > 0;
    }

    /**
     * 根据视频id删除一个本地视频的信息
     *
     * @param videoId
     * @return
     */
    public synchronized boolean deleteById(String videoId) {
        String where = T_localVideo.VIDEO_ID + " = ?";
        // The id is passed as a bound argument rather than joined into the SQL text. The result is
        // false when no row has that id.
        return mDb.delete(T_localVideo.TABLE_NAME, where, new String[]{videoId}) > 0;
    }

    /**根据视频存储物理路径删除一个本地视频的信息
     *
     * @param videoPath
     * @return
     */
    public synchronized boolean deleteDByPath(String videoPath) {
        String where = T_localVideo.VIDEO_LOCAL_PATH + " = ?";
        // Matches the stored local path exactly, so a path written differently, such as with a
        // trailing separator, matches nothing.
        return mDb.delete(T_localVideo.TABLE_NAME, where, new String[]{videoPath}) > 0;
    }


    public LinkedList<SSVideoLocalVideoBean> fetchAll() {
        // A null column list selects every column, which getLocalVideoBeanFromCursor needs because
        // it looks each column up by name.
        Cursor cursor = mDb.query(T_localVideo.TABLE_NAME, null, null, null, null, null, null);
        LinkedList<SSVideoLocalVideoBean> localVideo = null;
        if (cursor != null) {
            localVideo = new LinkedList<SSVideoLocalVideoBean>();
            while (cursor.moveToNext()) {
                localVideo.add(getLocalVideoBeanFromCursor(cursor));
            }
            cursor.close();
        }
        // Null only if the query returned no cursor; an empty table gives an empty list.
        return localVideo;
    }

    /**
     * The cursor must already sit on a row. Every column is read by name, so the cursor's query
     * has to include all of these columns. Numeric columns go through getInt, so a stored NULL
     * comes back as 0.
     */
    public SSVideoLocalVideoBean getLocalVideoBeanFromCursor(Cursor cursor) {
        SSVideoLocalVideoBean info = new SSVideoLocalVideoBean();
        info.setSeriesId(cursor.getString(cursor.getColumnIndex(T_localVideo.SERIES_ID)));
        info.setVideoId(cursor.getString(cursor.getColumnIndex(T_localVideo.VIDEO_ID)));
        info.setVideoName(cursor.getString(cursor.getColumnIndex(T_localVideo.VIDEO_NAME)));
        info.setSpeaker(cursor.getString(cursor.getColumnIndex(T_localVideo.SPEAKER)));
        info.setCateId(cursor.getString(cursor.getColumnIndex(T_localVideo.CATEGORY_ID)));
        info.setCoverName(cursor.getString(cursor.getColumnIndex(T_localVideo.COVER_NAME)));
        info.setFileName(cursor.getString(cursor.getColumnIndex(T_localVideo.VIDEO_FILE_NAME)));
        info.setLocalPath(cursor.getString(cursor.getColumnIndex(T_localVideo.VIDEO_LOCAL_PATH)));
        info.setFileLength(cursor.getInt(cursor.getColumnIndex(T_localVideo.VIDEO_FILE_LENGTH)));
        info.setDownloadStatus(cursor.getInt(cursor
                .getColumnIndex(T_localVideo.VIDEO_DOWNLOAD_STATUS)));
        info.setDownloadProgress(cursor.getInt(cursor
                .getColumnIndex(T_localVideo.VIDEO_DOWNLOAD_PROGRESS)));
        info.setRemoteCoverUrl(cursor.getString(cursor.getColumnIndex(T_localVideo.VIDEO_DOWNLOAD_REMOTE_COVER_URL)));
        info.setRemoteFileUrl(cursor.getString(cursor.getColumnIndex(T_localVideo.VIDEO_DOWNLOAD_REMOTE_FILE_URL)));
        info.setAbstracts(cursor.getString(cursor.getColumnIndex(T_localVideo.VIDEO_ABSTRACT)));
        info.setModuleId(cursor.getInt(cursor.getColumnIndex(T_localVideo.MODULE_ID)));
        return info;
    }

    /**
     * 根据视频id返回当前视频的详细信息
     *
     * @param videoId
     * @return
     */
    public SSVideoLocalVideoBean get(String videoId) {
        String where = T_localVideo.VIDEO_ID + " = ?";
        Cursor cursor = mDb.query(T_localVideo.TABLE_NAME, null, where, new String[]{videoId}, null,
                null, null);
        SSVideoLocalVideoBean info = null;
        if (cursor != null) {
            // Only the first matching row is used; any later rows with the same id are ignored.
            if (cursor.moveToFirst()) {
                info = getLocalVideoBeanFromCursor(cursor);
            }
            cursor.close();
        }
        return info;
    }

    /**
     * 检测当前视频在数据库中是否存在记录信息
     *
     * @param videoId
     * @return
     */
    public boolean exist(String videoId) {
        int result = 0;
        String where = T_localVideo.VIDEO_ID + " = ?";
        Cursor cursor = mDb.query(T_localVideo.TABLE_NAME, null, where, new String[]{videoId},
                null, null, null);
        if (cursor != null)
            result = cursor.getCount();
        cursor.close();
        return result > 0;
    }

    /**
     * 根据分类id查找
     *
     * @param subject
     * @return
     */
    public LinkedList<SSVideoLocalVideoBean> fetchBySubject(String subject) throws SQLException {
        // Matches the category id column, so the argument must be a category id.
        String where = T_localVideo.CATEGORY_ID + " = ?";
        Cursor cursor = mDb.query(T_localVideo.TABLE_NAME, null, where, new String[]{subject}, null,
                null, null);
        LinkedList<SSVideoLocalVideoBean> localVideo = new LinkedList<SSVideoLocalVideoBean>();
        while (cursor.moveToNext()) {
            localVideo.add(getLocalVideoBeanFromCursor(cursor));
        }
        cursor.close();
        return localVideo;
    }

    /**
     * 获取正在下载的视频元素
     *
     * @return
     */
    public LinkedList<SSVideoLocalVideoBean> getDownloading(int moduleId) {
        // Any status above 0 counts as not finished, in line with getDownloaded treating exactly 0
        // as finished. The module id is turned into a string because selection arguments are
        // strings.
        String where = T_localVideo.VIDEO_DOWNLOAD_STATUS + " > 0 and " + T_localVideo.MODULE_ID + " = ?";
        Cursor cursor = mDb.query(T_localVideo.TABLE_NAME, null, where, new String[]{String.valueOf(moduleId)}, null, null, null);
        LinkedList<SSVideoLocalVideoBean> localVideo = new LinkedList<SSVideoLocalVideoBean>();
        while (cursor.moveToNext()) {
            localVideo.add(getLocalVideoBeanFromCursor(cursor));
        }
        cursor.close();
        return localVideo;
    }

    /**
     * 获取已经下载的视频元素
     *
     * @return
     */
    public LinkedList<SSVideoLocalVideoBean> getDownloaded(int moduleId) {
        // Only status exactly 0 counts here; rows of another module are excluded even when
        // finished.
        String where = T_localVideo.VIDEO_DOWNLOAD_STATUS + " = 0 and " + T_localVideo.MODULE_ID + " = ?";
        Cursor cursor = mDb.query(T_localVideo.TABLE_NAME, null, where, new String[]{String.valueOf(moduleId)}, null, null, null);
        LinkedList<SSVideoLocalVideoBean> localVideo = new LinkedList<SSVideoLocalVideoBean>();
        while (cursor.moveToNext()) {
            localVideo.add(getLocalVideoBeanFromCursor(cursor));
        }
        cursor.close();
        return localVideo;
    }


    /**
     * 根据视频名称精确查找
     *
     * @param videoName
     * @return
     */
    public SSVideoLocalVideoBean fetchByVideoName(String videoName) throws SQLException {
        String where = T_localVideo.VIDEO_NAME + " = ?";
        Cursor mCursor = mDb.query(T_localVideo.TABLE_NAME, null, where, new String[]{videoName}, null,
                null, null);
        // Names are not unique keys, so when several rows share a name, only the first one the
        // cursor returns is used.
        SSVideoLocalVideoBean info = null;
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                info = getLocalVideoBeanFromCursor(mCursor);
            }
            mCursor.close();
        }
        return info;
    }

    /**
     * 根据视频文件全称(含扩展名)精确查找
     *
     * @param videoFullName
     * @return
     */
    public SSVideoLocalVideoBean fetchByFullName(String videoFullName) {
        String where = T_localVideo.VIDEO_FILE_NAME + " = ?";
        Cursor mCursor = mDb.query(T_localVideo.TABLE_NAME, null, where, new String[]{videoFullName}, null,
                null, null);
        SSVideoLocalVideoBean info = null;
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                info = getLocalVideoBeanFromCursor(mCursor);
            }
            mCursor.close();
        }
        return info;
    }


    /**
     * 判断本地播放清单是否为空
     *
     * @return
     */
    public boolean isLocalVideoEmpty() {
        // " limit 1" is appended to the table name, so at most one id is read instead of the whole
        // table.
        Cursor mCursor = mDb.query(T_localVideo.TABLE_NAME + " limit 1", new String[]{T_localVideo.VIDEO_ID}, null, null, null, null,
                null);
        // Starts as false, so the list is reported as not empty if no cursor came back.
        boolean isEmpty = false;
        if (mCursor != null) {
            isEmpty = mCursor.getCount() <= 0;
            mCursor.close();
        }
        return isEmpty;
    }


    /**
     * 根据主键查询表是否有数据，有就返回false，无则返回true
     *
     * @param videoid 主键值
     */
    public boolean isPlayListEmpty(String videoid) {
        String where = T_localVideo.VIDEO_ID + " = ?";
        // Reads only three columns because only the row count is needed; true means no row has
        // this id.
        Cursor mCursor = mDb.query(T_localVideo.TABLE_NAME,
                new String[]{T_localVideo.VIDEO_ID, T_localVideo.VIDEO_NAME, T_localVideo.SPEAKER}, where, new String[]{videoid},
                null, null, null);
        boolean isEmpty = false;
        if (mCursor != null) {
            isEmpty = mCursor.getCount() <= 0;
            mCursor.close();
        }
        return isEmpty;
    }


    /**
     * 根据视频id更新视频信息
     *
     * @param entity
     * @return
     */
    public synchronized boolean update(SSVideoLocalVideoBean entity) {
        // The entity's own id picks the row to change, so it must be set; otherwise nothing
        // matches.
        return updateByVideoId(entity.getVideoId(), entity);
    }

    /**
     * 更新视频下载状态
     *
     * @param videoId
     * @param downloadStatus
     * @return
     */
    public synchronized boolean updateDownloadStatus(String videoId, int downloadStatus) {
        String where = T_localVideo.VIDEO_ID + " = ?";
        ContentValues values = new ContentValues();
        // Only the status column changes; the other columns of the row stay as they are.
        values.put(T_localVideo.VIDEO_DOWNLOAD_STATUS, downloadStatus);
        return mDb.update(T_localVideo.TABLE_NAME, values, where, new String[]{videoId}) > 0;
    }

    /**
     * 更新视频文件大小
     *
     * @param videoId
     * @param fileLength
     * @return
     */
    public synchronized boolean updateFileLength(String videoId, int fileLength) {
        String where = T_localVideo.VIDEO_ID + " = ?";
        ContentValues values = new ContentValues();
        // Writes the size as an int; the row is found by video id, and false means no row has that
        // id.
        values.put(T_localVideo.VIDEO_FILE_LENGTH, fileLength);
        return mDb.update(T_localVideo.TABLE_NAME, values, where, new String[]{videoId}) > 0;
    }


    /**
     * 根据视频id更新视频信息
     *
     * @param videoId
     * @param entity
     * @return
     */
    public synchronized boolean updateByVideoId(String videoId, SSVideoLocalVideoBean entity) {
        String where = T_localVideo.VIDEO_ID + " = ?";
        // Because initContentValues skips null fields, only the fields set on the entity plus the
        // module id are overwritten. Passing the id separately lets a row be matched by its
        // current id while the entity carries a new one.
        ContentValues values = initContentValues(entity);
        return mDb.update(T_localVideo.TABLE_NAME, values, where, new String[]{videoId}) > 0;
    }

    /**
     * 根据远程文件路径更新视频信息
     *
     * @param remoteFilePath
     * @param entity
     * @return
     */
    public synchronized boolean updateByRemoteFilePath(String remoteFilePath, SSVideoLocalVideoBean entity) {
        String where = T_localVideo.VIDEO_DOWNLOAD_REMOTE_FILE_URL + " = ?";
        ContentValues values = initContentValues(entity);
        // Every row with this remote URL is updated, not just the first.
        return mDb.update(T_localVideo.TABLE_NAME, values, where, new String[]{remoteFilePath}) > 0;
    }

    /**
     * 将正在下载的视频状态改变为暂停状态
     *
     * @return
     */
    public synchronized boolean updateDownloadingToPause() {
        // Per this method's documentation, rows with status 1 are the ones downloading; they are
        // set to 2, the paused status. Rows with any other status are left alone, and the result
        // is false when none had status 1.
        String where = T_localVideo.VIDEO_DOWNLOAD_STATUS + " = 1";
        ContentValues values = new ContentValues();
        values.put(T_localVideo.VIDEO_DOWNLOAD_STATUS, 2);
        return mDb.update(T_localVideo.TABLE_NAME, values, where, null) > 0;
    }

    /**
     * 关闭数据库，收回所有与此对象相关的数据库资源
     */
    private void close() {
        if (mDb.isOpen()) {
            try {
                mDb.close();
                mDbAdapter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
