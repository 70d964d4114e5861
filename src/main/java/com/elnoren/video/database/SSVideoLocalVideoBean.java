/*
 * Plain holder for one localVideo row, with a getter and setter per column. Nothing in it reads or
 * writes the database; other code copies values between it and the table.
 */
package com.elnoren.video.database;

/** A video kept on the device, as a row of T_localVideo. */
public class SSVideoLocalVideoBean {
	/**
	 * The ids are kept as text, matching the TEXT columns of the table.
	 */
	private String seriesId;
	private String videoId;
	private String videoName;
	private String speaker;
	private String cateId;
	private String coverName;
	private String fileName;
	private String localPath;
	private String remoteCoverUrl;
	private String remoteFileUrl;
	private String abstracts;
	/**
	 * Boxed Integer, so unlike moduleId this reads as null until it is set. Unboxing it into an
	 * int while it is null throws.
	 */
	private Integer fileLength;
	/**
	 * Holds one of the codes listed on T_localVideo.VIDEO_DOWNLOAD_STATUS. Being boxed, it can
	 * also be null for a row whose status was never set.
	 */
	private Integer downloadStatus;
	/**
	 * Boxed like fileLength, so an unset progress is null rather than 0.
	 */
	private Integer downloadProgress;
	/**
	 * Primitive int, so an unset module id reads as 0, never null.
	 */
	private int moduleId;

	public String getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCoverName() {
		return coverName;
	}

	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getRemoteCoverUrl() {
		return remoteCoverUrl;
	}

	public void setRemoteCoverUrl(String remoteCoverUrl) {
		this.remoteCoverUrl = remoteCoverUrl;
	}

	public String getRemoteFileUrl() {
		return remoteFileUrl;
	}

	public void setRemoteFileUrl(String remoteFileUrl) {
		this.remoteFileUrl = remoteFileUrl;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	public Integer getFileLength() {
		return fileLength;
	}

	public void setFileLength(Integer fileLength) {
		this.fileLength = fileLength;
	}

	public Integer getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(Integer downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public Integer getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(Integer downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
}
