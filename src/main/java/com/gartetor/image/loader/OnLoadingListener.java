/*
 * Callbacks for one image load. SSImageLoader calls each one from the matching Universal Image
 * Loader event and passes the image URI and view through unchanged.
 */
package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.view.View;

public interface OnLoadingListener {
	void onStarted(String imageUri, View view);

	void onFailed(String imageUri, View view, LoadingException loadingException);

	void onComplete(String imageUri, View view, Bitmap loadedImage);

	void onCancelled(String imageUri, View view);
}
