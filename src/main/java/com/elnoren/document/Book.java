package com.elnoren.document;

/**
 * A book on the shelf. The field names stay as they are: native readers fill this class by name.
 */
public class Book {
	/** File extensions by bookType, the same as UtilBookFileCover gives. */
	public static String[] exts = {".pdz", ".epub", ".pdf", ".pdg", "", ".pdzx"};

	public String ssid;
	public String title;
	public int bookType;
	public String bookPath;
	public String pdzUrl;
	public String md5;
	public int book_source;
	/** 1 once the whole file is on the device. */
	public int completed;
	public long fileSize;
	public byte[] coverData;

	public String getSsid() {
		return ssid;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}
}
