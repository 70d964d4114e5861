package com.gartetor;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.ComponentName;
import android.net.ConnectivityManager;

import com.gartetor.logic.RssCloudService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import stubserver.StubServer;

/** What the RSS tests set up as the app and the host would: the server, the image loader, the subscription service. */
public class Rss {
	public static void start() {
		StubServer.ensureStarted();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	/** Hands the running RssCloudService's binder to the screens that bind to it. */
	public static RssCloudService.RssCloudBinder bindCloud() {
		RssCloudService.RssCloudBinder binder = (RssCloudService.RssCloudBinder) Robolectric.setupService(RssCloudService.class).onBind(null);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), RssCloudService.class), binder);
		return binder;
	}

	public static void offline() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
