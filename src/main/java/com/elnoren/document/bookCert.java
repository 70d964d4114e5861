package com.elnoren.document;

/** What a book's certificate grants: the key that opens the book. */
public class bookCert {
	public String bookKey;

	public String getBookKey() {
		return bookKey;
	}
}
