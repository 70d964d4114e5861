/*
 * Checks that download indexes written into a temporary books folder read back through
 * DownloadIndex.getIndex with their type, counts, range flag and protocol. The create helper
 * configures each index before createIndex, so every index lands under the temporary root and is
 * keyed by its id. The PDZ index is flushed and released by hand. The page index is written by a
 * background job on a single-thread executor, which must be shut down and drained before its file
 * is read back.
 */
package com.elnoren.download.book.old;

import static org.junit.Assert.*;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadIndexTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The folder, protocol and certificate URL are set before createIndex(id). The protocol embeds
	 * the same id, so the read-back assertion can match the link exactly.
	 */
	private <T extends DownloadIndex> T create(T index, String id) throws Exception {
		index.setBooksFolder(tmp.getRoot());
		index.setBookProtocol("http://books.example:9080/book?ssid=" + id);
		index.setBookCertUrl(null);
		index.createIndex(id);
		return index;
	}

	@Test
	public void indexesReadBackWithTheirType() throws Exception {
		DownloadIndex.PdzDownloadIndex pdz = create(new DownloadIndex.PdzDownloadIndex(), "1");
		pdz.totalCount = 1000;
		pdz.existCount.set(400);
		// The low bit of flag is what isAcceptRange reports as true on the index read back.
		pdz.flag |= 1;
		pdz.flush();
		// flush writes the 400 of 1000 counts before release(false), so getIndex finds them in the
		// file.
		pdz.release(false);
		DownloadIndex read = DownloadIndex.getIndex(tmp.getRoot(), "1", false);
		assertEquals(DownloadIndex.DL_TYPE_PDZ, read.getType());
		assertEquals(400, ((PdzIndexInfo) read).getExistBytes());
		assertEquals(1000, ((PdzIndexInfo) read).getTotalBytes());
		assertTrue(((DownloadIndex.PdzDownloadIndex) read).isAcceptRange());
		assertEquals("http://books.example:9080/book?ssid=1", read.getBookProtocol());

		// A page index is flushed by its background job until it is shut down
		DownloadIndex.PageDownloadIndex page = create(new DownloadIndex.PageDownloadIndex(), "2");
		ExecutorService executor = Executors.newSingleThreadExecutor();
		page.setExecutor(executor);
		page.ifNotStartThenStart();
		page.totalCount = 300;
		page.existCount.set(120);
		// The pause gives the started job time to pick up the counts set after it began. shutdown
		// and awaitTermination then ensure it has stopped writing before the read.
		Thread.sleep(100);
		page.shutdown();
		executor.shutdown();
		assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
		read = DownloadIndex.getIndex(tmp.getRoot(), "2", false);
		assertEquals(DownloadIndex.DL_TYPE_PAGE, read.getType());
		assertEquals(120, ((PageIndexInfo) read).getExistPages());
		assertEquals(300, ((PageIndexInfo) read).getTotalPages());
	}
}
