/*
 * Captcha reply: a result code, whether a picture code is needed, its message and image bytes, and
 * a session ID.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 值机图形验证码
 */
public class S2cCkiAuthcodeForPa implements Serializable {
	private static final long serialVersionUID = 1L;
	// 0 为成功
	private int resultCode;
	// 1 为需要验证码
	private int isNeedAuthCode;
	private String authCodeMsg;
	// 图片数据
	private byte[] authCodeImg;
	private String sessionId;

	public int getResultCode() {
		return resultCode;
	}

	public int getIsNeedAuthCode() {
		return isNeedAuthCode;
	}

	public String getAuthCodeMsg() {
		return authCodeMsg;
	}

	public byte[] getAuthCodeImg() {
		return authCodeImg;
	}

	public String getSessionId() {
		return sessionId;
	}
}
