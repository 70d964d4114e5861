package com.elnoren.util;

import java.io.File;

import android.os.Environment;

/**
 * Values that the reader, bookshelf, download and bookstore code share. The reader's folder on the
 * SD card holds the users ("Users", as util.UsersUtil names it too) and the books.
 */
public class ConstantModule {
	private static final String READER_ROOT = Environment.getExternalStorageDirectory() + "/ssreader/";

	public static final String USER_ROOT_DIR = READER_ROOT + "Users/";

	public static File homeFolder = new File(READER_ROOT + "books");

	/** True keeps one user_data.db for all users, in the public folder. */
	public static boolean oneUserDb = false;

	public static final String provider_package_name = "com.gartetor.superlibhubei.shelf";

	public static final String ReaderExAction = "com.gartetor.superlibhubei.action.READER_EX";

	public static final String BookDownloadManagerAction = "com.gartetor.superlibhubei.action.BOOK_DOWNLOAD";

	public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) SuperLibHubei/1.0";
}
