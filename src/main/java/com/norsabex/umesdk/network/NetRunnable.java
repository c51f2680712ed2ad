/*
 * Encrypts the JSON body built by ConcreteNet and hands it to the shared httpClient along with a
 * ResponseCallback. Whatever comes back is turned into one Message for the owner's Handler.
 * execute runs first; processResult is reached from ResponseCallback or from execute's catch, and
 * reads handler, requestId and cancelled from the owner at that moment. Every send except the
 * early cancel path happens while holding ConcreteNet.semaphore.
 */
package com.norsabex.umesdk.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.norsabex.umesdk.helper.Base642;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.KeyPadder;
import com.norsabex.umesdk.helper.KeyProvider;
import com.norsabex.umesdk.helper.NorsabexSdk;

import java.io.ByteArrayInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.entity.InputStreamEntity;

/**
 * 执行网络请求并处理返回结果
 */
final class NetRunnable {

	// 接口实务执行类对象实例
	final ConcreteNet client;
	// 请求参数
	private Bundle requestParams = null;
	// 请求是否已返回结果
	private boolean finished = false;
	// 上下文对象实例
	private Context context = null;

	/**
	 * 构造函数
	 * 
	 * @param client
	 *            接口处理业务实例
	 * @param params
	 *            接口处理的请求参数
	 */
	public NetRunnable(final ConcreteNet client, Bundle params) {
		this.client = client;
		this.requestParams = null;
		this.context = null;
		this.finished = false;

		this.requestParams = params;
	}

	/**
	 * 执行业务处理
	 */
	public void execute() {
		// A null bundle only logs, and the handler then gets no message.
		if (requestParams == null) {
			Log.e("ConcreteNet.NetRunable", "the parameter is null");
			return;
		}

		if (client.debug)
			Log.d("ConcreteNet", "__" + requestParams.toString());

		String urlString = requestParams.getString("request_url");
		int requestId = requestParams.getInt("requestid");

		try {
			// If either the JSON or the URL is missing, nothing is sent and no message is posted.
			if (requestParams.getString("json_parameter") != null
					&& urlString != null) {
				// 取得需要加密的json报文
				String jsonStr = requestParams
						.getString("json_parameter");

				String key = KeyProvider.getKey();
				// AES in ECB mode with PKCS5 padding, keyed by KeyProvider's key after
				// KeyPadder.padKey; the ciphertext is encoded with Base642 before sending.
				Cipher cipher = Cipher
						.getInstance("AES/ECB/PKCS5Padding");

				// 报文加密
				byte[] raw = KeyPadder.padKey(key);
				String encryptStr;

				if (raw == null) {
					encryptStr = null;
				} else {
					SecretKeySpec skeySpec = new SecretKeySpec(raw,
							"AES");
					cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
					encryptStr = Base642.encode(cipher.doFinal(jsonStr
							.getBytes("UTF-8")));
				}

				byte[] b = encryptStr.getBytes("UTF-8");
				// 构建请求实体对象
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				// Length -1 marks the entity size as unknown, and chunked transfer is turned on to
				// match.
				InputStreamEntity ie = new InputStreamEntity(bais, -1);
				ie.setChunked(true);
				// 地址中标明报文已加密
				urlString = urlString + "?encrypt=1";
				if (client.debug)
					Log.e("lisi", urlString);
				// Takes the application context of the activity last stored in Global.context, so
				// AbstractActivity.onCreate or another setter must have run before execute.
				context = Global.context.getApplicationContext();
				// 路径，请求实体，文件类型，回调句柄
				ConcreteNet.httpClient.a(context, urlString, ie,
						"binary/octet-stream", new ResponseCallback(this,
								urlString, requestId));
			}

		} catch (Exception e) {
			Log.e("ConcreteNet.error", e.toString());
			// Any exception becomes code 5 with an empty result and URL. Because the result is
			// empty rather than null, it reaches the final branch and is sent as what 5 with an
			// empty response_data.
			processResult(5, "", "", requestId);
		}
	}

	/**
	 * 将返回结果进行处理,并组装返回
	 * 
	 * @param respCode
	 *            返回的类型
	 * @param result
	 *            返回的数据
	 * @param uri
	 *            请求地址
	 * @param requestId
	 *            请求id
	 */
	protected void processResult(int respCode, String result, String uri,
			int requestId) {
		if (client.debug)
			Log.d("ConcreteNet.processNetResult:", "__" + result);

		if (NorsabexSdk.debug) {
			Log.d("ConcreteNet.processNetResult:", "__" + result);
		}

		this.finished = true;
		Message message = client.handler.obtainMessage();
		// A cancelled request gets what 6 at once, with no data and without taking the semaphore.
		if (this.client.cancelled) {
			message.what = 6;
			client.handler.sendMessage(message);
			return;
		} else {
			// A null result always becomes what 5, and its request id is the owner's current one
			// rather than the argument.
			if (result == null) {
				Log.d("ConcreteNet.nethandler", "return data is null");
				message.what = 5;
				Bundle b = new Bundle();
				b.putInt("requestid", client.requestId);
				message.setData(b);
				try {
					// cancelled is checked again under the semaphore, so a cancel that lands after
					// the first check still turns the message into 6; if acquire throws, nothing
					// is sent.
					ConcreteNet.semaphore.acquire();
					if (client.cancelled)
						message.what = 6;
					client.handler.sendMessage(message);
				} catch (Exception e) {
					return;
				} finally {
					ConcreteNet.semaphore.release();
				}
				return;
			}
		}
		if (respCode == 1) {
			// request_type 1, which ConcreteNet.request always sets, sends the reply through
			// parseResponse and adds the URL and id to the decrypted bundle.
			if (requestParams.getInt("request_type") == 1) {
				Bundle jsonReturn = client.parseResponse(result);
				jsonReturn.putString("request_url", uri);
				jsonReturn.putInt("requestid", requestId);
				// 解析并组装返回的数据
				if (client.debug)
					Log.d("ConcreteNet.processNetResult:", "jsonReturn__"
							+ jsonReturn.toString());
				message.what = 1;
				message.setData(jsonReturn);

				try {
					ConcreteNet.semaphore.acquire();
					if (client.cancelled)
						message.what = 6;
					client.handler.sendMessage(message);
				} catch (Exception e) {
					return;
				} finally {
					ConcreteNet.semaphore.release();
				}

			} else {
				// Any other request type passes the raw string back as response_data.
				Bundle b = new Bundle();
				b.putString("response_data", result);
				b.putInt("requestid", requestId);
				b.putString("request_url", uri);
				b.putInt("request_type",
						requestParams.getInt("request_type"));
				message.what = 1;
				message.setData(b);

				try {
					ConcreteNet.semaphore.acquire();
					if (client.cancelled)
						message.what = 6;
					client.handler.sendMessage(message);
				} catch (Exception e) {
					return;
				} finally {
					ConcreteNet.semaphore.release();
				}
			}

		} else {
			// Any other code, such as 4 from ResponseCallback.b or 5 from execute, is sent
			// unchanged as what, with the raw result.
			message.what = respCode;
			Bundle b = new Bundle();
			b.putString("response_data", result);
			b.putInt("requestid", requestId);
			b.putString("request_url", uri);
			b.putInt("request_type",
					requestParams.getInt("request_type"));
			message.setData(b);
			try {
				ConcreteNet.semaphore.acquire();
				if (client.cancelled)
					message.what = 6;
				client.handler.sendMessage(message);
			} catch (Exception e) {
				return;
			} finally {
				ConcreteNet.semaphore.release();
			}

		}
	}
}
