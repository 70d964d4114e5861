/*
 * Uses the two singleton video DAOs against the app's SQLite storage. The local video DAO keeps
 * one row per video id with category, path and download status. The test walks through insert,
 * lookup, partial update, pausing, per-module queries and deletion, each step relying on the rows
 * left by the one before. The download data DAO keeps per-thread resume offsets plus a total
 * length for a video, and sums the offsets into an existing length.
 */
package com.elnoren.video.database;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDatabaseTest {
	private Context context = RuntimeEnvironment.getApplication();

	/**
	 * Only id "3" is in category c2, so fetchBySubject("c1") finds two rows. Every video is in
	 * module 1.
	 */
	private static SSVideoLocalVideoBean video(String id, Integer status) {
		SSVideoLocalVideoBean bean = new SSVideoLocalVideoBean();
		bean.setVideoId(id);
		bean.setFileName(id + ".mp4");
		bean.setLocalPath("/sdcard/video/" + id + ".mp4");
		bean.setCateId(id.equals("3") ? "c2" : "c1");
		bean.setDownloadStatus(status);
		bean.setRemoteFileUrl("http://video-cdn.example/" + id);
		bean.setModuleId(1);
		return bean;
	}

	@Test
	public void localVideosAreKeptFoundAndPaused() throws Exception {
		SqliteLocalVideoDao dao = SqliteLocalVideoDao.getInstance(context);
		assertTrue(dao.isLocalVideoEmpty());
		dao.insert(video("1", 0));
		dao.insert(video("2", 1));
		dao.insert(video("3", 1));
		assertTrue(dao.exist("2"));
		assertEquals(3, dao.fetchAll().size());
		assertEquals(2, dao.fetchBySubject("c1").size());

		// Fields left null keep their columns
		SSVideoLocalVideoBean change = video("2", null);
		change.setSpeaker("张三");
		assertTrue(dao.update(change));
		assertTrue(dao.updateFileLength("2", 100));
		assertEquals("张三", dao.get("2").getSpeaker());
		assertEquals(Integer.valueOf(100), dao.get("2").getFileLength());
		assertEquals(Integer.valueOf(1), dao.get("2").getDownloadStatus());

		// The call turns the status 1 rows, videos 2 and 3, into status 2. A second call finds
		// none and returns false. getDownloading(1) still counts both paused rows.
		assertTrue(dao.updateDownloadingToPause());
		assertFalse(dao.updateDownloadingToPause());
		assertEquals(Integer.valueOf(2), dao.get("3").getDownloadStatus());
		assertEquals(2, dao.getDownloading(1).size());
		// Moving video 3 to status 0 joins it with video 1, so module 1 has two downloaded videos
		// and module 2 has none.
		assertTrue(dao.updateDownloadStatus("3", 0));
		assertEquals(2, dao.getDownloaded(1).size());
		assertEquals(0, dao.getDownloaded(2).size());

		// The row is deleted by local path, after which a lookup by its file name finds nothing.
		assertTrue(dao.deleteDByPath("/sdcard/video/2.mp4"));
		assertNull(dao.fetchByFullName("2.mp4"));
		assertTrue(dao.deleteAll());
	}

	@Test
	public void resumePointsAddUpPerVideo() {
		SqliteDownloadDataDao dao = SqliteDownloadDataDao.getInstance(context);
		// A video with no saved data reports 0 bytes present and a total of -1.
		assertEquals(0, dao.getExistLength("v"));
		assertEquals(-1, dao.getTotalLength("v"));
		Map<Integer, Integer> threads = new HashMap<Integer, Integer>();
		threads.put(1, 0);
		threads.put(2, 500);
		// Threads start at offsets 0 and 500 with a total of 1000. Moving thread 1 to 200 makes
		// the existing length 200 + 500 = 700.
		dao.save("v", threads, 1000);
		dao.update("v", 1, 200);
		assertEquals(700, dao.getExistLength("v"));
		assertEquals(1000, dao.getTotalLength("v"));
		dao.delete("v");
		assertTrue(dao.getData("v").isEmpty());
	}
}
