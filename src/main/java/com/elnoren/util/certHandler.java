/*
 * SAX handler that collects the text of a BookKey element into one bookCert. A parser feeds it
 * start, text and end events, and getBookCert afterwards returns the filled certificate.
 */
package com.elnoren.util;

import com.elnoren.document.bookCert;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Reads a book certificate: the text of its BookKey element is the book's key. */
public class certHandler extends DefaultHandler {
	private bookCert cert = new bookCert();
	private StringBuilder text;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Any other start tag sets the buffer to null, so text outside BookKey is never collected.
		text = "BookKey".equalsIgnoreCase(qName) ? new StringBuilder() : null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (text != null) {
			// If several BookKey elements appear, the last one wins. Whitespace around the key is
			// trimmed.
			cert.bookKey = text.toString().trim();
			text = null;
		}
	}

	public bookCert getBookCert() {
		return cert;
	}
}
