package com.gartetor.document;

/** One item of a site as the local cache keeps it: the same fields as a channel item. */
public class RssSiteInfo extends RssChannelItemInfo {
}
