/*
 * Computes a file's MD5 as hexadecimal text, reading the file in chunks.
 */
package com.gartetor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class SecurityUtils {
	/** The lower-case hex MD5 of the file's bytes. */
	public static String getFileMD5CheckNum(File file) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			md5.update(buffer, 0, n);
		}
		in.close();
		// Signum 1 keeps the digest positive, and %032x pads it with leading zeros to 32 digits.
		return String.format("%032x", new BigInteger(1, md5.digest()));
	}
}
