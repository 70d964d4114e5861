/*
 * Tests the ChangJiang home screen under Robolectric against the stub server: the rotating banner,
 * the seven lecture tabs, the sliding menu, search, and leaving the screen before its requests are
 * answered. setUp builds MainActivityForChangJiang_ from its intent builder and runs it through
 * its full start, and each test then drives that one instance. Server answers arrive
 * asynchronously, so the helpers page, list, choose and items wait with Loop.until for views the
 * answers fill before reading them. tearDown destroys the activity unless a test already did, and
 * clears the static signed-in user so it does not carry into the next test.
 */
package com.gartetor.superlibhubei.changjiang.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.app.MyVolley;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.db.UserInfoDB;
import com.gartetor.superlibhubei.mozillaonline.providers.downloads.DownloadService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Kept so that tests and tearDown can drive the lifecycle (pause, stop, destroy) of the same
	 * activity that home holds.
	 */
	private ActivityController<MainActivityForChangJiang_> controller;
	private MainActivityForChangJiang_ home;

	@Before
	public void setUp() {
		// The server must be running before the activity is built, because the activity asks for
		// its banner and tab data while it starts.
		StubServer.ensureStarted();
		controller = Robolectric.buildActivity(MainActivityForChangJiang_.class,
				MainActivityForChangJiang.IntentBuilder(RuntimeEnvironment.getApplication())).setup();
		home = controller.get();
	}

	@After
	public void tearDown() {
		// The banner test destroys the activity itself, and this check skips a second
		// pause-stop-destroy for it.
		if (!home.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// UserInfoDB.userInfo is static, so a user signed in by one test would otherwise still be
		// present in the next test in the same JVM.
		UserInfoDB.userInfo = null;
	}

	/** The fragment that a pager (R.id.pager or R.id.viewpager) shows at a position, once it has a view. */
	Fragment page(int pager, int position) {
		((android.support.v4.view.ViewPager) home.findViewById(pager)).setCurrentItem(position);
		// setCurrentItem makes the pager create the page. FragmentPagerAdapter tags its fragments
		// "android:switcher:<pager id>:<position>", so this lookup finds the page once it exists
		// and its view has been inflated.
		Loop.until(() -> {
			Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
			return f != null && f.getView() != null;
		});
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
	}

	static ListView list(View view, int id) {
		// The wait covers both the view and its adapter, because the tabs set an adapter only
		// after their data has been loaded.
		Loop.until(() -> view.findViewById(id) != null && ((ListView) view.findViewById(id)).getAdapter() != null);
		return (ListView) view.findViewById(id);
	}

	/** The texts of a list's first rows (title views of video rows). */
	static String row(ListView list, int position) {
		// Passing a null convertView inflates a fresh row. Rows are either a bare TextView or a
		// layout whose title is R.id.name, and the next line handles both.
		View row = list.getAdapter().getView(position, null, list);
		return (row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.name)).getText().toString();
	}

	/** Taps the choice of a row of choices once the server has filled it. */
	static void choose(View view, int row, String text) {
		ViewGroup choices = (ViewGroup) view.findViewById(row);
		// The row of choices starts empty, and the server's answer adds one TextView per choice.
		Loop.until(() -> choices.getChildCount() > 0);
		for (int i = 0; i < choices.getChildCount(); i++) {
			if (((TextView) choices.getChildAt(i)).getText().toString().equals(text)) {
				choices.getChildAt(i).performClick();
				return;
			}
		}
		// Reached only when children are present but none has the exact text, so the failure
		// message names the choice that was missing.
		throw new AssertionError("no choice " + text);
	}

	static ListView items(View view) {
		ViewGroup content = (ViewGroup) view.findViewById(R.id.content);
		// The tab adds its list as the first child of R.id.content once its data arrives.
		Loop.until(() -> content.getChildCount() > 0);
		return (ListView) content.getChildAt(0);
	}

	/** Taps a banner page (the support library wraps a fragment's view in a frame). */
	static void tap(Fragment page) {
		((ViewGroup) page.getView()).getChildAt(0).performClick();
	}

	Intent started() {
		// getNextStartedActivity removes the intent it returns, so successive calls give the
		// launches in order and return null when none is left.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void theBannerTurnsEveryFiveSecondsAndOpensAReportOrThePlayer() throws Exception {
		// The first service started during setup is expected to be DownloadService.
		assertEquals(DownloadService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
		Loop.until(() -> home.viewPager.getAdapter() != null);
		assertEquals(3, home.viewPager.getAdapter().getCount());

		// Banner pages 1 and 2 open ReportActivity, and page 0 opens PlayerActivity with the
		// video's address.
		tap(page(R.id.viewpager, 1));
		Intent report = started();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		// The report intent is built into a real screen to check that the title and content
		// carried by the intent are shown.
		ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
		assertEquals("长江文化讲坛开讲", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.content)).getText().toString().startsWith("长江文化讲坛本周六"));
		tap(page(R.id.viewpager, 2));
		assertEquals(ReportActivity.class.getName(), started().getComponent().getClassName());
		tap(page(R.id.viewpager, 0));
		Intent play = started();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://video-cdn.example:9080/video/1-1.mp4", ((Video) play.getParcelableExtra("video")).videourl);

		// the last page wraps to the first at the next turn
		page(R.id.viewpager, 2);
		// Showing page 2, then waiting for item 0, shows that the next timed turn wraps round to
		// the first page.
		Loop.until(() -> home.viewPager.getCurrentItem() == 0);

		home.btnBack.performClick();
		assertTrue(home.isFinishing());
		// the banner's timer ends with the screen
		Timer timer = (Timer) timer().get(home);
		controller.pause().stop().destroy();
		// java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
		// so this shows that destroying the activity cancelled the banner's timer.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	static Field timer() throws NoSuchFieldException {
		// The field is looked up on MainActivityForChangJiang and not on the subclass ending in an
		// underscore, because getDeclaredField finds only fields declared by that exact class.
		Field timer = MainActivityForChangJiang.class.getDeclaredField("timer");
		timer.setAccessible(true);
		return timer;
	}

	@Test
	public void sevenTabsListTheirLectures() {
		String[] titles = { "最新讲座", "讲座回顾", "讲座预告", "廉政讲堂", "名师导航", "讲座报道", "人气排行" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], home.pager.getAdapter().getPageTitle(i));
		}
		ListView latest = list(page(R.id.pager, 0).getView(), R.id.listView);
		assertEquals(4, latest.getCount());
		assertEquals("西方文明的东方源头——埃及", row(latest, 0));
		assertEquals("洪武大帝朱元璋", row(latest, 3));

		View history = page(R.id.pager, 1).getView();
		// The history tab first loads its year choices. Picking a year fills the month choices,
		// and picking a month loads that month's lectures.
		choose(history, R.id.lables, "2014年（3）");
		choose(history, R.id.months, "10月");
		ListView october = list(history, R.id.listView);
		assertEquals(2, october.getCount());
		assertEquals("长江流域的生态保护", row(october, 0));

		ListView advances = items(page(R.id.pager, 2).getView());
		assertTrue(row(advances, 0).contains("三峡与长江文明"));
		// The row is clicked with a null view, at position 0 and id 0. The preview item then
		// starts the player directly.
		advances.performItemClick(null, 0, 0);
		Intent play = started();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://video-cdn.example:9080/video/3-1.mp4", ((Video) play.getParcelableExtra("video")).videourl);

		ListView anti = list(page(R.id.pager, 3).getView(), R.id.listView);
		assertEquals(1, anti.getCount());
		assertEquals("廉洁从政的历史镜鉴", row(anti, 0));

		View authors = page(R.id.pager, 4).getView();
		choose(authors, R.id.lables, "王教授");
		ListView teacher = list(authors, R.id.listView);
		assertEquals(2, teacher.getCount());
		assertEquals("楚文化的浪漫与瑰丽", row(teacher, 1));

		ListView reports = items(page(R.id.pager, 5).getView());
		assertEquals("王教授讲埃及文明\n三百余名读者到场聆听。", row(reports, 0));
		reports.performItemClick(null, 0, 0);
		// A report row starts a screen whose "content" extra holds the report's text.
		assertTrue(started().getStringExtra("content").startsWith("十二月一日"));

		ListView top = list(page(R.id.pager, 6).getView(), R.id.listView);
		// Ranked rows put the rank and a tab in front of the title.
		assertEquals("1\t西方文明的东方源头——埃及", row(top, 0));
		assertEquals("2\t洪武大帝朱元璋", row(top, 1));
	}

	@Test
	public void leavingBeforeTheAnswersArriveCrashesNothing() throws Exception {
		// a fresh queue, free of the answers that earlier tests left undelivered, holds the answers until the home is left
		Method init = MyVolley.class.getDeclaredMethod("init", Context.class);
		init.setAccessible(true);
		init.invoke(null, home.getApplicationContext());
		RequestQueue queue = MyVolley.getRequestQueue(home);
		// With the queue stopped, the second home's requests wait in the queue undelivered until
		// the queue starts again.
		queue.stop();
		ActivityController<MainActivityForChangJiang_> left = Robolectric.buildActivity(MainActivityForChangJiang_.class,
				MainActivityForChangJiang.IntentBuilder(RuntimeEnvironment.getApplication())).setup();
		ShadowLooper.idleMainLooper();
		// The activity is destroyed while its requests are still waiting.
		left.pause().stop().destroy();
		// mCurrentRequests is Volley's private set of requests not yet finished, and it empties as
		// each one completes.
		Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		Set<?> open = (Set<?>) current.get(queue);
		queue.start();
		Loop.until(() -> {
			// Network threads remove finished requests from this set, so it is read under the
			// set's own lock.
			synchronized (open) {
				return open.isEmpty();
			}
		});
		// This runs the answer callbacks posted to the destroyed activity. Any exception they
		// throw fails the test here.
		ShadowLooper.idleMainLooper();
		// The late banner answer must not have started a timer for the activity that was already
		// destroyed.
		assertNull(timer().get(left.get()));
	}

	@Test
	public void theHomeButtonOpensTheMenuWhoseChoiceClosesIt() {
		// SlidingMenu wraps the activity's content, so it is the first child of
		// android.R.id.content.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		assertFalse(menu.isMenuShowing());
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertTrue(menu.isMenuShowing());
		// This lets the work posted by the menu's opening run before the menu item is clicked.
		ShadowLooper.idleMainLooper();
		home.findViewById(R.id.myinfo).performClick();
		assertEquals(MyInfoActivity_.class.getName(), started().getComponent().getClassName());
		assertFalse(menu.isMenuShowing());

		// back closes an open menu first
		shadowOf(home).clickMenuItem(android.R.id.home);
		// With the menu open, the first back press only closes the menu, and the second back press
		// finishes the screen.
		home.onBackPressed();
		assertFalse(menu.isMenuShowing());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void searchFindsVideosByKeyword() {
		// RoboMenu lets onCreateOptionsMenu inflate the options menu without an action bar. Item 0
		// starts the search screen.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		home.onOptionsItemSelected(menu.getItem(0));
		// The search intent is taken from started() and built into a screen of its own.
		SearchAtivity search = Robolectric.buildActivity(SearchAtivity.class, started()).setup().get();
		((TextView) search.findViewById(R.id.keyword)).setText("王教授");
		search.findViewById(R.id.search).performClick();
		ListView found = list(search.getWindow().getDecorView(), R.id.listView);
		assertEquals(2, found.getCount());

		ShadowToast.reset();
		((TextView) search.findViewById(R.id.keyword)).setText(" ");
		search.findViewById(R.id.search).performClick();
		// A keyword of one space is treated as empty and gives the "enter a keyword" toast, which
		// is awaited because it may come after the click returns.
		Loop.until(() -> "请输入关键字".equals(ShadowToast.getTextOfLatestToast()));
	}
}
