package com.gartetor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import android.graphics.Bitmap;

public class Utils {
	/** Writes the bitmap as a PNG, creating the folders; false when it can't be written. */
	public static boolean savePNG(Bitmap bitmap, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/** Unpacks a zip stream into dir; false on an error. */
	public static boolean unzip(InputStream inputStream, String dir) {
		try {
			File root = new File(dir);
			ZipInputStream zin = new ZipInputStream(inputStream);
			byte[] buf = new byte[8192];
			for (ZipEntry entry; (entry = zin.getNextEntry()) != null;) {
				File out = new File(root, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(out);
				for (int n; (n = zin.read(buf)) > 0;) {
					fos.write(buf, 0, n);
				}
				fos.close();
			}
			zin.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
