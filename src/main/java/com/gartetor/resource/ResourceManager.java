package com.gartetor.resource;

import java.io.File;

import android.os.Environment;

/** The app's folders on the SD card, one per type of resource ("images", "home"). */
public class ResourceManager {
	private static final ResourceManager instance = new ResourceManager();

	public static ResourceManager getInstance() {
		return instance;
	}

	public File getResourceDirectoryByType(String type) {
		return new File(Environment.getExternalStorageDirectory(), "superlib/" + type);
	}
}
