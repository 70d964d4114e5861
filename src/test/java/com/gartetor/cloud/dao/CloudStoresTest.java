/*
 * Tests two singleton SQLite DAOs: upload records keyed by upload id, and search history kept per
 * channel and keyword. Each test runs one DAO through insert, lookup, update and delete, checking
 * the boolean results, including the false returned when no row matches.
 */
package com.gartetor.cloud.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnoren.upload.entity.UploadFileInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudStoresTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * exist and update match on keyword and channel, so the tests pass 0 for count and time where
	 * these don't matter.
	 */
	private static SearchHistory search(String keyword, int channel, int count, long time) {
		SearchHistory history = new SearchHistory();
		history.setKeyword(keyword);
		history.setChannel(channel);
		history.setCount(count);
		history.setSearchTime(time);
		return history;
	}

	@Test
	public void uploadRecordsAreUpdatedByUid() {
		SqliteUploadDao dao = SqliteUploadDao.getInstance(context);
		UploadFileInfo info = new UploadFileInfo();
		info.setUpid("up1");
		info.setTitle("笔记");
		info.setAutor("张三");
		info.setFileType(2);
		info.setOwner("a");
		// insertOrUpdate on an upid that exists replaces the row, so after two calls there is one
		// record with the new title.
		assertTrue(dao.insertOrUpdate(info));
		info.setTitle("新笔记");
		assertTrue(dao.insertOrUpdate(info));
		assertEquals(1, dao.getById("up1").size());
		UploadFileInfo stored = dao.getUploadByType(2).get(0);
		assertEquals("新笔记", stored.getTitle());
		assertEquals("张三", stored.getAutor());
		// A record counts as uploading until updateComplete marks it, as the steps below show.
		assertTrue(dao.isUploading("up1"));
		assertFalse(dao.isUploading("none"));

		assertTrue(dao.updateComplete("up1", 1));
		assertTrue(dao.updateUploadTime("up1", 99L));
		assertFalse(dao.isUploading("up1"));
		assertEquals(99L, dao.get("up1").getUploadTime());
		// Updating an upid that isn't stored changes no row and returns false.
		assertFalse(dao.updateComplete("none", 1));
		assertTrue(dao.delete("up1"));
		// Once deleted, the same upid can be inserted again.
		assertTrue(dao.insert(info));
		assertTrue(dao.deleteAll());
		assertEquals(0, dao.getUploadByType(2).size());
	}

	@Test
	public void searchHistoryIsKeptPerChannelNewestFirst() {
		SqliteSearchHistoryDao dao = SqliteSearchHistoryDao.getInstance(context);
		assertTrue(dao.insert(search("java", 1, 1, 100)));
		assertTrue(dao.insert(search("java", 2, 1, 200)));
		assertTrue(dao.insert(search("图书", 1, 1, 300)));
		// get(channel) lists the newest search time first, so 图书 at 300 comes before java at 100.
		assertEquals("图书", dao.get(1).get(0).getKeyword());
		assertEquals(3, dao.get().size());
		assertTrue(dao.exist(search("java", 2, 0, 0)));
		assertFalse(dao.exist(search("图书", 2, 0, 0)));

		// an update touches only its own channel's row
		assertTrue(dao.update(search("java", 1, 2, 400)));
		List<SearchHistory> first = dao.get(1);
		assertEquals("java", first.get(0).getKeyword());
		// Channel 1's java row now has count 2 and time 400 and sorts first, while channel 2's
		// java keeps time 200.
		assertEquals(2, first.get(0).getCount());
		assertEquals(200, dao.get(2).get(0).getSearchTime());

		assertTrue(dao.delete(1, "java"));
		assertEquals(1, dao.get(1).size());
		assertTrue(dao.delete(2L));
		assertTrue(dao.get(2).isEmpty());
		assertTrue(dao.delete());
		// With nothing left to remove, delete() returns false, so its result says whether any row
		// went.
		assertFalse(dao.delete());
	}
}
