package com.elnoren.bookshelf.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
	/** Writes the bitmap as a JPEG named name in dir, creating dir; false when it can't be written. */
	public static boolean saveBitmap2jpg(File dir, String name, Bitmap bitmap) {
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return saved;
		} catch (Exception e) {
			return false;
		}
	}
}
