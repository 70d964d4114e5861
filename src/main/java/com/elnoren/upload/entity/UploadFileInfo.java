/*
 * A plain holder for an upload record: each field has a getter and a setter that store and return
 * it unchanged, with no checks.
 */
package com.elnoren.upload.entity;

/** An upload record, kept in the upload table. */
public class UploadFileInfo {
	/**
	 * Until set, the strings are null and the numbers 0.
	 */
	private String upid;
	private String title;
	private String localPath;
	private String autor;
	private int fileType;
	private int completed;
	private String owner;
	/**
	 * A long, read and written as given; the class fixes no unit.
	 */
	private long uploadTime;

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}
}
