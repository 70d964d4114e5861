/*
 * Drives OpenBookActivity from a VIEW intent carrying a book link and follows it through
 * PathRequestActivity, which asks the server at books.example for the book's address. askPath
 * takes the request the screen started for a result, runs the path screen until it finishes, and
 * feeds its result code back, so the two screens are chained as on a device. The cases cover a
 * found book that resolves to ReaderExActivity, an ssid the server lacks, and links that start
 * nothing because the book is already shelved or has no ssid.
 */
package com.elnoren.reader.phone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.dao.IShelfDao;
import com.elnoren.document.Book;
import com.elnoren.pathserver.AsynPathRequestHelper;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.util.ConstantModule;
import com.gartetor.superlibhubei.Loop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenBookActivityTest {
	/**
	 * LINK ends with "ssid=", so each test appends the id and any extra query parameters.
	 */
	private static final String LINK = "http://books.example:9080/book?ssid=";

	@Before
	public void startServer() {
		// The server is started before each test so that path requests to the LINK host get
		// answers.
		StubServer.ensureStarted();
	}

	private OpenBookActivity open(String url) {
		return Robolectric.buildActivity(OpenBookActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
	}

	/** Runs the path request that the link started, and hands its result back. */
	private PathRequestActivity askPath(OpenBookActivity open) {
		// getNextStartedActivityForResult removes the request from the shadow's queue. This is why
		// the first test only peeks before calling askPath.
		Intent request = shadowOf(open).getNextStartedActivityForResult().intent;
		PathRequestActivity path = Robolectric.buildActivity(PathRequestActivity.class, request).setup().get();
		// Waiting until the path screen is finishing ensures its result code is set before it is
		// read.
		Loop.until(path::isFinishing);
		// Only the result code is handed back; the data intent is null.
		shadowOf(open).receiveResult(request, shadowOf(path).getResultCode(), null);
		return path;
	}

	@Test
	public void aLinkAsksThePathServerAndOpensTheReader() {
		// With checkActivities on, starting an intent that no declared activity resolves throws.
		// The reader intent therefore has to resolve for real.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		OpenBookActivity open = open(LINK + "1001&usestyle=1");
		Intent request = shadowOf(open).peekNextStartedActivityForResult().intent;
		assertEquals(PathRequestActivity.class.getName(), request.getComponent().getClassName());
		assertEquals(LINK + "1001&usestyle=1", request.getStringExtra("bookProtocal"));
		assertEquals(ConstantModule.ReaderExAction, request.getStringExtra("readerAction"));
		// The uniqueId extra must be an integer string equal to the opening screen's own uniqueId.
		assertEquals(open.uniqueId, String.valueOf(Integer.parseInt(request.getStringExtra("uniqueId"))));

		PathRequestActivity path = askPath(open);
		assertEquals(Activity.RESULT_OK, shadowOf(path).getResultCode());
		Intent reader = shadowOf(path).getNextStartedActivity();
		assertEquals(ConstantModule.ReaderExAction, reader.getAction());
		assertEquals("http://books.example:9080/books/1001.epub", reader.getDataString());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Resolving through the package manager confirms that ReaderExActivity is the activity
		// that takes ReaderExAction.
		String name = open.getPackageManager().resolveActivity(reader, 0).activityInfo.name;
		assertEquals(ReaderExActivity.class.getName(), name);
		Activity shown = Robolectric.buildActivity(ReaderExActivity.class, reader).setup().get();
		// The reader's first content child is a TextView whose text holds the book URL, with
		// "ssid: 1001" on the next line.
		String text = ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(text, text.contains("http://books.example:9080/books/1001.epub\nssid: 1001"));
	}

	@Test
	public void aBookThePathServerLacksIsToldAndTheScreenCloses() {
		OpenBookActivity open = open(LINK + "404");
		// For ssid 404 the path screen ends with PATH_FAILED. The opening screen then shows the
		// failure toast and finishes itself.
		assertEquals(AsynPathRequestHelper.PATH_FAILED, shadowOf(askPath(open)).getResultCode());
		Loop.until(open::isFinishing);
		assertEquals("获取图书地址失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aShelvedBookWithStyle2OrALinkWithoutSsidStartsNothing() {
		Book book = new Book();
		book.ssid = "1001";
		// The book is inserted through the shelf DAO bound in RoboGuice, so the opening screen
		// finds ssid 1001 already on the shelf.
		RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(IShelfDao.class).insert(book);
		OpenBookActivity open = open(LINK + "1001&usestyle=2");
		assertNull(shadowOf(open).getNextStartedActivity());
		assertEquals("这本书已经存在!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// openBook returns false for a link without an ssid parameter and starts no activity.
		assertFalse(open.openBook("http://books.example:9080/book?title=x", 0, 0));
		assertNull(shadowOf(open).getNextStartedActivity());
	}
}
