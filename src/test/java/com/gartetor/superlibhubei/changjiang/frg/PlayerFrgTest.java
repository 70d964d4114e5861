/*
 * Drives PlayerActivity and its PlayerFrg through Robolectric's shadow media player, with every
 * source reported as two minutes long. A lecture's parts go to the activity in an intent; the
 * fragment plays them in turn, keeps the paused position in VideoDB, and reports the watch count
 * and, for a signed-in user, the watch time to the server, which the tests read back through
 * NetUtil. Background work is awaited with Loop.until, and simulated time is advanced with
 * ShadowLooper so the position text can be checked.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.changjiang.bean.Result;
import com.gartetor.superlibhubei.changjiang.bean.UserInfo;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.db.UserInfoDB;
import com.gartetor.superlibhubei.changjiang.db.VideoDB;
import com.gartetor.superlibhubei.changjiang.main.PlayerActivity;
import com.gartetor.util.NetUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerFrgTest {

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		// every part lasts two minutes
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
	}

	@After
	public void tearDown() {
		// UserInfoDB.userInfo is a static, so clearing it keeps one test's signed-in user out of
		// the next.
		UserInfoDB.userInfo = null;
	}

	/**
	 * Fetches an endpoint and returns the first row of the named array under body, for reading
	 * server counters before and after playback.
	 */
	static JsonObject server(String endpoint, String table) {
		String json = NetUtil.getString(Result.URL + endpoint);
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("body").getAsJsonArray(table).get(0).getAsJsonObject();
	}

	/** The two parts of lecture 1, as the detail screen hands them on. */
	static ArrayList<Video> parts() {
		Video lecture = new Video();
		lecture.id = 1;
		lecture.title = "埃及";
		lecture.videourls = new ArrayList<>();
		for (String n : new String[] { "1", "2" }) {
			Video.VideoDetail part = new Video.VideoDetail();
			part.showtitle = n;
			part.videourl = "http://video-cdn.example:9080/video/1-" + n + ".mp4";
			lecture.videourls.add(part);
		}
		// The list holds one Video per part, two here, which the player selects by index.
		return new ArrayList<>(lecture.toVideos());
	}

	static ActivityController<PlayerActivity> play(ArrayList<Video> videos, int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
		// The intent carries the current video, the whole list and its index, so the player can
		// move on to the next part.
		intent.putExtra("video", videos.get(index)).putParcelableArrayListExtra("videos", videos).putExtra("index", index);
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
	}

	static PlayerFrg player(ActivityController<PlayerActivity> controller) {
		// The fragment is looked up in the activity's content container.
		return (PlayerFrg) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	static String time(PlayerFrg frg) {
		// updateSeekBar refreshes the position text; idling the looper runs what it posted before
		// the text is read.
		frg.updateSeekBar();
		ShadowLooper.idleMainLooper();
		return frg.timeTextView.getText().toString();
	}

	@Test
	public void playsPausesSeeksKeepsThePlaceAndGoesOnToTheNextPart() {
		int watched = server("VideoDetail?videoid=1", "table1").get("watchcount").getAsInt();
		ArrayList<Video> videos = parts();
		ActivityController<PlayerActivity> controller = play(videos, 0);
		PlayerFrg frg = player(controller);
		// The progress bar hides once the media is prepared; after that the server's watch count
		// must rise by one.
		Loop.until(() -> frg.progressbar.getVisibility() == View.GONE);
		Loop.until(() -> server("VideoDetail?videoid=1", "table1").get("watchcount").getAsInt() == watched + 1);
		// Not selected means playing, as the pause click below shows.
		assertFalse(frg.playButton.isSelected());

		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals("00:30/02:00", time(frg));
		frg.playButton.performClick();
		assertTrue(frg.playButton.isSelected());
		// Pausing stores the position in VideoDB, read back as 30000 ms, that is 30 s.
		assertEquals(30, VideoDB.newInstance(frg.getActivity()).getVideo(100).now / 1000);

		// Seven more updates pass without a touch, after which the control bar is hidden; a tap on
		// the surface shows it again.
		for (int i = 0; i < 7; i++) {
			time(frg);
		}
		assertEquals(View.GONE, frg.control.getVisibility());
		frg.surfaceView.performClick();
		assertEquals(View.VISIBLE, frg.control.getVisibility());

		// The seek goes through the registered listener: start tracking, move to 100000 ms, stop;
		// once it stops, play resumes at 01:40.
		SeekBar.OnSeekBarChangeListener seek = shadowOf(frg.seekar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(frg.seekar);
		frg.seekar.setProgress(100000);
		seek.onStopTrackingTouch(frg.seekar);
		ShadowLooper.idleMainLooper();
		assertFalse(frg.playButton.isSelected());
		assertEquals("01:40/02:00", time(frg));

		// the part ends; four seconds later the next one plays
		ShadowLooper.idleMainLooper(24, TimeUnit.SECONDS);
		assertEquals("下一集", ShadowToast.getTextOfLatestToast());
		assertEquals(videos.get(1), frg.video);
		// Ten seconds into part 2 its position reads 00:10.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("00:10/02:00", time(frg));

		// a signed-in user's watch time goes to the server when the player closes
		UserInfoDB.userInfo = new UserInfo("reader01");
		String before = server("HeadInfo?userid=reader01", "table1").get("watchtime").getAsString();
		// Closing the player sends the signed-in user's watch time, and the test waits until the
		// server's value changes.
		controller.pause().stop().destroy();
		Loop.until(() -> !before.equals(server("HeadInfo?userid=reader01", "table1").get("watchtime").getAsString()));

		// the first part resumes where it was paused
		PlayerFrg again = player(play(videos, 0));
		Loop.until(() -> again.progressbar.getVisibility() == View.GONE);
		// The new player for part 1 resumes at the 30 s stored by the pause, not at the later seek
		// or the end of the part.
		assertEquals("00:30/02:00", time(again));
	}

	@Test
	public void aVideoWithoutAddressSaysSo() {
		ArrayList<Video> videos = new ArrayList<>();
		videos.add(new Video());
		play(videos, 0);
		// A video with no URL shows this toast.
		assertEquals("播放地址为空", ShadowToast.getTextOfLatestToast());

		// an address that can't be opened is not prepared (a device's player refuses that)
		videos.get(0).videourl = "http://video-cdn.example:9080/video/gone.mp4";
		// The shadow player throws this IOException when the source is set, and EMULATE makes
		// calls in a wrong state behave as on a device instead of failing the test.
		ShadowMediaPlayer.addException(DataSource.toDataSource(videos.get(0).videourl), new IOException("404"));
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
		try {
			// Since preparing never completes, the progress bar stays visible.
			assertEquals(View.VISIBLE, player(play(videos, 0)).progressbar.getVisibility());
		} finally {
			// The property is global to the JVM, so it is cleared even if the assertion fails.
			System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
		}
	}
}
