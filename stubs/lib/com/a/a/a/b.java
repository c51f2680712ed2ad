// Stands in for the asynchronous HTTP client that the check-in SDK calls under the obfuscated name
// com.a.a.a.b: it hands the POST to Apache httpclient 4.5 on a worker thread and answers on the
// caller's looper.
package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class b {

	/**
	 * POSTs the entity to url; a 2xx answer goes to handler.a(body), anything else, and an I/O
	 * failure, to handler.b(text).
	 */
	public void a(Context context, final String url, final HttpEntity entity,
			final String contentType, final g handler) {
		Looper looper = Looper.myLooper();
		final Handler caller = new Handler(looper != null ? looper : Looper.getMainLooper());
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				String text;
				// Plain HTTP only: httpclient's TLS socket factory clashes with Android's own
				// org.apache.http classes, and the check-in service is addressed over http.
				try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(
						new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build()) {
					HttpPost post = new HttpPost(url);
					post.setHeader("Content-Type", contentType);
					post.setEntity(entity);
					try (CloseableHttpResponse response = client.execute(post)) {
						int status = response.getStatusLine().getStatusCode();
						text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
						ok = status >= 200 && status < 300;
					}
				} catch (Exception e) {
					text = e.toString();
				}
				final boolean success = ok;
				final String body = text;
				caller.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							handler.a(body);
						} else {
							handler.b(body);
						}
					}
				});
			}
		}, "com.a.a.a.b");
		worker.setDaemon(true);
		worker.start();
	}
}
