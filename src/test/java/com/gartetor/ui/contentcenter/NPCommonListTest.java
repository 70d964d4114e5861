/*
 * Robolectric tests of the paged newspaper list screen and of the channel content screen. The list
 * screen is started through start with a request URL template and a bundle. The template takes the
 * page number, and also an area id or a keyword, as the tests show. Subscriptions are checked
 * through SqliteCollectionsDao for library 1775. Results are exchanged in both directions: the
 * list opens a channel for result and updates its row from the reply, and it returns its
 * groupPosition when it closes.
 */
package com.gartetor.ui.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.Rss;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.R;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.Utils;

import android.graphics.Bitmap;

@RunWith(RobolectricTestRunner.class)
public class NPCommonListTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The caller's bundle is modified and then travels under the "bundle" extra, with requestUrl
	 * added to it.
	 */
	private static NPCommonListFragmentActivity start(String requestUrl, Bundle bundle) {
		bundle.putString("requestUrl", requestUrl);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NPCommonListFragmentActivity.class).putExtra("bundle", bundle);
		// the window is there before the list's first answer, as on a device
		return Robolectric.buildActivity(NPCommonListFragmentActivity.class, intent).create().visible().start().resume().get();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/**
	 * Selecting the last row is what makes the list request its next page. The 100 ms idle lets
	 * the posted scroll callbacks run.
	 */
	private static void scrollToEnd(ListView lv) {
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private boolean subscribed(String uuid) {
		return SqliteCollectionsDao.getInstance(context).exist(1775, "", uuid);
	}

	/**
	 * The hot list arrives page by page and ends at 25 rows with no footer. The test then toggles
	 * a subscription, opens a channel and feeds its result back, and finally leaves with
	 * groupPosition 3.
	 */
	@Test
	public void hotListPagesSubscribesOpensChannelsAndReturns() throws Exception {
		Rss.start();
		Rss.bindCloud();
		Bundle bundle = new Bundle();
		bundle.putString("areaName", "热门报纸");
		bundle.putInt("groupPosition", 3);
		NPCommonListFragmentActivity activity = start("http://rss.example:9080/np/hot?page=%d", bundle);
		ListView lv = list(activity);
		// The count read through the ListView includes footer views, because ListView wraps its
		// adapter once footers are added.
		Loop.until(() -> lv.getAdapter().getCount() == 11);
		assertEquals("热门报纸", ((TextView) activity.findViewById(R.id.tvTitle)).getText());
		final RssChannelInfo first = (RssChannelInfo) lv.getAdapter().getItem(0);
		assertEquals("人民日报", first.getChannel());
		// The row's icon is cached at a path derived from the MD5 of its image URL.
		Loop.until(() -> new File(ResourcePathGenerator.getLocalIconPathByUrlMd5(first.getImgUrl())).exists());

		scrollToEnd(lv);
		Loop.until(() -> lv.getAdapter().getCount() > 11);
		scrollToEnd(lv);
		Loop.until(() -> lv.getAdapter().getCount() == 25);
		// With no footer left, the list has stopped paging after the last page.
		assertEquals(0, lv.getFooterViewsCount());

		// subscribe and unsubscribe (which deletes the cover)
		lv.getChildAt(0).findViewById(R.id.btnAdd).performClick();
		RssChannelInfo row = (RssChannelInfo) lv.getItemAtPosition(lv.getFirstVisiblePosition());
		assertTrue(subscribed(row.getUuid()));
		assertEquals(2, row.getAddState());
		String cover = ResourcePathGenerator.getLocalImagePathByUrlMd5(row.getUuid());
		// A cover file is written so that its deletion by the second click can be seen.
		Utils.savePNG(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), cover);
		lv.getChildAt(0).findViewById(R.id.btnAdd).performClick();
		assertFalse(subscribed(row.getUuid()));
		assertFalse(new File(cover).exists());

		// open a channel; its result marks the row
		shadowOf(lv).performItemClick(1);
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RssChannelContentActivity.class.getName(), opened.getComponent().getClassName());
		// The hot list sends the catalogue id "-2" and the clicked position along with the
		// channel.
		assertEquals("-2", opened.getStringExtra("cataId"));
		assertEquals(1, opened.getIntExtra("position", -1));
		RssChannelInfo second = opened.getParcelableExtra("channelInfo");
		assertEquals(((RssChannelInfo) lv.getItemAtPosition(1)).getUuid(), second.getUuid());
		// A result with isAdded and position 1 must set that row's addState to 2.
		shadowOf(activity).receiveResult(opened, Activity.RESULT_OK,
				new Intent().putExtra("isAdded", true).putExtra("position", 1).putExtra("channelInfo", second));
		assertEquals(2, ((RssChannelInfo) lv.getItemAtPosition(1)).getAddState());
		// a result without a position is matched by uuid, past a row that has none
		Field uuid = RssChannelInfo.class.getDeclaredField("uuid");
		uuid.setAccessible(true);
		uuid.set(lv.getItemAtPosition(0), null);
		RssChannelInfo third = (RssChannelInfo) lv.getItemAtPosition(2);
		// A new RssChannelInfo is sent, so the row can only be found by uuid. The list's own
		// object for row 2 must change.
		shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("isAdded", true)
				.putExtra("channelInfo", new RssChannelInfo(third.getUuid(), third.getChannel(), 2)));
		assertEquals(2, third.getAddState());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("groupPosition", -1));
	}

	@Test
	public void areaAndSearchListsAndARightFling() {
		Rss.start();
		Bundle bundle = new Bundle();
		bundle.putInt("areaId", 17);
		// Area 17 fills the first %d of the template, and the page number fills the second.
		ListView lv = list(start("http://rss.example:9080/np/area?areaId=%d&page=%d", bundle));
		// Ten rows and no footer: the whole area list fits in a single page.
		Loop.until(() -> lv.getAdapter().getCount() == 10 && lv.getFooterViewsCount() == 0);
		assertEquals("湖北日报", ((RssChannelInfo) lv.getItemAtPosition(0)).getChannel());

		bundle = new Bundle();
		bundle.putBoolean("isSearch", true);
		// The keyword is URL-encoded before it is put in the bundle, since it is placed into the
		// request URL through %s.
		bundle.putString("keyWord", Uri.encode("晚报"));
		bundle.putInt("groupPosition", 2);
		NPCommonListFragmentActivity activity = start("http://rss.example:9080/np/search?keyWord=%s&page=%d", bundle);
		ListView found = list(activity);
		Loop.until(() -> found.getAdapter().getCount() == 3);
		// A search shows its own title, because no areaName is given.
		assertEquals("搜索结果", ((TextView) activity.findViewById(R.id.tvTitle)).getText());

		// The gesture moves 280 px to the right and drifts 10 px down within 40 ms. A right fling
		// like this must finish the screen and return groupPosition 2.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 305, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 310, 0));
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("groupPosition", -1));
	}

	/**
	 * Channel np01 is first listed online, then subscribed through the screen's button, and its
	 * result is checked. The channel is then opened again offline, where the same ten items come
	 * from the cache.
	 */
	@Test
	public void channelContentListsOnlineThenCachedItemsAndSubscribes() {
		Rss.start();
		Rss.bindCloud();
		RssChannelInfo channel = new RssChannelInfo("np01", "湖北日报", 2);
		Intent intent = new Intent(context, RssChannelContentActivity.class).putExtra("channelInfo", channel)
				.putExtra("position", 4).putExtra("cataId", "np");
		RssChannelContentActivity activity = Robolectric.buildActivity(RssChannelContentActivity.class, intent).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.lvContent);
		Loop.until(() -> lv.getAdapter().getCount() == 10);
		// The content rows are plain strings, so an item compares equal to its headline.
		assertEquals("全省春耕生产有序推进", lv.getItemAtPosition(0));
		activity.findViewById(R.id.btnAdd).performClick();
		assertTrue(subscribed("np01"));
		activity.finish();
		// The result is read after finish(), so it must already be set by then. It echoes isAdded
		// and the position 4 from the intent.
		Intent result = shadowOf(activity).getResultIntent();
		assertTrue(result.getBooleanExtra("isAdded", false));
		assertEquals(4, result.getIntExtra("position", -1));

		// The same intent is reused offline, so the ten items must come from what the first run
		// cached.
		Rss.offline();
		activity = Robolectric.buildActivity(RssChannelContentActivity.class, intent).setup().get();
		ListView cached = (ListView) activity.findViewById(R.id.lvContent);
		Loop.until(() -> cached.getAdapter().getCount() == 10);
	}
}
