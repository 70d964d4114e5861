/*
 * Checks three list rows built directly from beans, without going through a list. VideoItemView
 * shows a rank in red before the title and loads the cover picture through MyVolley.
 * VideoItemView2 shows the watched place and the total length. TestItemView shows a PlayItem's
 * name and address.
 */
package com.gartetor.superlibhubei.changjiang.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.gartetor.superlibhubei.Loop;
import com.gartetor.superlibhubei.changjiang.bean.PlayItem;
import com.gartetor.superlibhubei.changjiang.bean.Video;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RowsTest {

	@Test
	public void rowsShowTheRankTheWatchedPlaceAndPlayItems() {
		// The row's picture request needs the stub server to be running.
		StubServer.ensureStarted();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Video video = new Video();
		video.title = "埃及";
		video.author = "王教授";
		video.imgurl = "http://api-server.example:9080/images/video/1.png";
		video.now = 30000;
		// 30000 ms reads as 00:30. 3725000 ms is 3725 s, which is 1 h 2 min 5 s, and reads as
		// 01:02:05.
		video.total = 3725000;

		VideoItemView ranked = VideoItemView.build(activity);
		// Rank 12 gives "12\t埃及". The red span ends at offset 2, so it covers only the digits.
		ranked.update(video, 12);
		Spanned name = (Spanned) ranked.name.getText();
		assertEquals("12\t埃及", name.toString());
		ForegroundColorSpan red = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, red.getForegroundColor());
		assertEquals(2, name.getSpanEnd(red));
		// the picture comes through MyVolley's loader once the row is laid out; the loader hands
		// answers on in batches, 100 ms apart
		ranked.measure(480, 120);
		ranked.layout(0, 0, 480, 120);
		Loop.until(() -> {
			// Each poll moves the main looper's clock 100 ms forward, so the loader's next batch
			// of answers is handed on.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return ranked.imageView.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ranked.imageView.getDrawable()).getBitmap() != null;
		});

		VideoItemView2 watched = VideoItemView2.build(activity);
		watched.update(video);
		assertEquals("上次观看到00:30，总时长01:02:05", watched.lablesView.getText().toString());

		TestItemView item = TestItemView.build(activity);
		// The first entry of the local play list supplies the name and address that the row must
		// show.
		PlayItem play = PlayItem.getlocalList().get(0);
		item.update(play);
		assertEquals(play.name, item.name.getText().toString());
		assertEquals(play.url, item.url.getText().toString());
	}
}
