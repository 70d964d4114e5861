/*
 * Tests OpdsUtil's URL handling and link classification against OPDS feeds from StubServer. The
 * static IReader.path holds the current feed address; getRootPath and getprepath are derived from
 * it, so the tests set it before calling them. The links helper pulls every link element of a feed
 * into Link objects in document order, and the link helper builds single links for the
 * rule-by-rule checks. getInput returns the feed stream, or null for a null or unreachable URL.
 */
package com.gartetor.bookstore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpdsUtilTest {
	/**
	 * The OPDS catalog media type that catalog and related links carry.
	 */
	private static final String ATOM = "application/atom+xml;profile=opds-catalog";

	@Test
	public void opensAFeedResolvesItsLinksAndClassifiesThem() throws Exception {
		StubServer.ensureStarted();
		// getRootPath and getprepath read this shared static, so it must be set first; its value
		// also outlives the test.
		IReader.path = "http://bookstore.example:9080/opds/1/catalog.xml";
		assertEquals("http://bookstore.example:9080", OpdsUtil.getRootPath());
		List<Link> categories = links(OpdsUtil.getInput(IReader.path));
		IReader.path = OpdsUtil.getprepath() + "/" + categories.get(1).getLinkhref();
		// No encoding happens in between, so the category value comes percent-encoded in the
		// feed's href.
		assertEquals("http://bookstore.example:9080/opds/1/books.xml?category=%E5%8E%86%E5%8F%B2", IReader.path);

		// 史记 (pdf), 汉书 (epub), 资治通鉴 (mobi): an acquisition, a cover and a related link each
		List<Link> books = links(OpdsUtil.getInput(IReader.path));
		// Each book contributes three links in acquisition, cover, related order, so indexes 0, 3
		// and 6 are the three acquisitions.
		assertTrue(OpdsUtil.ispdfBookLink(books.get(0)) && OpdsUtil.isepubBookLink(books.get(3)) && OpdsUtil.isEbookBookLink(books.get(6)));
		assertTrue(OpdsUtil.iscoverlink(books.get(1)) && !OpdsUtil.iscoverlink(books.get(0)));
		assertTrue(OpdsUtil.isRelateLink(books.get(2)) && !OpdsUtil.iscatlaglink(books.get(2)));
		// a search by author, encoded: 史记 and 资治通鉴
		assertEquals(6, links(OpdsUtil.getInput(OpdsUtil.getnexturlpath(IReader.path.replaceAll("\\?.*", "?keyword=司马")))).size());
	}

	@Test
	public void classifiesLinksByTheirExactRules() {
		// The epub check does not accept parameters after the media type, while the txt check
		// below tolerates surrounding spaces.
		assertFalse(OpdsUtil.isepubBookLink(link("application/epub+zip; charset=utf-8", "", "http://h/a.epub", "")));
		assertTrue(OpdsUtil.isTxtBookLink(link(" application/txt ", "", "http://h/a.txt", "")));
		assertTrue(OpdsUtil.iscatlaglink(link(ATOM, "subsection", "http://h/f", "")));
		// A catalog link needs an absolute http href; the same link with a relative href fails.
		assertFalse(OpdsUtil.iscatlaglink(link(ATOM, "subsection", "/f", "")));
		// image/jpeg with an href ending in .JPG is not taken as a cover, while image/png with the
		// relative href /c is.
		assertFalse(OpdsUtil.iscoverlink(link("image/jpeg", "", "http://h/c.JPG", "")));
		assertTrue(OpdsUtil.iscoverlink(link("image/png", "", "/c", "")));
		// rel alternate with a title is not a related link, and neither is rel related with an
		// empty title.
		assertFalse(OpdsUtil.isRelateLink(link(ATOM, "alternate", "http://h/e", "Full entry")));
		assertFalse(OpdsUtil.isRelateLink(link(ATOM, "related", "http://h/e", "")));
		// A null href gives false rather than an exception.
		assertTrue(OpdsUtil.isRegistlink(link("", "", "http://h/signup", "")) && !OpdsUtil.isRegistlink(link("", "", null, "")));
	}

	@Test
	public void encodesQueryValuesOnlyAndFailsSoftly() {
		assertEquals("a?q=title:%E4%B9%A6&p=1", OpdsUtil.getnexturlpath("a?q=title:书&p=1"));
		// The pair with an empty key is left as is, while k's value is encoded.
		assertEquals("k=%E4%B9%A6&=书", OpdsUtil.getnexturlpath("k=书&=书"));
		IReader.path = "http://bookstore.example:9080";
		// With no path after the host, the root path is the whole address.
		assertEquals(IReader.path, OpdsUtil.getRootPath());
		assertNull(OpdsUtil.getInput(null));
		// Nothing answers on port 9, so the connection fails and getInput returns null instead of
		// throwing.
		assertNull(OpdsUtil.getInput("http://bookstore.example:9/opds/1/catalog.xml"));
	}

	static Link link(String type, String rel, String href, String title) {
		Link link = new Link();
		link.linktype = type;
		link.linkrel = rel;
		link.linkhref = href;
		link.title = title;
		return link;
	}

	/** The feed's links in order, as the OPDS browser reads them. */
	static List<Link> links(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		List<Link> links = new ArrayList<Link>();
		// Walks every event to END_DOCUMENT, so link tags are picked up at any depth.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("link")) {
				String title = parser.getAttributeValue(null, "title");
				links.add(link(parser.getAttributeValue(null, "type"), parser.getAttributeValue(null, "rel"),
						parser.getAttributeValue(null, "href"), title == null ? "" : title));
			}
		}
		// The stream is closed here once read, so callers hand it over.
		in.close();
		return links;
	}
}
