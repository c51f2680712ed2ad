/*
 * Small device helpers: whether a network is up, a mobile-number pattern check, and a device id.
 * The id falls back from the IMEI to ANDROID_ID to a random id stored in the prefs.
 */
package com.valreren.psp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Network state, phone number check and the device id.
 */
public class PhoneTools {

	/**
	 * True when a network connection is up.
	 */
	public static boolean isConnectNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service counts as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A mainland mobile number: 11 digits starting 13 to 19.
	 */
	public static boolean isMobileNum(String mobiles) {
		// The anchored pattern needs exactly 11 digits, the first 1 and the second 3 to 9; null
		// gives false rather than throwing.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * The IMEI where the system still gives it (before Android 10, with READ_PHONE_STATE); else the
	 * ANDROID_ID; else an id made once and kept in the prefs "PHONE". Never throws.
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String id = null;
		// From Android 10 ordinary apps are not given the device id, so the call is skipped there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					id = tm.getDeviceId();
				}
			} catch (RuntimeException e) {
				// No permission: fall through to the other ids.
			}
		}
		if (id == null || id.length() == 0) {
			// An empty result from any step moves on to the next source.
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (id == null || id.length() == 0) {
			SharedPreferences sp = context.getSharedPreferences("PHONE", Context.MODE_PRIVATE);
			id = sp.getString("DEVICE_ID", null);
			if (id == null) {
				// 32 hex characters. commit writes synchronously, so later calls read the same id
				// back from the prefs.
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("DEVICE_ID", id).commit();
			}
		}
		return id;
	}
}
