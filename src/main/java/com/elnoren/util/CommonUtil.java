/*
 * Formats byte counts and IPv4 addresses packed lowest octet first as text.
 */
package com.elnoren.util;

import java.text.DecimalFormat;

public class CommonUtil {
	private static final DecimalFormat df = new DecimalFormat("#,##0.00");

	/**
	 * Divides by 1024 until the value is under 1024 or the unit is T, so 1536 gives "1.50K" and
	 * 1048576 gives "1.00M".
	 */
	public static String bytesString(long btyes) {
		double size = btyes;
		String ext[] = { "B", "K", "M", "G", "T" };
		int i = 0;
		while (i < ext.length - 1 && size >= 1024) {
			size = size / 1024;
			++i;
		}
		return df.format(size) + ext[i];
	}

	public static String getIpAdress(int ipaddress) {
		StringBuilder stb = new StringBuilder();
		stb.append(ipaddress & 0xFF).append('.').append(
				(ipaddress >>>= 8) & 0xFF).append('.').append(
				(ipaddress >>>= 8) & 0xFF).append('.').append(
				(ipaddress >>> 8) & 0xFF);
		return stb.toString();
	}

	/**
	 * Same byte order, giving the first three octets with a trailing dot, for example
	 * "192.168.0.".
	 */
	public static String getNetSegment(int ipaddress) {
		StringBuilder stb = new StringBuilder();
		stb.append(ipaddress & 0xFF).append('.').append(
				(ipaddress >>>= 8) & 0xFF).append('.').append(
				(ipaddress >>> 8) & 0xFF).append('.');
		return stb.toString();
	}
}
