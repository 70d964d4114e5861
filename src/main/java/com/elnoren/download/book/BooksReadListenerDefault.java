/*
 * Sends the finished file to the reader as a file URI in a ReaderExAction intent. A missing reader
 * is only logged, and download errors are ignored.
 */
package com.elnoren.download.book;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener;
import com.elnoren.util.ConstantModule;

import java.io.File;

/** Opens a book downloaded for reading (into the external cache) in the reader; the tag is its file. */
public class BooksReadListenerDefault implements DownloadListener {
	private Context context;

	public BooksReadListenerDefault(Context context, Book book) {
		this.context = context;
	}

	@Override
	public void onCompleted(String tag) {
		Intent intent = new Intent(ConstantModule.ReaderExAction);
		intent.setData(Uri.fromFile(new File(tag)));
		// Starting an activity from a context that is not an activity requires NEW_TASK, and this
		// listener may hold any context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("BooksReadListenerDefault", "no reader", e);
		}
	}

	@Override
	public void onError(String tag, Throwable ex) {
	}
}
