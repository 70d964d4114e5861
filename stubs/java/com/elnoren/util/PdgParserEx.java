/*
 * Stand-in for the reader's native PDZ/PDG library, which can't be had. Book certificates are not
 * issued: getCert refuses with null, and getOutputFile, which would decrypt a book into an EPUB,
 * writes nothing.
 */
package com.elnoren.util;

public class PdgParserEx {
	public String getCert(String path, String type, String uniqueId) {
		return null;
	}

	public void getOutputFile(String src, String dstEpub, String bookKey) {
	}
}
