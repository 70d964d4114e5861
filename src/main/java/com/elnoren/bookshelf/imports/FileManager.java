package com.elnoren.bookshelf.imports;

public class FileManager {
	/** The text after the name's last dot, or null when there is no dot. */
	public static String getExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot + 1);
	}
}
