package com.gartetor.document;

/** Paging of the RSS lists: count is the total count, numPerPage the page size. */
public class RssPageInfo extends PageInfo {
	public void setCount(int count) {
		setTotalCount(count);
	}

	public int getNumPerPage() {
		return getPageSize();
	}
}
