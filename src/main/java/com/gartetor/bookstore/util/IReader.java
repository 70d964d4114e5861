package com.gartetor.bookstore.util;

/** The OPDS browser's state: path is the URL of the feed it shows, set before it resolves that feed's links. */
public class IReader {
	public static String path;
}
