/*
 * Names the table and columns of the local video database in one place. The adapter's CREATE TABLE
 * and any code that reads or writes rows share these names.
 */
package com.elnoren.video.database;

/** The tables of the local video database. */
public class SSVideoDbDescription {
	/**
	 * Names for the localVideo table. Each constant's value is the real column name, which can
	 * differ from the constant's name: CATEGORY_ID is cateId, VIDEO_FILE_NAME is fileName, and
	 * VIDEO_ABSTRACT is abstracts.
	 */
	public static class T_localVideo {
		public static final String TABLE_NAME = "localVideo";
		public static final String SERIES_ID = "seriesId";
		public static final String VIDEO_ID = "videoId";
		public static final String VIDEO_NAME = "videoName";
		public static final String SPEAKER = "speaker";
		public static final String CATEGORY_ID = "cateId";
		public static final String COVER_NAME = "coverName";
		public static final String VIDEO_FILE_NAME = "fileName";
		public static final String VIDEO_LOCAL_PATH = "localPath";
		public static final String VIDEO_DOWNLOAD_REMOTE_COVER_URL = "remoteCoverUrl";
		public static final String VIDEO_DOWNLOAD_REMOTE_FILE_URL = "remoteFileUrl";
		public static final String VIDEO_ABSTRACT = "abstracts";
		public static final String VIDEO_FILE_LENGTH = "fileLength";
		public static final String VIDEO_DOWNLOAD_PROGRESS = "downloadProgress";
		public static final String MODULE_ID = "moduleId";
		/** 0 downloaded, 1 downloading, 2 paused. */
		public static final String VIDEO_DOWNLOAD_STATUS = "downloadStatus";
	}
}
