/*
 * Stand-in for the reader's native EPUB parser, which can't be had. It reads an EPUB's title and
 * cover image from the zip itself: META-INF/container.xml names the package document, whose
 * dc:title is the title and whose cover item (EPUB 2 meta "cover" or EPUB 3 "cover-image") is the
 * cover. The JNI class name is not needed here. Null when the file can't be read.
 */
package com.elnoren.util;

import android.content.Context;

import com.elnoren.document.Book;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EpubParser {
	private static EpubParser instance = new EpubParser();

	public static EpubParser getInstance(Context context) {
		return instance;
	}

	public Book getBookInfo(String epub, String jniClass) {
		try {
			ZipFile zip = new ZipFile(epub);
			try {
				String opfPath = ((Element) read(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0))
						.getAttribute("full-path");
				Document opf = read(zip, opfPath);
				Book book = new Book();
				NodeList titles = opf.getElementsByTagNameNS("*", "title");
				book.title = titles.getLength() > 0 ? titles.item(0).getTextContent() : null;
				String coverId = null;
				NodeList metas = opf.getElementsByTagNameNS("*", "meta");
				for (int i = 0; i < metas.getLength(); i++) {
					if ("cover".equals(((Element) metas.item(i)).getAttribute("name"))) {
						coverId = ((Element) metas.item(i)).getAttribute("content");
					}
				}
				NodeList items = opf.getElementsByTagNameNS("*", "item");
				for (int i = 0; i < items.getLength(); i++) {
					Element item = (Element) items.item(i);
					if (item.getAttribute("id").equals(coverId) || item.getAttribute("properties").contains("cover-image")) {
						String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
						book.coverData = bytes(zip, base + item.getAttribute("href"));
					}
				}
				return book;
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static Document read(ZipFile zip, String name) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(zip.getInputStream(zip.getEntry(name)));
	}

	private static byte[] bytes(ZipFile zip, String name) throws Exception {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null) {
			return null;
		}
		InputStream in = zip.getInputStream(entry);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
