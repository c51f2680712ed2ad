/*
 * A checked exception that carries only a message.
 */
package com.welvitor.app.lib.util;

/**
 * WIFI不可用
 */
public class WifiException extends Exception {
	private static final long serialVersionUID = 1L;

	public WifiException(String msg) {
		super(msg);
	}
}
