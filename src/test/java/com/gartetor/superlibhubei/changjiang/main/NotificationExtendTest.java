/*
 * Tests NotificationExtend: showNotification posts an ongoing notification whose custom view shows
 * the given text and whose tap intent points back at PlayerActivity, and cancelNotification
 * removes it again.
 */
package com.gartetor.superlibhubei.changjiang.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtendTest {

	@Test
	public void showsAnOngoingNotificationThatReopensTheScreenUntilCancelled() {
		// The activity is only created and never set up, because it serves only as the Context
		// that NotificationExtend uses.
		PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class).get();
		ShadowNotificationManager manager = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE));
		NotificationExtend extend = new NotificationExtend(screen);
		extend.showNotification("正在下载");

		Notification notification = manager.getNotification(0);
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// RemoteViews.apply inflates the notification's custom view into a real view tree, so that
		// its text can be read.
		TextView text = (TextView) notification.contentView.apply(screen, new FrameLayout(screen)).findViewById(R.id.text);
		assertEquals("正在下载", text.getText().toString());
		assertEquals(PlayerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		extend.cancelNotification();
		// After the cancel, the manager holds no notifications.
		assertEquals(0, manager.size());
	}
}
