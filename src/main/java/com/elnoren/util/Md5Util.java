package com.elnoren.util;

import java.security.MessageDigest;

public class Md5Util {
	/** The lower-case hex MD5 of the text's UTF-8 bytes. */
	public static String strToMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** A numeric ssid for a book known only by its URL: the first 48 bits of the URL's MD5. */
	public static long buildSsidByUrl(String url) {
		return Long.parseLong(strToMd5(url).substring(0, 12), 16);
	}
}
