/*
 * Stand-in for the reader's native security library, which can't be had. MakeAuthCodeV1 is the
 * digest that callers send as file_md5: the MD5 hex of the text. Registration codes bound to a
 * device are not decoded: BindingInfo and UlibInfo refuse with null.
 */
package com.elnoren.util;

public class Security {
	public String MakeAuthCodeV1(String text) {
		return Md5Util.strToMd5(text);
	}

	public String BindingInfo(String regcode, int deviceId) {
		return null;
	}

	public String UlibInfo(String libinfo, String userName, String uniqueId) {
		return null;
	}
}
