/*
 * Runs one service call. The request parameters go into a Bundle under "rparams" and ConcreteNet
 * sends them. The reply arrives on a Handler bound to the calling thread's looper, or to the main
 * looper when the caller has none. deliver then parses the reply and posts the outcome to the
 * caller's handler.
 */
package com.norsabex.umesdk.busz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.network.ConcreteNet;

import java.io.Serializable;

/**
 * 接口业务处理：经 ConcreteNet 发出请求，把返回的 json 解析成 Resp 指定的类， 再交给 Handler：what 1
 * 带 "requestid" 和 "data"，失败时 what 2 只带 "requestid"
 */
public class Business {

	/**
	 * One Gson shared by every instance.
	 */
	private static Gson gson = new GsonBuilder().create();
	private Context context;

	public Business(Context context) {
		this.context = context;
	}

	/**
	 * 执行接口业务，结果交给 Resp 的 Handler
	 */
	public void doBusiness(Req req, Resp resp, Activity activity) {
		doBusiness(req, resp, activity, resp.getHandler());
	}

	/**
	 * 执行接口业务，结果交给指定的 Handler
	 */
	public void doBusiness(Req req, final Resp resp, Activity activity,
			final Handler handler) {
		Bundle data = new Bundle();
		// params must be Serializable or this cast throws ClassCastException.
		data.putSerializable("rparams", (Serializable) req.getParams());
		Looper looper = Looper.myLooper();
		// A caller thread without a looper still gets its reply, on the main thread.
		Handler netHandler = new Handler(looper != null ? looper : Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				deliver(msg, resp, handler);
			}
		};
		// 项目ID 即 app_id
		ConcreteNet net = new ConcreteNet(req.getApiName(), Global.get_id(),
				req.getMode(), req.getServiceId(), req.getAppKey());
		net.request(data, netHandler, resp.getRequestId());
	}

	private void deliver(Message msg, Resp resp,
			Handler handler) {
		Object bean = null;
		// Only what 1 from the network counts as a possible success; every other code ends as what
		// 2.
		if (msg.what == 1) {
			String json = msg.getData().getString("response_data");
			try {
				// A missing body, an unknown class name or bad JSON leaves bean null and so
				// reports failure.
				if (json != null)
					bean = gson.fromJson(json, Class.forName(resp.getClassName()));
			} catch (Exception e) {
				Log.e("Business", e.toString());
			}
		}
		Bundle b = new Bundle();
		b.putInt("requestid", resp.getRequestId());
		Message result = handler.obtainMessage();
		if (bean != null) {
			result.what = 1;
			// The parsed class must be Serializable for this cast.
			b.putSerializable("data", (Serializable) bean);
		} else {
			// 网络不通、请求失败、解密或解析失败；提示由各界面的 Handler 给出
			result.what = 2;
			// failMessage is only logged; the handler receives no text and shows its own prompt.
			Log.e("Business", resp.getFailMessage() + " (" + msg.what + ")");
		}
		result.setData(b);
		handler.sendMessage(result);
	}
}
