package com.gartetor.logic;

import java.io.File;

import com.elnoren.reader.note.FileManager;
import com.elnoren.util.UtilBookFileCover;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.resource.ResourcePathGenerator;

/** The subscribed channels of the home screen. */
public class SubscribedChannelsLoadTask {
	/** Copies the site's cover from the image cache to the bookshelf's cover of that id, unless one is there. */
	public static void backUpSiteCover(RssCollectionsInfo collection) {
		File cover = UtilBookFileCover.getCoverFile(collection.getSiteId());
		if (!cover.exists()) {
			FileManager.copyFile(new File(ResourcePathGenerator.getLocalImagePathById(collection.getSiteId())),
					cover.getParentFile(), cover.getName());
		}
	}
}
