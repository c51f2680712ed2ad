/*
 * Reply with the page for cancelling check-in; pwPageUrl arrives URL-encoded and has to be decoded
 * before it is loaded.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 取消值机页面地址
 */
public class S2cCancelCkiUrl implements Serializable {
	private static final long serialVersionUID = 1L;
	// 0 为成功
	private int errCode;
	// URL 编码后的地址
	private String pwPageUrl;
	private String errMsg;

	public int getErrCode() {
		return errCode;
	}

	public String getPwPageUrl() {
		return pwPageUrl;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
