package com.gartetor.bookstore.document;

/** An OPDS library or bookstore of the library list; id is the MD5 of mainUrl, order its place in the list. */
public class OpdsLibraryInfo {
	private String name;
	private String summary;
	private String mainUrl;
	private String id;
	private String searchUrl;
	private int flag;
	private int order;

	public OpdsLibraryInfo(String name, String summary, String mainUrl, String id, String searchUrl, int flag) {
		this.name = name;
		this.summary = summary;
		this.mainUrl = mainUrl;
		this.id = id;
		this.searchUrl = searchUrl;
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}

	public String getMainUrl() {
		return mainUrl;
	}

	public String getId() {
		return id;
	}

	public String getSearchUrl() {
		return searchUrl;
	}

	public int getFlag() {
		return flag;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
