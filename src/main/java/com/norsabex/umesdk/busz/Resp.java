/*
 * Holds where one call's result goes; Business copies the request ID into every result and parses
 * the reply into className.
 */
package com.norsabex.umesdk.busz;

import android.os.Handler;

/**
 * 请求结果的去向：请求ID、失败提示、返回报文对应的 s2c 类名和接收结果的 Handler
 */
public class Resp {
	// 请求ID，结果中以 "requestid" 带回
	private int requestId;
	// 请求失败时的提示
	private String failMessage;
	// 返回报文解析成的类（全名）
	private String className;
	/**
	 * Used only by the three-argument doBusiness; the four-argument form sends to its own handler
	 * argument instead.
	 */
	private Handler handler;

	public Resp(int requestId, String failMessage, String className,
			Handler handler) {
		this.requestId = requestId;
		this.failMessage = failMessage;
		this.className = className;
		this.handler = handler;
	}

	public int getRequestId() {
		return requestId;
	}

	public String getFailMessage() {
		return failMessage;
	}

	public String getClassName() {
		return className;
	}

	public Handler getHandler() {
		return handler;
	}
}
