package com.gartetor.bookstore;

/** The bookstore server's addresses; %s is the store: 1 书库, 2 书世界, 3 爱看书苑. */
public class BookWebInterfaces {
	public static final String BOOK_STORE_URL = "http://bookstore.example:9080/bookstore/";
	/** The store's category names. */
	public static final String BOOK_STORE_CATEGORY = BOOK_STORE_URL + "category?store=%s";
	/** The store's books, found by the keyword that the caller appends after the end part. */
	public static final String BOOK_STORE_KEY_SEARCH_PRE = BOOK_STORE_URL + "books?store=%s";
	public static final String BOOK_STORE_KEY_SEARCH_END = "&keyword=";
}
