package com.elnoren.reader.note;

import java.io.File;

import com.elnoren.reader.util.FileUtil;

public class FileManager {
	/** Copies src to destDir/destName, creating destDir; nothing when src can't be read. */
	public static void copyFile(File src, File destDir, String destName) {
		byte[] data = FileUtil.readFile(src);
		if (data != null) {
			FileUtil.saveFile(new File(destDir, destName), data);
		}
	}
}
