/*
 * Plain holder for one feedBackMessage row of rss.db, with a getter and setter per column. Other
 * code fills it from the table or writes it back.
 */
package com.gartetor.document;

/** A feedback message kept in the feedBackMessage table. */
public class FeedbackMessage {
	/**
	 * Holds the id as the table stores it. Callers set it explicitly, because nothing here assigns
	 * one.
	 */
	private int id;
	private int messageType;
	private int mediaType;
	private String content;
	private String imageUrl;
	/**
	 * owner and schoolId together tie the message to one user of one school, matching the owner
	 * and schoolId columns of the table.
	 */
	private String owner;
	private int schoolId;
	/**
	 * A long, matching the INTEGER time column. An unset time reads as 0.
	 */
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
