/*
 * Keeps process-wide settings in public static fields that other classes read and write directly.
 * None of them is final, so any code can repoint a server address or change the session, and every
 * reader sees the change at once.
 */
package com.valreren.psp.bean;

/**
 * Server addresses and the session of the logged-in user.
 *
 * The addresses are plain settings, not compile-time constants: a run points them at its own server
 * before the first request. By default they name this machine.
 */
public class Constants {

	/** The HTTPS endpoint every PSP request (NetTask, the pages' httpPost) is posted to. */
	public static String SERVER_URL = "https://127.0.0.1:8443/PSPServer/service";

	/** Host of the PSP server's web content, without a trailing slash. */
	public static String URL = "https://127.0.0.1:8443";

	/** Payment page of an order; "%%" stands for the order number. */
	public static String PAY_URL = "https://127.0.0.1:8443/PSPServer/pay/order.html?odn=%%";

	/** Page the payment returns to; once it has loaded with trade_status=TRADE_SUCCESS the order is reported paid. */
	public static String PAY_RETURN_URL = "https://127.0.0.1:8443/init/VeReturnOnlinePay.shtml";

	/** The app's identity at the check-in SDK (extras app_id and app_key). */
	public static String appid = "psp10001";
	/**
	 * Sent with appid to the check-in SDK; like the other settings, it can be replaced before use.
	 */
	public static String appkey = "v8q4q4f8r3j0y9d1";

	/** The Wi-Fi portal platform (WSMP) endpoint, the airport Wi-Fi's SSID and the app's VNO code, given to WifiInterface.initEnv at start. */
	public static String WIFI_URL = "http://127.0.0.1:8080/wsmp/api";
	public static String WIFI_SSID = "PSP-WIFI";
	public static String WIFI_VNO = "PSP";

	/** Set by a successful login (LoginProtocol): nickname, user id (CID), real name, ID number, phone. */
	public static String NN;
	/**
	 * These five start null and are plain static fields, so they hold nothing until a login sets
	 * them and are lost when the process ends.
	 */
	public static String UUID;
	public static String RN;
	public static String IDN;
	public static String TEL;
}
