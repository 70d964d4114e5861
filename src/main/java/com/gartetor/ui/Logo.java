package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.bookshelf.imports.BookShelfInitializer;
import com.elnoren.core.DefaultActivity;
import com.gartetor.superlibhubei.R;

/**
 * The splash screen (its base sets up the image loader): stores the library's schools, puts the bundled
 * default book on the shelf off the main thread, then waits and moves on. getPushNotificationIntent is the
 * push service's stand-in: there is never a pending notification.
 */
public abstract class Logo extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		updateSchools();
		new Thread(new Runnable() {
			@Override
			public void run() {
				new BookShelfInitializer(getApplicationContext()).initialize(R.raw.default_book);
			}
		}).start();
		delayStart();
	}

	protected abstract void updateSchools();

	protected abstract void delayStart();

	/** The target of the push notification that started the app, if any. */
	protected Intent getPushNotificationIntent() {
		return null;
	}
}
