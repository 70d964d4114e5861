/*
 * Copies id, title, source and version between types. A cached RssSiteInfo becomes a channel item,
 * and a channel item becomes an NPSiteInfo ready for SqliteSiteDao.insert, with a new object made
 * each time.
 */
package com.gartetor.document;

/** Copies between a channel's items and the site cache's rows. */
public class ClassBridge {
	public static RssChannelItemInfo RssSiteInfo2RssChannelItemInfo(RssSiteInfo siteInfo) {
		RssChannelItemInfo item = new RssChannelItemInfo();
		item.setId(siteInfo.getId());
		item.setTitle(siteInfo.getTitle());
		item.setSource(siteInfo.getSource());
		item.setVersion(siteInfo.getVersion());
		return item;
	}

	public static NPSiteInfo RssChannelItemInfo2NPSiteInfo(RssChannelItemInfo item) {
		NPSiteInfo siteInfo = new NPSiteInfo();
		siteInfo.setId(item.getId());
		siteInfo.setTitle(item.getTitle());
		siteInfo.setSource(item.getSource());
		siteInfo.setVersion(item.getVersion());
		return siteInfo;
	}
}
