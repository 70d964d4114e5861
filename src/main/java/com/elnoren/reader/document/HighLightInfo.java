package com.elnoren.reader.document;

/** A highlight on a text page; types 1 and 2 carry a tip. */
public class HighLightInfo {
	public int noteType;
	public String tipText;
}
