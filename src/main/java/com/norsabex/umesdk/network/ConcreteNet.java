/*
 * Builds one API call and starts it. buildRequestBundle wraps the caller's rparams in a
 * C2sBodyWrap with the API name, project id, service id and a GMT time string. request then either
 * reports an error straight to the caller's Handler or passes the bundle to a NetRunnable. Results
 * come back through the same Handler, which NetRunnable reads from this object, and parseResponse
 * decrypts the reply with the app key. The handler, request id and cancelled flag belong to the
 * instance, so a second request on one instance replaces those of the first.
 */
package com.norsabex.umesdk.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.umesdk.data.C2sBodyWrap;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.helper.NorsabexSdk;

import java.util.concurrent.Semaphore;

/**
 * 网络请求接口
 */
public final class ConcreteNet {

	public static int timeout = 60000;
	/**
	 * One fair permit shared by all instances; NetRunnable holds it around each final send, so
	 * sends from different requests never interleave.
	 */
	final static Semaphore semaphore = new Semaphore(1, true);
	// 客户端对象
	static com.a.a.a.b httpClient = new com.a.a.a.b();
	// 调试标识
	boolean debug = false;
	// 请求ID
	int requestId = -1;
	// 消息处理Handler实例
	Handler handler = null;
	// 请求是否取消
	boolean cancelled = false;
	// 数据封装对象
	private static Gson gson = new GsonBuilder().create();
	// 请求接口
	private NetRunnable netRunnable = null;
	// 系统当前时间点
	private String sysDateGmt = Tools.getSysDateYyyymmddssGMT();
	// 密钥
	private String appKey = "";
	// 接口函数名
	private String apiName = "";
	// 项目ID
	private String projectId = "";
	// 服务ID
	private String serviceId = "";
	// 应用类型
	private int mode = 1;

	/**
	 * Init ConcreteNet
	 * 
	 * @param apiName
	 *            接口名称
	 * @param projectId
	 *            项目代码
	 * @param mode
	 *            应用类型
	 * @param serviceId
	 *            服务id
	 * @param appKey
	 *            服务的密钥
	 */
	public ConcreteNet(String apiName, String projectId, int mode,
			String serviceId, String appKey) {
		super();
		this.apiName = apiName;
		this.projectId = projectId;
		this.mode = mode;
		this.serviceId = serviceId;
		this.appKey = appKey;
	}

	/**
	 * 组装请求数据
	 */
	private Bundle buildRequestBundle(Bundle params) {
		Bundle requestBundle = new Bundle();
		C2sBodyWrap body = new C2sBodyWrap();
		try {
			// The body is logged before init and the setters run, so the debug log shows only the
			// rparams part.
			if (params.get("rparams") != null) {
				body.setRparams(params.get("rparams"));
				String jsonStr = gson.toJson(body);
				if (NorsabexSdk.debug)
					Log.d("ConcreteNet_request", jsonStr);
			}
			body.init();
			body.setRname(apiName);
			body.setRpid(projectId);
			body.setRsid(serviceId);
			// rkey holds the time string taken when this object was built, so every request from
			// one instance carries the same value.
			body.setRkey(sysDateGmt);

			String b = gson.toJson(body);

			String url = Global.base_url + apiName;
			requestBundle.putString("request_url", url);
			requestBundle.putString("json_parameter", b);
			// 1 marks a usable bundle; 7, set on any exception, makes request send what 7 to the
			// handler with no request id and stop.
			requestBundle.putInt("response", 1);
		} catch (Exception e) {
			Log.e("setRequestParameter", e.toString());
			requestBundle.putInt("response", 7);
		}
		return requestBundle;
	}

	/**
	 * 解析服务端返回的结果，并组装到bundle中
	 * 
	 * @param data
	 *            返回的数据
	 * @return Bundle 解析后的数据
	 */
	protected Bundle parseResponse(String data) {
		ResponseDecrypter responseDecrypter = new ResponseDecrypter();
		// Delegates to a new ResponseDecrypter with the app key given at construction.
		return responseDecrypter.decrypt(data, appKey);
	}

	/**
	 * 接口业务处理函数实体(异步调用)
	 * 
	 * @param data
	 *            请求参数
	 * @param handler
	 *            消息处理Handler实例
	 * @param requestID
	 *            请求标识符（由调用者根据自己业务自定义）
	 */
	public void request(Bundle data, Handler handler, int requestID) {
		this.handler = handler;
		this.requestId = requestID;
		this.cancelled = false;

		Bundle requestBundle = buildRequestBundle(data);
		if (requestBundle.getInt("response") == 7) {
			Message message = handler.obtainMessage();
			message.what = requestBundle.getInt("response");
			handler.sendMessage(message);
			return;
		}

		// A status of 2 from Tools.checkNetStatus stops the call and sends what 2 with the request
		// id; no NetRunnable is created.
		if (Tools.checkNetStatus() == 2) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			Bundle b = new Bundle();
			b.putInt("requestid", requestID);
			msg.setData(b);
			handler.sendMessage(msg);
		} else {
			// request_type 1 makes NetRunnable pass the reply through parseResponse instead of
			// returning it raw.
			requestBundle.putInt("request_type", 1);

			requestBundle.putInt("requestid", requestID);

			netRunnable = new NetRunnable(this, requestBundle);
			netRunnable.execute(); // 执行业务处理
		}
	}
}
