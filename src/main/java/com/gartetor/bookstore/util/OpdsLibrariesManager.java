/*
 * Keeps the app's OPDS library setup in two stores: flags and saved entries in the
 * "opds_libraries_info" SharedPreferences file, and the built-in store libraries in a
 * SqliteLibraryDao. Built-in libraries are keyed by the MD5 of their main URL, which
 * initOpdsLibraryData uses when inserting and deleteDefaultLib uses when removing older defaults.
 * The three store URLs come from one category template filled with ids 1, 2 and 3, and getLibType
 * maps a library back to that id. Each flag method both reads and sets its flag, so its answer
 * changes after the first call.
 */
package com.gartetor.bookstore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.util.Md5Util;
import com.gartetor.bookstore.BookWebInterfaces;
import com.gartetor.bookstore.dao.SqliteLibraryDao;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

public class OpdsLibrariesManager {
	public static final String OPDS_SHUCANG_URL = "http://www.shucang.org/s";
	/**
	 * deleteDefaultLib hashes this URL and OPDS_SHUKU2_URL with Md5Util.strToMd5 to find the rows
	 * it removes.
	 */
	public static final String OPDS_SHUKU_URL = "http://epub.bookstore-one.example/lucicat.php";
	public static final String OPDS_SHUKU2_URL = "http://epubrss.bookstore-two.example/lucicat.php";

	
	public static String OPDS_LIBRARIES = "书仓";
	/**
	 * Name of the SharedPreferences file shared by saveOpdsLibrary and the flag methods below.
	 */
	private static String SHUCANGFILENAME = "opds_libraries_info";
	/**
	 * saveOpdsLibrary appends the entry index to these prefixes, so index 2 stores its title under
	 * "title2"; COUNT and the flag keys are used as they are.
	 */
	public static String TITLE = "title";
	public static String SUMMARY = "summary";
	public static String LINKHERF = "linkherf";
	public static String INDEX = "index";
	public static String COUNT = "count";
	public static String ISREADED = "isreaded";
	public static String IS_SUPERLIB_ADDED = "isSuperlibAdded";
	public static String IS_SUPERLIB_RSS_ADDED = "isSuperlibRssAdded";
	public static String IS_FEEDBOOKS_DELETED = "isFeedBooksDeleted";
	/**
	 * Category ids 1, 3 and 2 fill the same template, and getLibType returns these same ids for a
	 * matching main URL.
	 */
	public static final String SHUKU_URL = String.format(BookWebInterfaces.BOOK_STORE_CATEGORY, "1");
	public static final String SHUYUAN_URL = String.format(BookWebInterfaces.BOOK_STORE_CATEGORY, "3");
	public static final String SHUSHIJIE_URL = String.format(BookWebInterfaces.BOOK_STORE_CATEGORY, "2");
	
	/**
	 * Writes one entry's fields under index-suffixed keys in a single commit. COUNT grows by 1 on
	 * every call, even when the same index was saved before.
	 */
	public static void saveOpdsLibrary(Context context, int index,String title, String summary, String linkherf) {
		SharedPreferences sp = context.getSharedPreferences(SHUCANGFILENAME,
				Context.MODE_PRIVATE);

		sp.edit().putInt(INDEX + index, index)
		.putString(TITLE + index, title)
		.putString(SUMMARY + index, summary)
		.putString(LINKHERF + index, linkherf)
		.putInt(COUNT, sp.getInt(COUNT, 0) + 1).commit();

	}

	/**
	 * Returns false on the first call and stores 1, then returns true on later calls while the
	 * stored value is 1; any other non-zero stored value yields false.
	 */
	public static boolean isOpdsLibraryiesLoaded(Context context) {
		boolean isTrue = false;
		SharedPreferences sp = context.getSharedPreferences(SHUCANGFILENAME,
				Context.MODE_PRIVATE);

		if (sp.getInt(ISREADED, 0) == 0) {
			sp.edit().putInt(ISREADED, 1).commit();
		} else {
			isTrue = (sp.getInt(ISREADED, 0) == 1);
		}

		return isTrue;
	}
	
	/**
	 * Same first-call pattern as isOpdsLibraryiesLoaded, under the IS_SUPERLIB_ADDED key.
	 */
	public static boolean isSuperLibraryLoaded(Context context) {
		boolean isTrue = false;
		SharedPreferences sp = context.getSharedPreferences(SHUCANGFILENAME,
				Context.MODE_PRIVATE);

		if (sp.getInt(IS_SUPERLIB_ADDED, 0) == 0) {
			sp.edit().putInt(IS_SUPERLIB_ADDED, 1).commit();
		} else {
			isTrue = (sp.getInt(IS_SUPERLIB_ADDED, 0) == 1);
		}

		return isTrue;
	}
	
	/**
	 * Same first-call pattern, under the IS_SUPERLIB_RSS_ADDED key.
	 */
	public static boolean isSuperLibraryRssLoaded(Context context) {
		boolean isTrue = false;
		SharedPreferences sp = context.getSharedPreferences(SHUCANGFILENAME,
				Context.MODE_PRIVATE);

		if (sp.getInt(IS_SUPERLIB_RSS_ADDED, 0) == 0) {
			sp.edit().putInt(IS_SUPERLIB_RSS_ADDED, 1).commit();
		} else {
			isTrue = (sp.getInt(IS_SUPERLIB_RSS_ADDED, 0) == 1);
		}

		return isTrue;
	}
	
