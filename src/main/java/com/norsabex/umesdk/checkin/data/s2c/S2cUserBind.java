/*
 * User binding reply: an error code, a session ID, and two flags, one for a binding made by this
 * call and one for a binding that already exists.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 用户绑定查询和绑定的结果
 */
public class S2cUserBind implements Serializable {
	private static final long serialVersionUID = 1L;
	// 0 为成功
	private int errCode;
	private String sessionId;
	// 本次绑定成功
	private boolean bindingSuccess;
	// 已绑定
	private boolean bound;

	public int getErrCode() {
		return errCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public boolean isBindingSuccess() {
		return bindingSuccess;
	}

	public boolean isBound() {
		return bound;
	}
}
