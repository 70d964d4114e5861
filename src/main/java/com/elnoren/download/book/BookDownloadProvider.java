/*
 * Wraps the bound download service so callers can queue book downloads, control tasks by id and
 * fetch cover images. The binder is captured in onServiceConnected and every task method forwards
 * to it, so those calls need the service connected first or they fail on a null binder. Each book
 * download pairs a default listener built from the book, plus the shelf DAO where one is given,
 * with an optional caller listener. Cover downloads run apart from the service as
 * SimpleDownloadTasks tracked in a map keyed by task id.
 */
package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elnoren.dao.IShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.DownloadListenerImpl;
import com.elnoren.download.SimpleDownloadTask;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.download.service.DownloadService;
import com.elnoren.download.util.MyIntents;
import com.elnoren.util.ConstantModule;
import com.elnoren.util.Util;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

public class BookDownloadProvider extends AbsServiceProvider {

	private DownloadService.DownloadBinder downloadBinder;
	/**
	 * In-flight cover downloads by task id; an entry is removed when its task completes or fails,
	 * which lets the same id be requested again.
	 */
	private Map<String, SimpleDownloadTask> downloadCoverTasks = new HashMap<>();

	@Override
	protected String getAction() {
		return ConstantModule.BookDownloadManagerAction;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		super.onServiceConnected(className, service);
		downloadBinder = (DownloadService.DownloadBinder) service;
	}

	/**
	 * Saves to the book's shelf file with an HTTP client built from uid, from and cookies; the
	 * book's ssid becomes the task id that cancelTask, deleteTask and the listener methods take.
	 */
	public void addTask(Book book, IShelfDao shelfDao, DownloadListener listener, String uid, String from, String cookies) {
		BookDownloadListenerDefault listenerDefault = new BookDownloadListenerDefault(context, book, shelfDao);
		downloadBinder.addTask(book.ssid, book.pdzUrl, Util.getBookFile(book).getAbsolutePath(), OpdsDefaultHttpClient.getInstance(uid, from, cookies), listenerDefault, listener);
	}

	public void addTask(Book book, IShelfDao shelfDao, DownloadListener listener) {
		addTask(book, shelfDao, listener, null, null, null);
	}

	/**
	 * Download for reading only: the file goes to the external cache dir, named ssid plus the
	 * Book.exts entry for bookType, with no shelf DAO and no caller listener.
	 */
	public void addTask(Book book) {
		BooksReadListenerDefault listenerDefault = new BooksReadListenerDefault(context, book);
		downloadBinder.addTask(book.ssid, book.pdzUrl, new File(context.getExternalCacheDir(), book.ssid + Book.exts[book.bookType]).getAbsolutePath(), OpdsDefaultHttpClient.getInstance(null, null, null), listenerDefault, null);
	}

	public void addTask(Book book, IShelfDao shelfDao, HttpClient httpClient, DownloadListener listener) {
		BookDownloadListenerDefault listenerDefault = new BookDownloadListenerDefault(context, book, shelfDao);
		downloadBinder.addTask(book.ssid, book.pdzUrl, Util.getBookFile(book).getAbsolutePath(), httpClient, listenerDefault, listener);
	}

	/**
	 * Passes raw request headers to the binder in place of an HTTP client.
	 */
	public void addTask(Book book, IShelfDao shelfDao, Header[] header, DownloadListener listener) {
		BookDownloadListenerDefault listenerDefault = new BookDownloadListenerDefault(context, book, shelfDao);
		downloadBinder.addTask(book.ssid, book.pdzUrl, Util.getBookFile(book).getAbsolutePath(), header, listenerDefault, listener);
	}

	public void cancelTask(String id) {
		downloadBinder.cancelTask(id);
	}

	public void deleteTask(String id) {
		downloadBinder.deleteTask(id);
	}

	public boolean isRunningTask(String id) {
		return downloadBinder.isRunningTask(id);
	}

	public void removeListener(String id, DownloadListener l) {
		downloadBinder.removeListener(id, l);
	}

	public void addListener(String id, DownloadListener l) {
		downloadBinder.addListener(id, l);
	}

	/**
	 * Does nothing if a cover task for taskId is already tracked; a bad URL only prints its stack
	 * trace.
	 */
	public void downloadCover(final Context context, final String taskId, String url, String localCoverPath) {
		try {
			if (!downloadCoverTasks.containsKey(taskId)) {
				SimpleDownloadTask task = new SimpleDownloadTask(context, url, localCoverPath);
				task.addListener(new DownloadListenerImpl() {

					public void onCompleted(String tag) {
						Intent intent = new Intent(MyIntents.ACTION_COVER_FINISHED);
						intent.putExtra("id", taskId);
						context.sendBroadcast(intent);
						downloadCoverTasks.remove(taskId);
					}

					// An already existing cover file counts as success, so the finished broadcast
					// still goes out; any other error just untracks the task.
					public void onError(String tag, Throwable ex) {
						if (ex instanceof FileAlreadyExistException) {
							onCompleted(tag);
						}
						downloadCoverTasks.remove(taskId);
					}
				});
				downloadCoverTasks.put(taskId, task);
				task.execute();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

}
