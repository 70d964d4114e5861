/*
 * Tests the MyInfo screen against the stub server. With a user in place, it shows a header, a
 * favourites tab and a watch-history tab, and the first options item signs the user out. Without a
 * user, a sign-in toast appears instead. The first test builds the home screen before MyInfo and
 * expects the user that the home screen leaves signed in. tearDown clears the static
 * UserInfoDB.userInfo so that neither test sees the other's user.
 */
package com.gartetor.superlibhubei.changjiang.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.db.UserInfoDB;
import com.gartetor.superlibhubei.changjiang.db.VideoDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

	@Before
	public void setUp() {
		// Each test talks to the stub server, so the server is started before every test.
		StubServer.ensureStarted();
	}

	@After
	public void tearDown() {
		UserInfoDB.userInfo = null;
	}

	/**
	 * setup() runs the activity through its full start, so its requests have been sent when this
	 * returns.
	 */
	static MyInfoActivity_ open() {
		return Robolectric.buildActivity(MyInfoActivity_.class, MyInfoActivity.IntentBuilder(RuntimeEnvironment.getApplication())).setup().get();
	}

	static View tab(MyInfoActivity_ screen, int position) {
		// This waits until the pager has created the fragment with the FragmentPagerAdapter tag
		// for the given position and has inflated its view. It never moves the pager.
		Loop.until(() -> {
			Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
			return f != null && f.getView() != null;
		});
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	@Test
	public void theHomeSignsInAndMyInfoShowsTheUserFavouritesAndWatchHistoryAndSignsOut() {
		// Building the home screen first is what leaves a user signed in for MyInfo to show.
		Robolectric.buildActivity(MainActivityForChangJiang_.class, MainActivityForChangJiang.IntentBuilder(RuntimeEnvironment.getApplication())).setup();
		Video part = new Video();
		part.id = 101;
		part.title = "西方文明的东方源头——埃及 下集";
		part.videourl = "http://video-cdn.example:9080/video/1-2.mp4";
		// 30000 ms and 120000 ms appear in the history row as 00:30 and 02:00.
		part.now = 30000;
		part.total = 120000;
		// The watch-history tab reads its rows from this local VideoDB.
		VideoDB.newInstance(RuntimeEnvironment.getApplication()).add(part);
		MyInfoActivity_ screen = open();

		// The header is filled only after the server answers, so the test waits for its content
		// view to exist and to hold a child.
		Loop.until(() -> screen.findViewById(R.id.head).findViewById(R.id.content) != null
				&& ((ViewGroup) screen.findViewById(R.id.head).findViewById(R.id.content)).getChildCount() > 0);
		TextView head = (TextView) ((ViewGroup) screen.findViewById(R.id.head).findViewById(R.id.content)).getChildAt(0);
		assertTrue(head.getText().toString().startsWith("荆楚读者（普通读者）"));

		View favourites = tab(screen, 0);
		Loop.until(() -> favourites.findViewById(R.id.listView) != null);
		assertEquals(2, ((ListView) favourites.findViewById(R.id.listView)).getCount());

		ListView watched = (ListView) tab(screen, 1).findViewById(R.id.listView);
		View row = watched.getAdapter().getView(0, null, watched);
		assertEquals("上次观看到00:30，总时长02:00", ((TextView) row.findViewById(R.id.lables)).getText().toString());
		watched.performItemClick(row, 0, 0);
		// Clicking a history row starts an activity carrying the saved video, with id 101.
		assertEquals(101, ((Video) shadowOf(screen).getNextStartedActivity().getParcelableExtra("video")).id);

		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		// The first options item signs out. It clears both the static user and the stored user,
		// then finishes the screen.
		screen.onOptionsItemSelected(menu.getItem(0));
		assertNull(UserInfoDB.userInfo);
		assertNull(UserInfoDB.newInstance(screen).load());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutAUserTheServerAsksToSignIn() {
		open();
		// No home screen is built here, so no user exists, and the server's refusal shows up as a
		// sign-in toast.
		Loop.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
