/*
 * Request body for the check-in call, holding a session ID and one message per passenger; it has
 * only setters, so its fields leave the object only through serialization or reflection.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 办理值机（服务 300005），每位乘客一条消息
 */
public class C2sPaCheckIns implements Serializable {
	private static final long serialVersionUID = 1L;
	private C2sPaCheckInMessage[] paCheckInMessages;
	private String sessionId;

	public void setPaCheckInMessages(C2sPaCheckInMessage[] paCheckInMessages) {
		this.paCheckInMessages = paCheckInMessages;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
