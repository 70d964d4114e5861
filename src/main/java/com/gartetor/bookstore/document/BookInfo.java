/*
 * Data holder for one bookstore book. It extends the type, cover and title shared with series
 * entries by adding the book's text details and the path it downloads from.
 */
package com.gartetor.bookstore.document;

/** A book of the bookstore; bookPath is where it downloads from, ssnum the ssid derived from that path. */
public class BookInfo extends BaseBookInfo {
	private String author;
	/**
	 * This is the value ssnum is derived from, so changing it without recomputing ssnum leaves the
	 * two out of step.
	 */
	private String bookPath;
	private String issued;
	private String dxid;
	private String summary;
	/**
	 * Kept as text, so comparing it with a numeric ssid such as the long from
	 * Md5Util.buildSsidByUrl needs a conversion first.
	 */
	private String ssnum;
	private String category;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public String getIssued() {
		return issued;
	}

	public void setIssued(String issued) {
		this.issued = issued;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
