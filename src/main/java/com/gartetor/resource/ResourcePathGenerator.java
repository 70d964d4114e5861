package com.gartetor.resource;

import java.io.File;

import com.elnoren.util.Md5Util;

/**
 * Where the image cache keeps a channel's icon and cover: files named by the MD5 of their key (a
 * uuid, an id or an image URL), straight in the "images" folder, which clearing the cache empties.
 */
public class ResourcePathGenerator {
	public static String getLocalIconPathById(String id) {
		return path("icon_" + Md5Util.strToMd5(id) + ".png");
	}

	public static String getLocalIconPathByUrlMd5(String url) {
		return getLocalIconPathById(url);
	}

	/** The cover that the home screen shows for a subscription. */
	public static String getLocalImagePathById(String id) {
		return path(Md5Util.strToMd5(id) + ".png");
	}

	public static String getLocalImagePathByUrlMd5(String url) {
		return getLocalImagePathById(url);
	}

	/** The cover that the bookstore (OPDS) saved for a book. */
	public static String getLocalOpdsCoverPath(String ssid) {
		return path("opds_" + ssid + ".jpg");
	}

	private static String path(String name) {
		return new File(ResourceManager.getInstance().getResourceDirectoryByType("images"), name).getPath();
	}
}
