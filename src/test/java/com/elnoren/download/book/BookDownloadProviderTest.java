/*
 * Robolectric tests of BookDownloadProvider against StubServer, bound to DownloadService through
 * the download-manager action. They check that a finished download marks the shelf book complete,
 * that failures are reported, and that a cancelled task stays silent. They also check that a
 * download for reading opens the reader from the cache, and that cover fetches broadcast when
 * finished. Recorder listeners append "done" or "error" lines to heard, which the tests poll with
 * Loop.until.
 */
package com.elnoren.download.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elnoren.dao.IShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.service.DownloadService;
import com.elnoren.download.util.MyIntents;
import com.elnoren.util.ConstantModule;
import com.elnoren.util.Util;
import com.gartetor.superlibhubei.Loop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookDownloadProviderTest {
	private Application app = RuntimeEnvironment.getApplication();
	private IShelfDao shelf = RoboGuice.getInjector(app).getInstance(IShelfDao.class);
	private BookDownloadProvider provider = new BookDownloadProvider();
	/**
	 * Listener callbacks are recorded here in arrival order, and each test asserts on the
	 * contents.
	 */
	private List<String> heard = new ArrayList<String>();

	private class Recorder implements DownloadListener {
		@Override
		public void onCompleted(String tag) {
			heard.add("done " + tag);
		}

		@Override
		public void onError(String tag, Throwable ex) {
			heard.add("error " + tag);
		}
	}

	@Before
	public void bind() {
		// The stub server has to be running before any task starts.
		StubServer.ensureStarted();
		Intent intent = new Intent(ConstantModule.BookDownloadManagerAction).setPackage(app.getPackageName());
		// Confirms that the manifest resolves the action to DownloadService before the bind is
		// wired.
		assertEquals(DownloadService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		// Robolectric doesn't perform real binds, so the intent is mapped to the binder returned
		// by a set-up DownloadService.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, DownloadService.class),
				Robolectric.setupService(DownloadService.class).onBind(intent));
		provider.bindService(app);
		// Idling the main looper delivers the service connection to the provider before any test
		// adds tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Book book(String ssid) {
		Book book = new Book();
		book.ssid = ssid;
		book.bookType = 1;
		book.pdzUrl = "http://books.example:9080/books/" + ssid + ".epub";
		// Deleting any earlier file means only this run's download can satisfy the checks.
		Util.getBookFile(book).delete();
		return book;
	}

	@Test
	public void aBookComesDownAndIsMarkedCompleteOnTheShelf() {
		Book book = book("1001");
		// A listener added and then removed must hear nothing, so heard ends with exactly one
		// entry.
		DownloadListener removed = new Recorder();
		provider.addTask(book, shelf, new Recorder());
		provider.addListener("1001", removed);
		provider.removeListener("1001", removed);
		assertTrue(provider.isRunningTask("1001"));
		Loop.until(() -> !heard.isEmpty());
		File file = Util.getBookFile(book);
		// The completion tag is the path of the local book file.
		assertEquals(Arrays.asList("done " + file.getPath()), heard);
		// The downloaded file has the same length as the server's copy.
		assertEquals(new File(StubServer.DATA.toFile(), "elnoren/books/1001.epub").length(), file.length());
		assertEquals(1, shelf.getAllshelfbooks().get(0).completed);
		assertFalse(provider.isRunningTask("1001"));
		// deleteTask also removes the downloaded file.
		provider.deleteTask("1001");
		assertFalse(file.exists());
	}

	@Test
	public void failuresAreHeardAndCancelledTasksSayNothing() throws Exception {
		// This book's download fails: the error reaches the recorder and no shelf book is stored.
		provider.addTask(book("404"), shelf, new Header[]{new BasicHeader("uid", "7")}, new Recorder());
		Loop.until(() -> !heard.isEmpty());
		assertTrue(heard.get(0).startsWith("error"));
		assertTrue(shelf.getAllshelfbooks().isEmpty());
		// This task is cancelled at once; after 300 ms and a looper idle, heard still holds only
		// the earlier error.
		provider.addTask(book("1001"), shelf, new DefaultHttpClient(), new Recorder());
		provider.cancelTask("1001");
		assertFalse(provider.isRunningTask("1001"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, heard.size());
	}

	@Test
	public void aBookForReadingGoesToTheCacheAndOpensTheReader() {
		// The one-argument addTask downloads for reading: the file goes to the external cache dir
		// and the reader action starts with its file URI.
		provider.addTask(book("1001"));
		Loop.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent reader = shadowOf(app).getNextStartedActivity();
		assertEquals(ConstantModule.ReaderExAction, reader.getAction());
		assertEquals(Uri.fromFile(new File(app.getExternalCacheDir(), "1001.epub")), reader.getData());
	}

	@Test
	public void aCoverIsFetchedOncePerTaskAndOneOnDiskCountsAsFinished() {
		String path = new File(app.getCacheDir(), "Cover.jpg").getPath();
		String url = "http://books.example:9080/images/cover/1001.png";
		// Two requests for the same cover made together produce a single broadcast that carries
		// the id.
		provider.downloadCover(app, "7", url, path);
		provider.downloadCover(app, "7", url, path);
		Loop.until(() -> shadowOf(app).getBroadcastIntents().size() == 1);
		Intent finished = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(MyIntents.ACTION_COVER_FINISHED, finished.getAction());
		assertEquals("7", finished.getStringExtra("id"));
		assertTrue(new File(path).length() > 0);
		// With the cover already on disk, a further request still broadcasts, which brings the
		// count to 2.
		provider.downloadCover(app, "7", url, path);
		Loop.until(() -> shadowOf(app).getBroadcastIntents().size() == 2);
	}
}
