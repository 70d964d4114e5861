/*
 * Tests the video lists against the stub server. These are a label's video list, reached from a
 * video card, and a video detail screen with its parts and related videos. Both lists are checked
 * for praise: the first praise adds one to the count, a second tap is refused on the device, and a
 * fresh list is refused by the server. The helpers read a row's text, parse its praise count, and
 * wait for a list's adapter. praise clears the last toast before tapping and then waits for a new
 * toast, so that the server's answer has arrived before the count is read.
 */
package com.gartetor.superlibhubei.changjiang.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.bean.Lable;
import com.gartetor.superlibhubei.changjiang.bean.RelativeVideo;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.view.VideoItemView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

	@Before
	public void setUp() {
		StubServer.ensureStarted();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int count(View row) {
		// The count follows the "点数：" prefix, so "点数：12" gives 12.
		return Integer.parseInt(text(row, R.id.dian).substring("点数：".length()));
	}

	static ListView list(Activity activity) {
		Loop.until(() -> activity.findViewById(R.id.listView) != null && ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
		return (ListView) activity.findViewById(R.id.listView);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the praise of a row and waits for the server's answer. */
	static void praise(View row) {
		// Resetting first stops an older toast from satisfying the wait below.
		ShadowToast.reset();
		row.findViewById(R.id.zan_img).performClick();
		Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void aLabelListsItsVideosWhosePraiseCountsOnce() {
		// A bare activity hosts the card and records the activity that the card starts.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Video video = new Video();
		Lable lable = new Lable();
		lable.name = "历史";
		video.labels = new ArrayList<>();
		video.labels.add(lable);
		VideoItemView card = VideoItemView.build(host);
		card.update(video);
		((ViewGroup) card.findViewById(R.id.lables)).getChildAt(1).performClick();

		Intent open = shadowOf(host).getNextStartedActivity();
		LableVideoListActivity screen = Robolectric.buildActivity(LableVideoListActivity.class, open).setup().get();
		assertEquals("历史", text(screen.getWindow().getDecorView(), R.id.lable));
		ListView list = list(screen);
		assertEquals(2, list.getCount());
		View row = row(list, 0);
		assertEquals("西方文明的东方源头——埃及", text(row, R.id.name));
		assertEquals("讲师:王教授", text(row, R.id.man));

		// The same inflated row is read before and after the praise, so the count change is seen
		// in the row the user tapped.
		int before = count(row);
		praise(row);
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已赞", text(row, R.id.zan));
		assertEquals(before + 1, count(row));
		// The second tap is refused on the device without a server round trip, so the toast can be
		// checked at once without waiting.
		row.findViewById(R.id.zan_img).performClick();
		assertEquals("你已赞过", ShadowToast.getTextOfLatestToast());
		// the list loaded again doesn't know; the server refuses
		praise(row(list(Robolectric.buildActivity(LableVideoListActivity.class, open).setup().get()), 0));
		assertEquals("您已经赞过这个视频了", ShadowToast.getTextOfLatestToast());

		// Clicking a row of the label list opens the detail screen for video id 1.
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, ((Video) detail.getParcelableExtra("video")).id);
	}

	@Test
	public void theDetailPlaysItsPartsAndListsRelatedVideos() {
		Video video = new Video();
		video.id = 1;
		VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class,
				VideoDetailActivity.IntentBuilder(Robolectric.buildActivity(Activity.class).get()).putExtra("video", video)).setup().get();
		ViewGroup parts = (ViewGroup) screen.findViewById(R.id.parts);
		// The answer for video 1 fills two part buttons. The wait ends when both are present.
		Loop.until(() -> parts.getChildCount() == 2);
		assertEquals("从尼罗河畔的古埃及说起，追寻西方文明的源头。", text(screen.getWindow().getDecorView(), R.id.intro));
		assertEquals("下集", ((TextView) parts.getChildAt(1)).getText());
		// Tapping part 1 starts the player with index 1, that part's video (id 101) and the full
		// list of parts.
		parts.getChildAt(1).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("index", 0));
		assertEquals(101, ((Video) play.getParcelableExtra("video")).id);
		ArrayList<Video> videos = play.getParcelableArrayListExtra("videos");
		assertEquals("http://video-cdn.example:9080/video/1-1.mp4", videos.get(0).videourl);

		// related: the videos that share a label, whose praise adds one to the count
		ListView related = list(screen);
		assertEquals(2, related.getCount());
		View row = row(related, 1);
		assertEquals("廉洁从政的历史镜鉴", text(row, R.id.name));
		int before = count(row);
		praise(row);
		assertEquals(before + 1, count(row));

		related.performItemClick(row, 1, 0);
		ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		// The mask keeps the low 16 bits of the request code, so any bits set above them do not
		// change the check against 111.
		assertEquals(111, next.requestCode & 0xffff);
		assertEquals("4", ((RelativeVideo) next.intent.getParcelableExtra("video")).id);
		// handed on through a parcel, as to another screen, it keeps its address
		Parcel parcel = Parcel.obtain();
		next.intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent sent = Intent.CREATOR.createFromParcel(parcel);
		assertEquals("http://video-cdn.example:9080/video/4-1.mp4", ((RelativeVideo) sent.getParcelableExtra("video")).videourl);
		// The detail screen for the related video is built from the original intent and is
		// expected to list one part.
		VideoDetailActivity relatedScreen = Robolectric.buildActivity(VideoDetailActivity.class, next.intent).setup().get();
		Loop.until(() -> ((ViewGroup) relatedScreen.findViewById(R.id.parts)).getChildCount() == 1);
		assertTrue(text(relatedScreen.getWindow().getDecorView(), R.id.name).startsWith("廉洁从政"));
	}
}
