package com.elnoren.dao;

import com.elnoren.document.Book;

import java.util.List;

public interface IShelfDao {
	/** True when a book with this ssid stands on the shelf. */
	boolean isExist(String ssid);

	/** Puts the book on the shelf, on top; a book already there is updated in place. */
	void insert(Book book);

	/** The shelf's books, top first. */
	List<Book> getAllshelfbooks();
}
