/*
 * Robolectric tests that drive the app's shell on the main looper: the splash screen, the home
 * list of subscriptions, a web page viewer and a splash page handler. Most tests call Rss.start()
 * before building any activity, and later checks depend on it. Work that finishes off the main
 * thread is awaited with Loop.until, which polls a condition. Delayed main-thread work is released
 * with wait, which advances the looper's clock. Database state is checked through rows against the
 * same AppDbAdapter instance that the app writes to.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.dao.IShelfDao;
import com.gartetor.Rss;
import com.gartetor.dao.AppDbAdapter;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.logic.RssCloudService;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.contentcenter.ContentCenterResourceActivityDX;
import com.gartetor.superlibhubei.ui.FloorGuideActivity;
import com.gartetor.superlibhubei.ui.GeneralSplashHandler;
import com.gartetor.superlibhubei.ui.Logo;
import com.gartetor.superlibhubei.ui.MainActivity;
import com.gartetor.superlibhubei.ui.MainFragment;
import com.gartetor.superlibhubei.ui.ShakeActivity;
import com.gartetor.superlibhubei.util.Utils;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	/**
	 * The Robolectric application, which is also the context handed to AppDbAdapter, RoboGuice and
	 * the DAOs, so the test and the app share their singletons.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * No real time passes: only main-thread tasks that fall due within the span of simulated time
	 * are run.
	 */
	private static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The cursor is closed in the finally block, so it is released even when getCount throws.
	 */
	private int rows(String sql) {
		Cursor c = AppDbAdapter.getInstance(context).getReadableDatabase().rawQuery(sql, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/**
	 * The splash stores one school row and its area row, downloads three home images and adds book
	 * 99000384 to the shelf. Only after 3000 ms does it open MainActivity and finish itself.
	 */
	@Test
	public void splashStoresTheLibraryKeepsTheImagesAndOpensTheHome() {
		Rss.start();
		// Set before the splash is built, so code that checks the external storage state finds it
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals(1, rows("SELECT * FROM school WHERE id = 1775 AND areaId = 17 AND name = '湖北省图书馆'"));
		assertEquals(1, rows("SELECT * FROM area WHERE areaId = 17 AND domain = 'portal.example:9080'"));
		File home = new File(Utils.getAppHomeImagePath(logo));
		// list() is null until the folder exists, so the null check must come before the length
		// check.
		Loop.until(() -> home.list() != null && home.list().length == 3);
		IShelfDao shelf = RoboGuice.getInjector(context).getInstance(IShelfDao.class);
		Loop.until(() -> shelf.isExist("99000384"));
		// Nothing has started yet because the looper's clock has not moved, even though all the
		// background work is done.
		assertNull(shadowOf(logo).getNextStartedActivity());
		wait(3000);
		assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());

		// again, and back during the wait: nothing opens
		logo = Robolectric.buildActivity(Logo.class).setup().get();
		// The second run leaves the school table at one row, so storing the library again adds no
		// duplicate.
		assertEquals(1, rows("SELECT * FROM school"));
		logo.onBackPressed();
		// 4000 ms is longer than the 3000 ms that opened the home screen in the first run, so a
		// delayed start would have shown up by now.
		wait(4000);
		assertTrue(logo.isFinishing());
		// The shelf still holds a single book after the second run.
		assertEquals(1, shelf.getAllshelfbooks().size());
		assertNull(shadowOf(logo).getNextStartedActivity());
	}

	@Test
	public void homeListsSubscriptionsAndOpensEachKindOfChannel() {
		Rss.start();
		RssCloudService.RssCloudBinder binder = Rss.bindCloud();
		// Four site entries and one newspaper, subscribed in this order; the click checks below
		// expect list position i to match this order.
		for (String uuid : new String[] { "site_shake", "site_scan", "site_notice", "site_floor", "np01" }) {
			binder.addSubscription("service", uuid, uuid, 1);
		}
		new File(Utils.getAppHomeImagePath(context)).mkdirs();
		// The 8×8 JPEG in the home image folder is what gives the list's parent the BitmapDrawable
		// background asserted below.
		Utils.saveJPEGToSD(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), new File(Utils.getAppHomeImagePath(context), "1.jpg"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Setting up MainActivity starts RssCloudService.
		assertEquals(RssCloudService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("home");
		assertEquals("home", home.getShownTag());
		assertEquals(View.GONE, home.ibtnAdd.getVisibility());
		ListView lv = (ListView) main.findViewById(R.id.lvChannels);
		assertTrue(((View) lv.getParent()).getBackground() instanceof BitmapDrawable);
		// The adapter fills asynchronously, so the test waits for all five rows.
		Loop.until(() -> lv.getAdapter().getCount() == 5);
		assertEquals("湖北日报", ((RssChannelInfo) lv.getItemAtPosition(4)).getChannel());
		Loop.until(() -> new File(ResourcePathGenerator.getLocalImagePathById("np01")).exists());

		// Entry i is the screen that a click on row i must open: shake, scan, notice (web viewer),
		// floor guide, then the newspaper channel.
		Class<?>[] opens = { ShakeActivity.class, CaptureActivity.class, WebAppViewerActivity.class, FloorGuideActivity.class,
				RssChannelContentActivity.class };
		for (int i = 0; i < 5; i++) {
			shadowOf(lv).performItemClick(i);
			assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Row 2 is clicked again to read the extras of the notice intent: the portal URL, the
		// title and useClientTool set to 1.
		shadowOf(lv).performItemClick(2);
		WebViewerParams params = shadowOf(main).getNextStartedActivity().getParcelableExtra("webViewerParams");
		assertEquals("http://portal.example:9080/portal/notice", params.getUrl());
		assertEquals("活动公告", params.getTitle());
		assertEquals(1, params.getUseClientTool());

		// a login's result starts the intent that waited for it
		home.tempIntent = new ActivityIntent(new Intent(main, ShakeActivity.class), R.anim.slide_in_right, R.anim.scale_out_left);
		shadowOf(main).callOnActivityResult(992, Activity.RESULT_OK, null);
		assertEquals(ShakeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(home.tempIntent);

		// a long press unsubscribes, deletes the cover and tells the others
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 4, 4);
		assertFalse(SqliteCollectionsDao.getInstance(context).exist(1775, "", "np01"));
		assertFalse(new File(ResourcePathGenerator.getLocalImagePathById("np01")).exists());
		// The test assumes the removal is the first broadcast the application has recorded in this
		// test.
		Intent removed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("action_br_remove_static_fragment", removed.getAction());
		assertEquals("subscription", removed.getStringExtra("tag"));

		// the menu, and the base's add button, open the content center
		shadowOf(main).clickMenuItem(0);
		assertEquals(ContentCenterResourceActivityDX.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		home.ibtnAdd.performClick();
		assertEquals(ContentCenterResourceActivityDX.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Rss.start() is not called here, because the WebView shadow only records the URL passed to it
	 * and fetches nothing.
	 */
	@Test
	public void webPageViewerShowsTheUrlUnderItsTitle() {
		WebViewerParams params = new WebViewerParams();
		params.setUrl("http://portal.example:9080/portal/floor");
		params.setTitle("楼层导航");
		Activity viewer = Robolectric.buildActivity(FloorGuideActivity.class,
				new Intent(context, FloorGuideActivity.class).putExtra("webViewerParams", params)).setup().get();
		assertEquals("楼层导航", ((TextView) viewer.findViewById(R.id.tvTitle)).getText());
		assertEquals(params.getUrl(), shadowOf((WebView) viewer.findViewById(R.id.wvContent)).getLastLoadedUrl());
		// useClientTool is left unset on these params, and the client tool bar ends up GONE.
		assertEquals(View.GONE, viewer.findViewById(R.id.llClientTool).getVisibility());
	}

	@Test
	public void splashHandlerBuildsItsPageOnce() {
		Rss.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GeneralSplashHandler byRes = new GeneralSplashHandler(R.drawable.rss_offline_downloading_done, null, "欢迎", "说明", null);
		Fragment page = byRes.getFragment(0);
		assertSame(page, byRes.getFragment(1));
		Fragment byUrl = new GeneralSplashHandler(0, "http://portal.example:9080/images/splash/a.png", "标题", "", null).getFragment(0);
		// Both pages are added to the activity's content and the transactions are executed at
		// once, so getView() is non-null below.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).add(android.R.id.content, byUrl).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals("欢迎", ((TextView) page.getView().findViewById(R.id.tvTitle)).getText());
		assertEquals("说明", ((TextView) page.getView().findViewById(R.id.tvDesc)).getText());
		assertTrue(((ImageView) page.getView().findViewById(R.id.ivSplash)).getDrawable() != null);
		// The resource page has its drawable right away, while the URL page gets its drawable
		// later, so the test polls for it.
		Loop.until(() -> ((ImageView) byUrl.getView().findViewById(R.id.ivSplash)).getDrawable() != null);
	}
}
