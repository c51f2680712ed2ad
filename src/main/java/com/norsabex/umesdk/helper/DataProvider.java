/*
 * Hashes parameters into key strings: getMessage2 joins them with "&" and returns lowercase hex
 * SHA-256, and getMessage keeps only its first 16 characters.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;

import java.security.MessageDigest;

/**
 * 由 app_id 和 app_key 生成报文密钥
 */
public class DataProvider {

	/**
	 * 报文密钥：参数依次以 "&" 相连后取 SHA-256 十六进制串的前 16 位（KeyPadder 只接受 16 位以内）
	 */
	public String getMessage(Context context, String[] params) {
		return getMessage2(context, params).substring(0, 16);
	}

	/**
	 * 参数依次以 "&" 相连后的 SHA-256 十六进制串（64 位）
	 */
	public String getMessage2(Context context, String[] params) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			// The separator goes between elements only, so {"a","b"} hashes "a&b".
			if (i > 0)
				joined.append('&');
			joined.append(params[i]);
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(
					joined.toString().getBytes("UTF-8"))) {
				// Masking with 0xff and %02x gives two digits per byte, so the 32-byte digest
				// gives 64 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
