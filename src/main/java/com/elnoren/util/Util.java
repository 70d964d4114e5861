package com.elnoren.util;

import com.elnoren.document.Book;

import java.io.File;

/** Book and cover paths under the name the bookshelf and download code use; UtilBookFileCover works them out. */
public class Util {
	public static File getBookFile(File folder, String bookID, int bookType) {
		return UtilBookFileCover.getBookFile(folder, bookID, bookType);
	}

	public static File getBookFile(Book book) {
		return UtilBookFileCover.getBookFile(book);
	}

	public static File getCoverFile(String bookID) {
		return UtilBookFileCover.getCoverFile(bookID);
	}

	public static File getBookDirectory(Book book) {
		return UtilBookFileCover.getBookDirectory(book);
	}
}
