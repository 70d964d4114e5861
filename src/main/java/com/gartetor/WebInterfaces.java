package com.gartetor;

/** The servers of the library portal and the RSS content center (stubs/hosts points them at the stand-in server). */
public class WebInterfaces {
	public static final String DOMAIN = "portal.example:9080";
	public static final String BOOK_DOMAIN = "book.portal.example:9080";
	public static final String ENG_DOMAIN = "eng.portal.example:9080";
	public static final String JOUR_DOMAIN = "jour.portal.example:9080";
	public static final String NP_DOMAIN = "np.portal.example:9080";
	public static final String QW_DOMAIN = "qw.portal.example:9080";
	public static final String WAP_DOMAIN = "wap.portal.example:9080";

	public static final String RSS_BASE_URL = "http://rss.example:9080";
	/** productId, areaId, schoolId, clientType, version, dpi; p_a_g_e is the page. */
	public static final String RESOURCE_CATALOG_APP_RSS = RSS_BASE_URL
			+ "/rss/catalog?productId=%s&areaId=%d&schoolId=%d&clientType=%s&version=%s&dpi=%d&page=p_a_g_e";
	/** A site's items: siteId, page. */
	public static final String RSS_SITE_ITEMS = RSS_BASE_URL + "/rss/items?siteId=%s&page=%d";
	/** The channels of these uuids (comma separated). */
	public static final String RSS_CHANNELS = RSS_BASE_URL + "/rss/channels?uuids=%s";
}
