/*
 * Holds the book and shelf DAO given at construction; the download's tag and the context are not
 * used.
 */
package com.elnoren.download.book;

import android.content.Context;

import com.elnoren.dao.IShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener;

/** Marks the book complete on the shelf once its file is down. */
public class BookDownloadListenerDefault implements DownloadListener {
	private Book book;
	private IShelfDao shelfDao;

	public BookDownloadListenerDefault(Context context, Book book, IShelfDao shelfDao) {
		this.book = book;
		this.shelfDao = shelfDao;
	}

	@Override
	public void onCompleted(String tag) {
		book.setCompleted(1);
		// insert updates the book by ssid and also moves it to the top of the shelf.
		shelfDao.insert(book);
	}

	@Override
	public void onError(String tag, Throwable ex) {
	}
}
