/*
 * Exercises OpdsLibrariesManager's seeding of the built-in OPDS libraries into the opds_library
 * table of bookstore.db, and its SharedPreferences flags. The first test pre-inserts two retired
 * URLs, seeds, removes the defaults, then reads the table directly to check ids, names, types and
 * order, and shows that seeding happens once. The second test covers saving a library under an
 * index and the first-run checks that answer false once, then true.
 */
package com.gartetor.bookstore.util;

import static com.gartetor.bookstore.util.OpdsLibrariesManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.util.Md5Util;
import com.gartetor.bookstore.dao.SqliteLibraryDao;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpdsLibrariesManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void seedsTheStoreLibrariesOnceAndRemovesTheRetiredOnes() {
		SqliteLibraryDao dao = new SqliteLibraryDao(context);
		for (String url : new String[] { OPDS_SHUKU_URL, OPDS_SHUKU2_URL }) {
			// The retired rows are keyed by the MD5 of their URL, the same id scheme the seeded
			// rows use, so deleteDefaultLib can find them.
			dao.insertOrUpdate(new OpdsLibraryInfo("旧书库", "", url, Md5Util.strToMd5(url), "", 0));
		}
		initOpdsLibraryData(context, dao);
		deleteDefaultLib(dao);
		assertFalse(dao.exist(Md5Util.strToMd5(OPDS_SHUKU_URL)) || dao.exist(Md5Util.strToMd5(OPDS_SHUKU2_URL)));

		SQLiteDatabase db = context.openOrCreateDatabase("bookstore.db", Context.MODE_PRIVATE, null);
		// The table is read raw, in sorder order, to check what was stored rather than what the
		// dao returns.
		Cursor rows = db.rawQuery("select * from opds_library order by sorder", null);
		String seen = "", searchUrl = null;
		while (rows.moveToNext()) {
			String mainUrl = rows.getString(rows.getColumnIndex("mainUrl"));
			// Every row's id must be the MD5 of its mainUrl.
			assertEquals(Md5Util.strToMd5(mainUrl), rows.getString(rows.getColumnIndex("id")));
			seen += rows.getString(rows.getColumnIndex("name")) + getLibType(new OpdsLibraryInfo("", "", mainUrl, "", "", 0));
			// Keeps the searchUrl of the row with sorder 3, used below for the author search.
			searchUrl = rows.getInt(rows.getColumnIndex("sorder")) == 3 ? rows.getString(rows.getColumnIndex("searchUrl")) : searchUrl;
		}
		rows.close();
		db.close();
		// Each name is followed by its getLibType, so three rows appear in sorder with types 3, 1
		// and 2.
		assertEquals("爱看书苑3书库1书世界2", seen);
		// A URL that is not one of the typed libraries, and a null library, both give -1.
		assertEquals("-1 -1", getLibType(new OpdsLibraryInfo("书仓", "", OPDS_SHUCANG_URL, "", "", 0)) + " " + getLibType(null));

		// 书库's search finds its books by author
		StubServer.ensureStarted();
		List<BookInfo> books = new ArrayList<BookInfo>();
		// The keyword is appended raw and percent-encoded by getnexturlpath before the fetch.
		JsonParser.getnBookListByCategory(OpdsUtil.getnexturlpath(searchUrl + "司马"), books);
		assertEquals("资治通鉴", books.get(1).getTitle());

		// done once: a library removed later is not seeded again
		dao.delete(Md5Util.strToMd5(SHUKU_URL));
		// Seeding again does not bring the deleted row back, because it happens only once.
		initOpdsLibraryData(context, dao);
		assertFalse(dao.exist(Md5Util.strToMd5(SHUKU_URL)));
	}

	@Test
	public void savesLibrariesAndAnswersEachFirstRunOnce() {
		saveOpdsLibrary(context, 3, "书仓", "公版书", OPDS_SHUCANG_URL);
		// Saving the same index twice counts twice: COUNT reads 2, while title3, summary3 and
		// index3 hold the one library.
		saveOpdsLibrary(context, 3, "书仓", "公版书", OPDS_SHUCANG_URL);
		SharedPreferences sp = context.getSharedPreferences("opds_libraries_info", Context.MODE_PRIVATE);
		assertEquals("书仓 公版书 3 2", sp.getString("title3", null) + " " + sp.getString("summary3", null) + " " + sp.getInt("index3", 0) + " " + sp.getInt(COUNT, 0));

		// Each of these checks records its flag as it answers, so the first call returns false and
		// every later call true.
		assertFalse(isOpdsLibraryiesLoaded(context));
		assertTrue(isOpdsLibraryiesLoaded(context));
		assertFalse(isSuperLibraryLoaded(context) || isSuperLibraryRssLoaded(context) || isFeedBooksDeleted(context));
		assertTrue(isSuperLibraryLoaded(context) && isSuperLibraryRssLoaded(context) && isFeedBooksDeleted(context));
	}
}
