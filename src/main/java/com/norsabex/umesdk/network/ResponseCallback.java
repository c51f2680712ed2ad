/*
 * Adapts the g base class's callbacks to NetRunnable.processResult: a forwards its string with
 * code 1 and b with code 4, each with the URL and request id captured when NetRunnable created it.
 */
package com.norsabex.umesdk.network;

import android.util.Log;

import com.a.a.a.g;

/**
 * 请求网络结果的回调类
 * 
 */

final class ResponseCallback extends g {

	private final String requestUrl;
	private final int requestId;
	final NetRunnable owner;

	ResponseCallback(NetRunnable owner, String uri, int requestId) {
		this.owner = owner;
		this.requestUrl = uri;
		this.requestId = requestId;
	}

	// 请求成功
	@Override
	public void a(String response) {
		if (owner.client.debug)
			Log.e("lisi", response);

		this.owner.processResult(1, response, this.requestUrl,
				this.requestId);
	}

	// 请求失败
	@Override
	public void b(final String rtnStr) {
		this.owner.processResult(4, rtnStr, this.requestUrl,
				this.requestId);
	}

}
