// Stands in for the asynchronous HTTP client that the check-in SDK calls under the obfuscated name
// com.a.a.a.b: it hands the POST (HTTP or HTTPS) to Apache httpclient 4.5 on a worker thread and
// answers on the caller's looper.
package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class b {

	/**
	 * TLS from the default SSLContext (the platform's trusted certificates), with the HTTPS host
	 * name check. httpclient's own SSLConnectionSocketFactory cannot load beside Android's
	 * org.apache.http.conn.ssl classes.
	 */
	private static final LayeredConnectionSocketFactory TLS = new LayeredConnectionSocketFactory() {
		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
				InetSocketAddress local, HttpContext context) throws IOException {
			if (local != null)
				socket.bind(local);
			socket.connect(remote, timeout);
			return createLayeredSocket(socket, host.getHostName(), remote.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket,
					target, port, true);
			SSLParameters params = ssl.getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			ssl.startHandshake();
			return ssl;
		}
	};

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
				try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(
						new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory())
								.register("https", TLS).build())).build()) {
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
