/*
 * Reads the MAC and IPv4 address of the current Wi-Fi connection; if the Wi-Fi service is
 * unavailable the results are "" and 0.0.0.0.
 */
package com.welvitor.app.lib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 本机WIFI网卡的MAC与IP
 */
public class DeviceIDUtil {
	private DeviceIDUtil() {
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}

	/** @return MAC地址，取不到时为"" */
	public static String getLocalMacAddress(Context context) {
		WifiInfo info = wifiInfo(context);
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** @return 点分IPv4地址 */
	public static String getLocalWifiIpAddress(Context context) {
		WifiInfo info = wifiInfo(context);
		int ip = info == null ? 0 : info.getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
