package com.gartetor.bookstore.util;

/** One Atom <link> of an OPDS feed; an attribute that the feed leaves out reads as "", href as null. */
public class Link {
	public String linktype = "";
	public String linkrel = "";
	public String linkhref;
	public String title = "";

	public String getLinktype() {
		return linktype;
	}

	public String getLinkrel() {
		return linkrel;
	}

	public String getLinkhref() {
		return linkhref;
	}

	public String getTitle() {
		return title;
	}
}
