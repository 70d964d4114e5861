/*
 * Plain bean for one article of a channel: id, title, source and an int version, each with a
 * getter and setter and no checks. RssSiteInfo extends it without adding anything.
 */
package com.gartetor.document;

/** One item (article) of a channel. */
public class RssChannelItemInfo {
	private String id;
	private String title;
	private String source;
	private int version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
