/*
 * Thin wrapper over the Universal Image Loader singleton. init gives the shared loader a default
 * configuration once per process. loadImage forwards each of the library's four loading events to
 * an OnLoadingListener, and on failure it turns the fail reason into a LoadingException. Screens
 * call init before loadImage so that the shared loader is configured.
 */
package com.gartetor.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Loads images through Universal Image Loader; callbacks come on the main thread. */
public class SSImageLoader {
	private static final SSImageLoader instance = new SSImageLoader();

	/** Sets up Universal Image Loader once, before a screen uses it. */
	public static void init(Context context) {
		// The isInited check lets every screen call init; only the first call configures the
		// loader.
		if (!ImageLoader.getInstance().isInited()) {
			// The application context is used, so the long-lived loader holds on to no Activity.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static SSImageLoader getInstance() {
		return instance;
	}

	/**
	 * The listener must not be null, because each callback calls it without a check.
	 */
	public void loadImage(String uri, final OnLoadingListener listener) {
		ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Only the FailReason's cause is kept; its failure type is not passed on.
				listener.onFailed(imageUri, view, new LoadingException(failReason.getCause()));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onCancelled(imageUri, view);
			}
		});
	}
}
