/*
 * Posts and removes a single ongoing notification with a custom layout that shows the app name and
 * a given text. Both methods use notification id 0, so a new showNotification replaces the old one
 * and cancelNotification removes it.
 */
package com.gartetor.superlibhubei.changjiang.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.gartetor.superlibhubei.R;

/**
 * Notification扩展
 */
public class NotificationExtend {

	private Context context;

	public NotificationExtend(Context context) {
		super();
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public void showNotification(String stitle) {
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification myNotify = new Notification(R.drawable.notify_icon,
				context.getString(R.string.app_name), System.currentTimeMillis());
		// NO_CLEAR together with ONGOING_EVENT keeps the notification from being swiped away, so
		// it stays until cancelNotification runs.
		myNotify.flags |= Notification.FLAG_NO_CLEAR;
		myNotify.flags |= Notification.FLAG_ONGOING_EVENT;
		myNotify.flags |= Notification.FLAG_SHOW_LIGHTS;
		myNotify.defaults = Notification.DEFAULT_LIGHTS;

		myNotify.contentView = new RemoteViews(context.getPackageName(),
				R.layout.cust_notifition);

		myNotify.contentView.setImageViewResource(R.id.image,
				R.drawable.notify_icon);
		myNotify.contentView.setTextViewText(R.id.title,
				context.getString(R.string.app_name));
		myNotify.contentView.setTextViewText(R.id.text, stitle);

		try {
			// The tap reopens the runtime class of the stored context, which opens a screen only
			// when that context is an Activity.
			Class className = context.getClass();
			Intent intent = new Intent(context, className);
			// SINGLE_TOP means that if that activity is already on top, it gets onNewIntent
			// instead of a new instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent is reused and
			// its extras are updated.
			PendingIntent appIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			myNotify.contentIntent = appIntent;
			mNM.notify(0, myNotify);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelNotification() {
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.cancel(0);
	}
}
