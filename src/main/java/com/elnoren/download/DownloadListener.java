package com.elnoren.download;

/** Hears how a download ends, on the main thread; tag names the download. */
public interface DownloadListener {
	void onCompleted(String tag);

	void onError(String tag, Throwable ex);
}
