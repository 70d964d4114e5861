/*
 * Checks CommonUtil's size formatting, which scales to the largest fitting unit with two decimals,
 * and its IP formatting from an int whose lowest byte is the first octet. For example, 1536 bytes
 * is 1.5 K, giving "1.50K", while 1024^5 bytes stays in T as 1024 with a thousands separator.
 */
package com.elnoren.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
	@Test
	public void formatsSizesAndAddresses() {
		assertEquals("1.50K", CommonUtil.bytesString(1536));
		assertEquals("500.00B", CommonUtil.bytesString(500));
		assertEquals("1,024.00T", CommonUtil.bytesString(1024L * 1024 * 1024 * 1024 * 1024));
		int ip = 0x0A00A8C0; // 192.168.0.10, low byte first
		assertEquals("192.168.0.10", CommonUtil.getIpAdress(ip));
		// getNetSegment keeps the first three octets and the trailing dot.
		assertEquals("192.168.0.", CommonUtil.getNetSegment(ip));
	}
}
