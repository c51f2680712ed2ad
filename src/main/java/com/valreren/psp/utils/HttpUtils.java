/*
 * Sends one POST with a UTF-8 body over HttpURLConnection and returns the reply decoded as UTF-8,
 * failing at once when no network is up.
 */
package com.valreren.psp.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST to the PSP server, as NetTask sends it, for the pages' httpPost.
 */
public class HttpUtils {

	/**
	 * Used for both the connect and the read timeout, in milliseconds: 20 seconds each.
	 */
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * Posts the body as UTF-8 and returns the reply text. No network, or a status other than 200,
	 * throws IOException. HTTPS uses the platform's trusted certificates.
	 */
	public static String httpsConnect(String path, String body, Context context) throws Exception {
		if (!PhoneTools.isConnectNet(context)) {
			throw new IOException("no network");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			// Output must be enabled before getOutputStream. The body is fully written and closed
			// before getResponseCode sends the request and waits for the status.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream is = conn.getInputStream();
			// All bytes are gathered before decoding, so a multi-byte character split across two
			// 1024-byte reads still decodes correctly.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			is.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			// Runs on return and on every throw, including the failed status check.
			conn.disconnect();
		}
	}
}
