/*
 * Turns an encrypted reply into JSON text: the input is Base64-decoded, then AES-decrypted with a
 * key that KeyProvider builds fresh for each call, and the result goes into a Bundle.
 */
package com.norsabex.umesdk.network;

import android.os.Bundle;
import android.util.Log;

import com.norsabex.umesdk.helper.Base642;
import com.norsabex.umesdk.helper.KeyPadder;
import com.norsabex.umesdk.helper.KeyProvider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务端返回的报文：Base64 解码后用请求时的密钥做 AES 解密
 */
final class ResponseDecrypter {

	/**
	 * @return "response_data" 中是解密后的 json 串，解密失败时不含该项
	 */
	Bundle decrypt(String data, String appKey) {
		Bundle bundle = new Bundle();
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(KeyPadder.padKey(KeyProvider.getKey()), "AES"));
			bundle.putString("response_data",
					new String(cipher.doFinal(Base642.decode(data)), "UTF-8"));
		} catch (Exception e) {
			Log.e("ResponseDecrypter", e.toString());
		}
		return bundle;
	}
}
