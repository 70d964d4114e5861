package com.gartetor.bookstore.document;

/** A series of books, shown in a recommend block beside single books. */
public class SeriesBookInfo extends BaseBookInfo {
	public int id;
	public String description;
}
