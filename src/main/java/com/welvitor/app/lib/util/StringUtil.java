/*
 * isNotEmpty is false for null and "", and true for any other string, including whitespace.
 */
package com.welvitor.app.lib.util;

public class StringUtil {
	private StringUtil() {
	}

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
