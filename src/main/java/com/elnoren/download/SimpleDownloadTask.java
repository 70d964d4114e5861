package com.elnoren.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.download.error.FileAlreadyExistException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads one URL into a file on its own thread, through a ".part" file, and tells its listeners
 * on the main thread, with the file's path as the tag. A file that is already there is not fetched
 * again: the listeners hear FileAlreadyExistException. A cancelled task stops and tells nobody.
 */
public class SimpleDownloadTask implements Runnable {
	protected final URL url;
	public final File file;
	private List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private volatile boolean finished;

	public SimpleDownloadTask(Context context, String url, String path) throws MalformedURLException {
		this.url = new URL(url);
		this.file = new File(path);
	}

	public void addListener(DownloadListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	public void execute() {
		new Thread(this).start();
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isRunning() {
		return !finished && !cancelled;
	}

	/** The body of the answer; fails unless the server answers 200. */
	protected InputStream open() throws IOException {
		return url.openStream();
	}

	@Override
	public void run() {
		Throwable error = null;
		File part = new File(file.getPath() + ".part");
		try {
			if (file.exists()) {
				throw new FileAlreadyExistException(file.getPath());
			}
			file.getParentFile().mkdirs();
			InputStream in = open();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			for (int n; !cancelled && (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			if (!cancelled && !part.renameTo(file)) {
				throw new IOException("can't write " + file);
			}
		} catch (Throwable e) {
			error = e;
		}
		part.delete();
		final Throwable result = error;
		handler.post(new Runnable() {
			@Override
			public void run() {
				finished = true;
				if (cancelled) {
					return;
				}
				for (DownloadListener listener : listeners) {
					if (result == null) {
						listener.onCompleted(file.getPath());
					} else {
						listener.onError(file.getPath(), result);
					}
				}
			}
		});
	}
}
