/*
 * Static state shared across the library: the context, the vnoCode written into every request
 * head, and the AP parameters last parsed from a portal redirect, which WifiService replaces as a
 * whole.
 */
package com.welvitor.app.lib.data;

import android.content.Context;

import java.util.HashMap;

/**
 * 全局设置：应用上下文、VNO编码与最近一次探测得到的AP参数
 */
public class AppSettings {
	private static Context context;
	/** VNO编码，由initEnv设置 */
	public static String vnocode;
	/** 最近一次portal重定向地址中的AP参数(wlanacname、wlanacip、apmac等) */
	public static HashMap<String, String> apParamsMap = new HashMap<String, String>();

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}
}
