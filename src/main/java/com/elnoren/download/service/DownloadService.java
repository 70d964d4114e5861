/*
 * Keeps a SimpleDownloadTask per id in a map and gives clients control through the binder returned
 * on bind. add builds a task whose open fetches the URL with an HttpClient, registers the default
 * and the caller's listener, stores the task and starts its thread. The binder's other calls find
 * the task by id to cancel, delete, query it or change its listeners.
 */
package com.elnoren.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.download.DownloadListener;
import com.elnoren.download.SimpleDownloadTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** Runs the app's downloads, one task per id, for the clients bound with ConstantModule.BookDownloadManagerAction. */
public class DownloadService extends Service {
	/**
	 * A second add with the same id replaces the entry; the earlier task keeps running but can't
	 * be reached by id. Entries stay after they finish or are cancelled, until deleteTask removes
	 * them.
	 */
	private Map<String, SimpleDownloadTask> tasks = new HashMap<String, SimpleDownloadTask>();
	private DownloadBinder binder = new DownloadBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {
		public void addTask(String id, String url, String path, HttpClient client, DownloadListener def, DownloadListener l) {
			add(id, url, path, client, null, def, l);
		}

		public void addTask(String id, String url, String path, Header[] headers, DownloadListener def, DownloadListener l) {
			// A new DefaultHttpClient per task, with the headers set on its one request.
			add(id, url, path, new DefaultHttpClient(), headers, def, l);
		}

		/** Stops the task; its listeners hear nothing more. */
		public void cancelTask(String id) {
			SimpleDownloadTask task = tasks.get(id);
			if (task != null) {
				task.cancel();
			}
		}

		/** Stops the task and removes it with its file. */
		public void deleteTask(String id) {
			SimpleDownloadTask task = tasks.remove(id);
			if (task != null) {
				task.cancel();
				// The .part file is removed by the task's own run; this deletes the finished file.
				task.file.delete();
			}
		}

		public boolean isRunningTask(String id) {
			SimpleDownloadTask task = tasks.get(id);
			return task != null && task.isRunning();
		}

		public void removeListener(String id, DownloadListener l) {
			if (tasks.containsKey(id)) {
				tasks.get(id).removeListener(l);
			}
		}

		public void addListener(String id, DownloadListener l) {
			// Unknown ids are ignored; a listener added after the task has told its listeners is
			// never called.
			if (tasks.containsKey(id)) {
				tasks.get(id).addListener(l);
			}
		}
	}

	private void add(String id, String url, String path, final HttpClient client, final Header[] headers,
			DownloadListener def, DownloadListener l) {
		try {
			SimpleDownloadTask task = new SimpleDownloadTask(this, url, path) {
				@Override
				protected InputStream open() throws IOException {
					HttpGet get = new HttpGet(url.toString());
					if (headers != null) {
						get.setHeaders(headers);
					}
					HttpResponse response = client.execute(get);
					// Any status but 200 throws, and run hands the IOException to onError.
					if (response.getStatusLine().getStatusCode() != 200) {
						throw new IOException(response.getStatusLine().toString());
					}
					return response.getEntity().getContent();
				}
			};
			task.addListener(def);
			task.addListener(l);
			tasks.put(id, task);
			task.execute();
		} catch (MalformedURLException e) {
			// A bad URL stores no task, and the listeners hear it at once on the caller's thread,
			// so def must be non-null while l may be null.
			def.onError(path, e);
			if (l != null) {
				l.onError(path, e);
			}
		}
	}
}
