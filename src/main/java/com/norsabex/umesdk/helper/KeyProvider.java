/*
 * Recomputes the key through Tools.getKey on every call and stores it in Global.key.
 */
package com.norsabex.umesdk.helper;

/**
 * 报文加解密所用的密钥
 */
public final class KeyProvider {

	/**
	 * 由当前的 app_id 和 app_key 生成密钥，并记在 Global.key 中
	 */
	public static String getKey() {
		Global.key = Tools.getKey(Global.context);
		return Global.key;
	}
}
