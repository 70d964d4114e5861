package com.gartetor.document;

/** A site being downloaded for offline reading. */
public class RssDownloadCollectionsInfo {
	private String siteName;
	private int percent;// -1 等待, -2 失败, -3 取消, 0-99 下载中, 100 完成

	public RssDownloadCollectionsInfo(String siteName, int percent) {
		this.siteName = siteName;
		this.percent = percent;
	}

	public String getSiteName() {
		return siteName;
	}

	public int getPercent() {
		return percent;
	}
}
