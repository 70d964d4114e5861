/*
 * Runs newspaper loading tasks and the offline download adapter under Robolectric. The run helper
 * records each published progress object, waits until onPostExecute fires, then appends the final
 * result, so its list is the published items followed by the end value. Local loading pages a
 * per-site SQLite cache. Online loading fetches RSS items from rss.example, gives the first item
 * the source passed by the caller, and caches the items. Recommendation loading publishes channels
 * and ends with a boolean. The adapter test checks the icon and label each download state shows,
 * including on a reused row.
 */
package com.gartetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.NPSiteInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.logic.NPChannelContentLoadLocalTask;
import com.gartetor.logic.NPChannelContentLoadOnLineTask;
import com.gartetor.logic.NPRecommentLoadTask;
import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.R;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.ui.settings.DownLoadAdapter;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewspapersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Runs a task to its end; returns what it published, then what it ended with. */
	private static List<Object> run(MyAsyncTask<String, ?, ?> task, String... params) {
		final List<Object> out = new ArrayList<Object>();
		// An array lets the anonymous listener write the result and the done flag. The flag starts
		// as false, not null, so the Boolean cast in the wait can unbox.
		final Object[] end = { null, false };
		task.setAsyncTaskListener(new AsyncTaskListenerImpl() {
			@Override
			public void onUpdateProgress(Object obj) {
				out.add(obj);
			}

			@Override
			public void onPostExecute(Object obj) {
				end[0] = obj;
				end[1] = true;
			}
		});
		task.execute(params);
		// Returns once onPostExecute has set the done flag.
		Loop.until(() -> (Boolean) end[1]);
		// The final result is appended last even when it is null, so a task that publishes nothing
		// yields a one-element list.
		out.add(end[0]);
		return out;
	}

	@Test
	public void siteCachePagesByCeilingDivision() {
		SqliteSiteDao dao = SqliteSiteDao.getInstance(context, "s1");
		// Pages hold 20 items. 45 rows give ceil(45 / 20) = 3 pages, and page 3 holds the last
		// five, i41 to i45, followed by the page info at index 5.
		for (int i = 1; i <= 45; i++) {
			NPSiteInfo site = new NPSiteInfo();
			site.setId("i" + i);
			dao.insert(site);
		}
		NPChannelContentLoadLocalTask task = new NPChannelContentLoadLocalTask();
		task.setSiteDao(dao);
		task.setPageNo(3);
		List<Object> out = run(task);
		assertEquals(6, out.size());
		assertEquals("i41", ((RssChannelItemInfo) out.get(0)).getId());
		RssPageInfo pageInfo = (RssPageInfo) out.get(5);
		assertEquals(3, pageInfo.getTotalPage());
		assertEquals(45, pageInfo.getTotalCount());

		SqliteSiteDao other = SqliteSiteDao.getInstance(context, "s2");
		for (int i = 1; i <= 40; i++) {
			NPSiteInfo site = new NPSiteInfo();
			site.setId("j" + i);
			other.insert(site);
		}
		task = new NPChannelContentLoadLocalTask();
		task.setSiteDao(other);
		// 40 rows divide evenly into 2 pages. The default first page publishes 20 items, so the
		// page info sits at index 20.
		assertEquals(2, ((RssPageInfo) run(task).get(20)).getTotalPage());
	}

	@Test
	public void onlineItemsTakeTheCallersSourceAndAreCachedOnce() {
		Rss.start();
		SqliteSiteDao dao = SqliteSiteDao.getInstance(context, "np01");
		String url = "http://rss.example:9080/rss/items?siteId=np01&page=1";
		// Both rounds publish 10 items plus the page info. The first item takes the caller's
		// source name, while the second keeps its own. The site cache still holds 10 rows, so the
		// repeat does not add duplicates.
		for (int round = 0; round < 2; round++) {
			NPChannelContentLoadOnLineTask task = new NPChannelContentLoadOnLineTask(context);
			task.setSiteDao(dao);
			List<Object> out = run(task, url, "湖北日报");
			assertEquals(11, out.size());
			assertEquals("湖北日报", ((RssChannelItemInfo) out.get(0)).getSource());
			assertEquals("新华社", ((RssChannelItemInfo) out.get(1)).getSource());
			assertEquals(2, ((RssPageInfo) out.get(10)).getTotalPage());
		}
		assertEquals(10, dao.getCount());

		// With the host offline and no source given, nothing is published and the task ends with
		// null.
		Rss.offline();
		NPChannelContentLoadOnLineTask task = new NPChannelContentLoadOnLineTask(context);
		List<Object> out = run(task, url);
		assertEquals(1, out.size());
		assertNull(out.get(0));
	}

	@Test
	public void recommendedNewspapersAreType2() {
		Rss.start();
		// Five channels of resource type 2 are published before a true result. A search with no
		// match publishes nothing and ends with false.
		List<Object> out = run(new NPRecommentLoadTask(null), "http://rss.example:9080/np/recommend");
		assertEquals(6, out.size());
		for (int i = 0; i < 5; i++) {
			assertEquals(2, ((RssChannelInfo) out.get(i)).getResourceType());
		}
		assertEquals(true, out.get(5));
		assertEquals(false, run(new NPRecommentLoadTask(null), "http://rss.example:9080/np/search?keyWord=none").get(0));
	}

	@Test
	public void downloadRowsShowTheirState() {
		List<RssDownloadCollectionsInfo> list = new ArrayList<RssDownloadCollectionsInfo>();
		list.add(new RssDownloadCollectionsInfo("湖北日报", -1));
		list.add(new RssDownloadCollectionsInfo("长江日报", 40));
		list.add(new RssDownloadCollectionsInfo("文汇报", 100));
		list.add(new RssDownloadCollectionsInfo("新民晚报", -2));
		DownLoadAdapter adapter = new DownLoadAdapter(context, list);
		// The icons line up with the list: -1 waiting, 40 downloading, 100 done and -2 error. Only
		// the downloading row shows its label, as "40%".
		int[] states = { R.drawable.rss_offline_downloading_waiting, R.drawable.rss_offline_downloading,
				R.drawable.rss_offline_downloading_done, R.drawable.rss_offline_downloading_error };
		for (int i = 0; i < 4; i++) {
			View row = adapter.getView(i, null, new FrameLayout(context));
			assertEquals(list.get(i).getSiteName(), ((TextView) row.findViewById(R.id.tv_downloadName)).getText());
			assertEquals(states[i], shadowOf(row.findViewById(R.id.iv_downloadState).getBackground()).getCreatedFromResId());
			TextView label = (TextView) row.findViewById(R.id.tv_downloadLable);
			assertEquals(i == 1 ? View.VISIBLE : View.GONE, label.getVisibility());
		}
		assertEquals("40%", ((TextView) adapter.getView(1, null, new FrameLayout(context)).findViewById(R.id.tv_downloadLable)).getText().toString());
		// a cancelled one in a row that showed a finished one: no state icon, its label shown
		list.add(new RssDownloadCollectionsInfo("楚天都市报", -3));
		// The view built for row 2 is passed as convertView, so binding row 4 must clear the done
		// icon left on it.
		View row = adapter.getView(4, adapter.getView(2, null, new FrameLayout(context)), new FrameLayout(context));
		assertNull(row.findViewById(R.id.iv_downloadState).getBackground());
		TextView label = (TextView) row.findViewById(R.id.tv_downloadLable);
		assertEquals("取消下载 " + View.VISIBLE, label.getText() + " " + label.getVisibility());
	}
}
