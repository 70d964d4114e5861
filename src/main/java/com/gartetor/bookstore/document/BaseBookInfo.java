package com.gartetor.bookstore.document;

/** What a single book (type 1) and a series (type 2) of the bookstore's lists share. */
public class BaseBookInfo {
	private int type;
	private String bookCover;
	private String title;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBookCover() {
		return bookCover;
	}

	public void setBookCover(String bookCover) {
		this.bookCover = bookCover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
