/*
 * Wraps the push service's registration id and PhoneTools' device id. It remembers the application
 * context from either call, so getJpushId can later be used without a context.
 */
package com.valreren.psp.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.valreren.psp.utils.PhoneTools;

/**
 * Push helpers: the push registration id of this install, the device id and an empty-text test.
 */
public class ValrerenUtil {

	/** Kept from the first caller that hands a context, for getJpushId. */
	private static Context appContext;

	/**
	 * The registration id, for callers without a context. Empty until a context has been seen
	 * (getRegistrationID or getImei), as it is before the push service has registered.
	 */
	public static String getJpushId() {
		Context ctx = appContext;
		return ctx == null ? "" : JPushInterface.getRegistrationID(ctx);
	}

	public static String getRegistrationID(Context context) {
		// The application context is stored rather than the caller's, so a passed activity is not
		// held by the static field.
		appContext = context.getApplicationContext();
		return JPushInterface.getRegistrationID(context);
	}

	/**
	 * The device id, or the given fallback when there is none.
	 */
	public static String getImei(Context context, String imei) {
		appContext = context.getApplicationContext();
		String id = PhoneTools.getIMEI(context);
		// isEmpty treats a blank id as missing too, so whitespace also yields the fallback.
		return isEmpty(id) ? imei : id;
	}

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
