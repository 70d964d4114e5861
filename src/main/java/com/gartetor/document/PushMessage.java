/*
 * Plain bean for one push message: seven fields, each with a getter and setter and no checks, so
 * any value is stored exactly as given, null strings included, and unset numbers stay 0.
 */
package com.gartetor.document;

/** A push message kept in the pushMessage table. */
public class PushMessage {
	private int id;
	private int type;
	private String title;
	private String content;
	/**
	 * An int, the same type that SaveLoginInfo.getSchoolId returns for the current school.
	 */
	private int schoolId;
	private String owner;
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
