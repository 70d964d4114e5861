package com.gartetor.superlibhubei.util;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.gartetor.resource.ResourceManager;

public class Utils {
	/** The folder of the splash images, which the home screen also picks its background from. */
	public static String getAppHomeImagePath(Context context) {
		return ResourceManager.getInstance().getResourceDirectoryByType("home").getPath();
	}

	public static boolean supportExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void saveJPEGToSD(Context context, Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
