/*
 * Plain bean for one action on a resource: twelve fields, each with a getter and setter and no
 * checks. Until a setter runs, fields keep Java's defaults: 0 for the numbers and null for the
 * strings.
 */
package com.gartetor.document;

/** One action on a resource, kept in the rss_action_history table. */
public class RssActionHistory {
	/**
	 * A long, unlike the int ids of PushMessage and MessageProfile.
	 */
	private long id;
	/**
	 * action and actionType are two separate int fields; setting one leaves the other as it was.
	 */
	private int action;
	private String author;
	private String bookname;
	private String cataId;
	private String cover;
	private String dxid;
	private String owner;
	private String ssnum;
	private int type;
	/**
	 * A String, the same type that RssChannelInfo.getUuid gives and that
	 * SqliteCollectionsDao.exist takes as a channel's key.
	 */
	private String uuid;
	private int actionType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getCataId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
