/*
 * Plain holder for one search_history row: a keyword, the channel it belongs to, a count and a
 * search time.
 */
package com.gartetor.cloud.dao;

/** A search keyword of one channel, kept in the search_history table. */
public class SearchHistory {
	private String keyword;
	private int channel;
	private int count;
	/**
	 * A long, so it can hold a millisecond timestamp. It is stored in the INTEGER column
	 * searchTime.
	 */
	private long searchTime;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
}
