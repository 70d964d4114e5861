/*
 * Checks how UtilBookFileCover maps an ssid and a type code to a book file and cover under the
 * home folder, and how it turns search text into a SQL LIKE pattern.
 */
package com.elnoren.util;

import static org.junit.Assert.*;

import com.elnoren.document.Book;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilBookFileCoverTest {
	@Test
	public void pathsFollowSsidAndTypeUnlessTheBookHasAPath() {
		File home = ConstantModule.homeFolder;
		// Indexed by type code, for example 0 gives ".pdz" and 1 gives ".epub", while types 4 and
		// 6 get no extension. The file is home/ssid/ssid plus the extension.
		String[] exts = {".pdz", ".epub", ".pdf", ".pdg", "", ".pdzx", ""};
		for (int type = 0; type < exts.length; type++) {
			assertEquals(new File(home, "12/12" + exts[type]), UtilBookFileCover.getBookFile(home, "12", type));
		}
		Book book = new Book();
		book.ssid = "34";
		book.bookType = 1;
		// A blank bookPath counts as no path, so type 1 gives 34/34.epub. A non-blank path is
		// returned as it is.
		book.bookPath = " ";
		assertEquals(new File(home, "34/34.epub"), UtilBookFileCover.getBookFile(book));
		book.bookPath = "/sdcard/x.pdf";
		assertEquals(new File("/sdcard/x.pdf"), UtilBookFileCover.getBookFile(book));
		assertEquals(new File(home, "34/Cover.jpg"), UtilBookFileCover.getCoverFile(book));
		assertEquals(new File(home, "34/Cover.jpg"), UtilBookFileCover.getCoverFile("34"));
	}

	@Test
	public void safeSqlLikeKeepsWordsAndDropsSymbols() {
		// Symbols and runs of spaces collapse into single % separators, and the whole pattern is
		// wrapped in %. Input made only of symbols and spaces gives null.
		assertEquals("%a%b%c%", UtilBookFileCover.safeSqlLike("a.b  c"));
		assertEquals("%中文%书%", UtilBookFileCover.safeSqlLike("中文_书%"));
		assertNull(UtilBookFileCover.safeSqlLike(" .%_【】 "));
	}
}
