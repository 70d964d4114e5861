/*
 * Plain bean for a message summary, with one field for each of the sixteen data columns of the
 * profile table that MessageCenterDatabaseHelper creates. Getters and setters store values as
 * given.
 */
package com.gartetor.messagecenter;

/** The summary of one message center message. */
public class MessageProfile {
	/**
	 * The message's own id; the table keeps it in COL_ID, separate from the row's _id.
	 */
	private int id;
	private String uid;
	private int cataid;
	private int typeid;
	private String typename;
	private String title;
	private String sender;
	private String sendername;
	/**
	 * sendtime, endtime and updatetime are longs kept in INTEGER columns; this class does not fix
	 * their unit.
	 */
	private long sendtime;
	private long endtime;
	private long updatetime;
	private String description;
	/**
	 * The profile carries its own body string, in addition to the separate body table.
	 */
	private String body;
	private String logoimg;
	/**
	 * Spelled invaild here and in its accessors, while the table's constant is COL_INVALID; search
	 * for both spellings when renaming.
	 */
	private int invaild;
	/**
	 * An int rather than a boolean, matching its INTEGER column.
	 */
	private int unread;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getCataid() {
		return cataid;
	}

	public void setCataid(int cataid) {
		this.cataid = cataid;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public long getSendtime() {
		return sendtime;
	}

	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getLogoimg() {
		return logoimg;
	}

	public void setLogoimg(String logoimg) {
		this.logoimg = logoimg;
	}

	public int getInvaild() {
		return invaild;
	}

	public void setInvaild(int invaild) {
		this.invaild = invaild;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
}
