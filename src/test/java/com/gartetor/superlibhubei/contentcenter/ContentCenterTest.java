package com.gartetor.superlibhubei.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.Rss;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.ui.AddRssActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;

@RunWith(RobolectricTestRunner.class)
public class ContentCenterTest {
	private ContentCenterResourceActivityDX activity;

	/** Runs the pages' slides to their end, as a frame drawn a second later would. */
	private void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewGroup stack = (ViewGroup) activity.findViewById(R.id.subscriptionContentConter);
		for (int i = 0; i < stack.getChildCount(); i++) {
			Animation slide = stack.getChildAt(i).getAnimation();
			if (slide != null) {
				long now = AnimationUtils.currentAnimationTimeMillis();
				slide.getTransformation(now, new Transformation());
				slide.getTransformation(now + 1000, new Transformation());
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list of the page on top of the stack. */
	private ListView page() {
		ViewGroup stack = (ViewGroup) activity.findViewById(R.id.subscriptionContentConter);
		return (ListView) stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.lvContent);
	}

	private int pages() {
		return ((ViewGroup) activity.findViewById(R.id.subscriptionContentConter)).getChildCount();
	}

	@Test
	public void catalogsDrillDownPageSubscribeOpenAndClose() throws Exception {
		Rss.start();
		Rss.bindCloud();
		activity = Robolectric.buildActivity(ContentCenterResourceActivityDX.class).setup().get();
		Loop.until(() -> page().getAdapter().getCount() == 4);
		assertEquals("内容中心", ((TextView) activity.findViewById(R.id.tvTitle)).getText());

		// a catalog slides in a page that covers the top one; its rows load when the slide ends (the
		// looper's frames run the whole slide, so the rows are checked before them)
		shadowOf(page()).performItemClick(0);
		assertEquals(2, pages());
		assertEquals(1, page().getAdapter().getCount());
		frames();
		Loop.until(() -> page().getAdapter().getCount() > 1);
		View sub = ((ViewGroup) activity.findViewById(R.id.subscriptionContentConter)).getChildAt(1);
		assertEquals("报纸", ((TextView) sub.findViewById(R.id.tvTitle)).getText());
		assertEquals(activity.findViewById(R.id.subscriptionContentConter).getWidth(), sub.getWidth());
		RssChannelInfo first = (RssChannelInfo) page().getItemAtPosition(0);
		Loop.until(() -> new File(ResourcePathGenerator.getLocalIconPathById(first.getUuid())).exists());

		// scrolling to the end loads the next pages, up to the last
		Loop.until(() -> {
			page().setSelection(page().getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return page().getAdapter().getCount() == 26;
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(26, page().getAdapter().getCount());

		// subscribing from a row, into the opened catalog
		View row = page().getChildAt(0);
		RssChannelInfo channel = (RssChannelInfo) page().getItemAtPosition(page().getFirstVisiblePosition());
		row.findViewById(R.id.btnAdd).performClick();
		SqliteCollectionsDao dao = SqliteCollectionsDao.getInstance(activity);
		assertEquals("np", dao.getByOwner(1775, "").get(0).getCataId());
		assertEquals(channel.getUuid(), dao.getByOwner(1775, "").get(0).getSiteId());

		// a channel opens with the catalog's id; its result marks the row
		shadowOf(page()).performItemClick(2);
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RssChannelContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("np", opened.getStringExtra("cataId"));
		assertEquals("contentCenter", opened.getStringExtra("from"));
		shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("isAdded", true).putExtra("position", 2));
		assertEquals(2, ((RssChannelInfo) page().getItemAtPosition(2)).getAddState());
		// without a position the uuid finds the row, past a row that has none
		Field uuid = RssChannelInfo.class.getDeclaredField("uuid");
		uuid.setAccessible(true);
		uuid.set(page().getItemAtPosition(0), null);
		RssChannelInfo fourth = (RssChannelInfo) page().getItemAtPosition(3);
		shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("isAdded", true)
				.putExtra("channelInfo", new RssChannelInfo(fourth.getUuid(), fourth.getChannel(), 2)));
		assertEquals(2, fourth.getAddState());

		// back pops the page (scrolled up first: a popped page laid out with its last row showing
		// would ask for more rows once its wait views are gone)
		page().setSelection(0);
		activity.onBackPressed();
		frames();
		assertEquals(1, pages());

		// a catalog of type 17 opens AddRssActivity
		shadowOf(page()).performItemClick(3);
		Intent addRss = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddRssActivity.class.getName(), addRss.getComponent().getClassName());
		assertEquals("myrss", addRss.getStringExtra("cataId"));

		// a right fling pops the web apps' page
		shadowOf(page()).performItemClick(2);
		frames();
		Loop.until(() -> page().getAdapter().getCount() == 2);
		View stack = activity.findViewById(R.id.subscriptionContentConter);
		long t = SystemClock.uptimeMillis();
		stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
		stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 305, 0));
		stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 310, 0));
		frames();
		assertEquals(1, pages());

		// the refresh view reloads the top level; done closes
		activity.findViewById(R.id.rlRefresh).performClick();
		Loop.until(() -> page().getAdapter().getCount() == 4);
		activity.findViewById(R.id.btnDone).performClick();
		assertTrue(activity.isFinishing());
	}
}
