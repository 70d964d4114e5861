package com.elnoren.download;

/** A listener that ignores both outcomes, for callers that want only one. */
public class DownloadListenerImpl implements DownloadListener {
	@Override
	public void onCompleted(String tag) {
	}

	@Override
	public void onError(String tag, Throwable ex) {
	}
}
