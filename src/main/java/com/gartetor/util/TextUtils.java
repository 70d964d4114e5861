package com.gartetor.util;

public class TextUtils {
	/** True for null, empty or only white space. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
