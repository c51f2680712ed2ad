/*
 * Reads and writes one private preferences file, choosing the typed getter or setter from the
 * runtime type of the value or default.
 */
package com.welvitor.app.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按值的类型读写SharedPreferences
 */
public class SettingHelper {
	private static final String PREFS_NAME = "welvitor_wifi";

	private SettingHelper() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Anything other than Boolean, Integer or Long is stored through toString, so a Float comes
	 * back only as a String; a null value stores null.
	 */
	public static void setEditor(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes synchronously and blocks the caller until the write is done.
		editor.commit();
	}

	@SuppressWarnings("unchecked")
	public static <T> T getSharedPreferences(Context context, String key, T defValue) {
		SharedPreferences sp = prefs(context);
		Object value;
		if (defValue instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			value = sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			value = sp.getLong(key, (Long) defValue);
		} else {
			value = sp.getString(key, (String) defValue);
		}
		return (T) value;
	}
}
