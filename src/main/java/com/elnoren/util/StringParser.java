/*
 * Splits a parameter string on '&' into name/value pairs kept in one map. Call parser before
 * getParameter, because each parser call replaces all earlier pairs.
 */
package com.elnoren.util;

import java.util.HashMap;
import java.util.Map;

/** Reads a parameter string such as "uid=12&name=a". */
public class StringParser {
	private Map<String, String> params = new HashMap<String, String>();

	public void parser(String text) {
		params.clear();
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			// A pair with no '=' or one that starts with '=' is skipped. For "a=1&b&=2", only a is
			// kept.
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}

	public String getParameter(String name) {
		return params.get(name);
	}
}
