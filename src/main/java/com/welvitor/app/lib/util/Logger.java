/*
 * Writes info logs only while setDebug has turned debug on; it starts off.
 */
package com.welvitor.app.lib.util;

import android.util.Log;

/**
 * 受调试开关控制的日志输出
 */
public class Logger {
	private static boolean debug = false;

	public static void setDebug(boolean mode) {
		debug = mode;
	}

	/**
	 * @param tag 字符串标签，或以其类名为标签的对象
	 * @param msg 日志内容
	 */
	public static void i(Object tag, String msg) {
		if (debug) {
			// A non-String tag is replaced by its simple class name; a null tag throws
			// NullPointerException.
			Log.i(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), msg);
		}
	}
}
