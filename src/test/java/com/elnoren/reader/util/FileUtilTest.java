/*
 * Checks that FileUtil.saveFile creates missing parent folders and overwrites an existing file,
 * and that readFile returns null for a folder or a missing path rather than throwing.
 */
package com.elnoren.reader.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesIntoNewFoldersAndReadsBack() {
		File file = new File(tmp.getRoot(), "a/b/c.txt");
		FileUtil.saveFile(file, "hello".getBytes());
		assertArrayEquals("hello".getBytes(), FileUtil.readFile(file));
		// A shorter second save reads back as just "x", so no bytes from "hello" are left over.
		FileUtil.saveFile(file, "x".getBytes());
		assertArrayEquals("x".getBytes(), FileUtil.readFile(file));
		assertNull(FileUtil.readFile(file.getParentFile()));
		assertNull(FileUtil.readFile(new File(tmp.getRoot(), "missing")));
	}
}