	/**
	 * Same first-call pattern, under the IS_FEEDBOOKS_DELETED key.
	 */
	public static boolean isFeedBooksDeleted(Context context){
		boolean isTrue = false;
		SharedPreferences sp = context.getSharedPreferences(SHUCANGFILENAME,
				Context.MODE_PRIVATE);

		if (sp.getInt(IS_FEEDBOOKS_DELETED, 0) == 0) {
			sp.edit().putInt(IS_FEEDBOOKS_DELETED, 1).commit();
		} else {
			isTrue = (sp.getInt(IS_FEEDBOOKS_DELETED, 0) == 1);
		}

		return isTrue;
	}

	/**
	 * Inserts the three built-in store libraries once, guarded by "isInsertDone" in the separate
	 * "insertDefulat" preferences file. The flag is set only when all three inserts report
	 * success, so any failure makes the next call redo all three.
	 */
	public static void initOpdsLibraryData(Context context, SqliteLibraryDao libraryDao) {
		SharedPreferences insertDefulat = context.getSharedPreferences("insertDefulat",Context.MODE_PRIVATE);
		boolean isInsertDone = insertDefulat.getBoolean("isInsertDone",false);	
		if(!isInsertDone){		
			// The search URL joins a prefix template, filled with the same category id as the main
			// URL, to a fixed suffix; here id 2 matches SHUSHIJIE_URL.
			String serchUrl0 = String.format(BookWebInterfaces.BOOK_STORE_KEY_SEARCH_PRE, "2")+BookWebInterfaces.BOOK_STORE_KEY_SEARCH_END;
			// The MD5 of the main URL is passed as the library's key, the same hash
			// deleteDefaultLib computes.
			OpdsLibraryInfo libraryInfo0 = new OpdsLibraryInfo("书世界","", SHUSHIJIE_URL, Md5Util.strToMd5(SHUSHIJIE_URL), serchUrl0, 0);
			// The three defaults get orders 4, 3 and 2 in the sequence they are inserted.
			libraryInfo0.setOrder(4);
			boolean success0 = libraryDao.insertOrUpdate(libraryInfo0);
			
			String serchUrl1 = String.format(BookWebInterfaces.BOOK_STORE_KEY_SEARCH_PRE, "1")+BookWebInterfaces.BOOK_STORE_KEY_SEARCH_END;
			OpdsLibraryInfo libraryInfo1 = new OpdsLibraryInfo("书库","", SHUKU_URL, Md5Util.strToMd5(SHUKU_URL), serchUrl1, 0);
			libraryInfo1.setOrder(3);
			boolean success1 = libraryDao.insertOrUpdate(libraryInfo1);
			
			String serchUrl2 = String.format(BookWebInterfaces.BOOK_STORE_KEY_SEARCH_PRE, "3")+BookWebInterfaces.BOOK_STORE_KEY_SEARCH_END;
			OpdsLibraryInfo libraryInfo2 = new OpdsLibraryInfo("爱看书苑","", SHUYUAN_URL, Md5Util.strToMd5(SHUYUAN_URL), serchUrl2, 0);
			libraryInfo2.setOrder(2);
			boolean success2 = libraryDao.insertOrUpdate(libraryInfo2);
			if (success0 && success1 && success2) {
				insertDefulat.edit().putBoolean("isInsertDone",true).commit();
			}
			
		}
	}
		
	
	/**
	 * Removes the two older default libraries, each found by the MD5 of its URL and deleted only
	 * if present.
	 */
	public static void deleteDefaultLib(SqliteLibraryDao libraryDao) {
			if(libraryDao.exist(Md5Util.strToMd5(OPDS_SHUKU2_URL)))
			  libraryDao.delete(Md5Util.strToMd5(OPDS_SHUKU2_URL));
			if(libraryDao.exist(Md5Util.strToMd5(OPDS_SHUKU_URL)))
			libraryDao.delete(Md5Util.strToMd5(OPDS_SHUKU_URL));
		
	}
	/**
	 * Maps a library to its store category id by exact main-URL match: SHUSHIJIE_URL gives 2,
	 * SHUKU_URL gives 1 and SHUYUAN_URL gives 3, while a null library or any other URL gives -1.
	 */
	public static int getLibType(OpdsLibraryInfo opdsLibraryInfo){
		int i=-1;		
 		if (opdsLibraryInfo!=null) {			
 			if (opdsLibraryInfo.getMainUrl().equals(OpdsLibrariesManager.SHUSHIJIE_URL)) {
				i=2;
			}else if (opdsLibraryInfo.getMainUrl().equals(OpdsLibrariesManager.SHUKU_URL)) {
				i=1;
			}else if (opdsLibraryInfo.getMainUrl().equals(OpdsLibrariesManager.SHUYUAN_URL)) {
				i=3;
			}
		}
		return i;
	}
}
