/*
 * Stand-in for the reader's native reader of the proprietary PDZ formats, which can't be had. It
 * reads no metadata from inside the file: the ssid is the file's name without its extension, and
 * the path and size are the file's own. Null when there is no such file.
 */
package com.elnoren.bookshelf.imports;

import com.elnoren.document.Book;

import java.io.File;

public class PdzReader {
	public Book getMetaData(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		Book book = new Book();
		String name = file.getName();
		book.ssid = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		book.bookPath = file.getAbsolutePath();
		book.fileSize = file.length();
		return book;
	}
}
