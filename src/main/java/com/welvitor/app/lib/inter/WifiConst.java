/*
 * Library constants; most are non-final statics that callers may change at runtime. The online
 * check rereads its interval and timeout on every loop, so a change takes effect at the next pass.
 */
package com.welvitor.app.lib.inter;

/**
 * WIFI库的常量与可调设置
 */
public class WifiConst {
	/** 调试开关，由WifiInterface.enableDebugLogging设置 */
	public static boolean isDebug = false;
	/** 联网探测地址：未认证时被重定向到portal页，已联网时直接应答 */
	public static String FACT_REDIRECT_URL = "http://www.example.com";
	/** 平台接口的action名 */
	public static String ACTION_LOGON = "logon";
	public static String ACTION_LOGOUT = "logout";
	public static String ACTION_REG = "reg";
	public static final String ACTION_UPLOAD_LOG = "addPinganResultInfo";
	/** 下线广播 */
	public static final String MSG_OFFLINE = "com.welvitor.wifi.message.offline";
	/** CheckOnlineService检测在线的间隔与单次超时(毫秒) */
	public static long CHECK_ONLINE_INTERVAL = 60000;
	public static int CHECK_ONLINE_TIMEOUT = 15000;
}
