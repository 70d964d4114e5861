/*
 * Tests the cache service: measuring, then clearing, with the listener's callbacks recorded in
 * order. The cache holds 200 ten-byte images (2000), a 100-byte download, and a 5-byte channel
 * cover and a 5-byte OPDS cover, so the measured size is 2000 + 100 + 5 + 5 = 2110. A clear
 * requested while measuring is refused with a toast. Once the measuring thread has ended, a clear
 * reports progress in steps of 20, then finishes and measures 0 again. The covers of the
 * subscribed channel and of the shelf book survive.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;

import com.elnoren.document.Book;
import com.elnoren.reader.util.FileUtil;
import com.elnoren.util.ConstantModule;
import com.elnoren.util.UtilBookFileCover;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.NPSiteInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.resource.ResourceManager;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.R;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Records every listener callback in the order it arrives, so the full sequence can be
	 * compared as one string.
	 */
	private final List<String> events = new ArrayList<String>();

	@Test
	public void measuresMovesCoversAndClears() throws InterruptedException {
		File images = ResourceManager.getInstance().getResourceDirectoryByType("images");
		for (int i = 0; i < 200; i++) {
			FileUtil.saveFile(new File(images, "f" + i), new byte[10]);
		}
		FileUtil.saveFile(new File(ConstantModule.homeFolder, "download/a.zip"), new byte[100]);
		// a subscription with its cached items and its cover, a shelf book with its OPDS cover
		SqliteCollectionsDao.getInstance(context).insert(new RssCollectionsInfo("", 1775, "np01", "湖北日报", "np", 2));
		SqliteSiteDao site = SqliteSiteDao.getInstance(context, "np01");
		NPSiteInfo item = new NPSiteInfo();
		item.setId("1");
		site.insert(item);
		// The np01 cover belongs to a subscribed channel, and the "123" cover belongs to the shelf
		// book with ssid "123" that is added below.
		FileUtil.saveFile(new File(ResourcePathGenerator.getLocalImagePathById("np01")), new byte[5]);
		FileUtil.saveFile(new File(ResourcePathGenerator.getLocalOpdsCoverPath("123")), new byte[5]);

		ClearCacheService service = Robolectric.setupService(ClearCacheService.class);
		Book book = new Book();
		book.ssid = "123";
		service.shelfDao.insert(book);
		// The binder comes straight from onBind, with no service connection in between.
		ClearCacheService.ClearCacheBinder binder = (ClearCacheService.ClearCacheBinder) service.onBind(null);
		binder.setClearCacheListener(new ClearCacheService.ClearCacheListener() {
			public void onCalcCacheNotFinished() {
				events.add("notFinished");
			}

			public void onCalcCacheFinished(long size) {
				events.add("size " + size);
			}

			public void onClearCacheStart() {
				events.add("start");
			}

			public void onClearCacheFinished() {
				events.add("finished");
			}

			public void onClearCacheProgress(int progress) {
				events.add("progress " + progress);
			}
		});
		binder.calculateCacheSize();
		// Requested while the measurement just started is still running, so it yields notFinished
		// and a toast instead of clearing.
		binder.clearCache();
		assertEquals("notFinished", events.get(0));
		assertEquals(context.getString(R.string.message_remove_cache_not_finished), ShadowToast.getTextOfLatestToast());
		Loop.until(() -> events.size() == 2);
		assertEquals("size 2110", events.get(1));

		// the service clears only once its measuring thread has ended, which can be a moment after the size
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ClearCacheService.CalcCacheSizeThread) {
				thread.join();
			}
		}
		binder.clearCache();
		// The clear ends with a second measurement, so the test waits until the last event is a
		// size.
		Loop.until(() -> events.contains("finished") && events.get(events.size() - 1).startsWith("size"));
		// The events run in this order: five steps of 20, then a second 100, then finished, then
		// the new size of 0.
		assertEquals("[notFinished, size 2110, start, progress 20, progress 40, progress 60, progress 80, progress 100, progress 100, finished, size 0]",
				events.toString());
		// The channel's cached items are deleted from its site table.
		assertEquals(0, site.getCount());
		// Both covers are found afterwards where UtilBookFileCover looks for them.
		assertTrue(UtilBookFileCover.getCoverFile("np01").exists());
		assertTrue(UtilBookFileCover.getCoverFile("123").exists());
	}
}
