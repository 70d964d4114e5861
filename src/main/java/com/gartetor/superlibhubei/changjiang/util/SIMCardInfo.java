package com.gartetor.superlibhubei.changjiang.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * What the device tells about itself. The Wi-Fi MAC address identifies the user to the video
 * server.
 */
public class SIMCardInfo {

	public SIMCardInfo(Context context) {
	}

	public String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}
}
