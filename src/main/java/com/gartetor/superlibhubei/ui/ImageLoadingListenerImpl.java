package com.gartetor.superlibhubei.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** An image loading listener that does nothing: Universal Image Loader's own empty listener. */
public class ImageLoadingListenerImpl extends SimpleImageLoadingListener {
}
