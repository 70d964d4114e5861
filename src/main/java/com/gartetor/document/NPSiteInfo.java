package com.gartetor.document;

/** A newspaper's item in the site cache. */
public class NPSiteInfo extends RssSiteInfo {
}
