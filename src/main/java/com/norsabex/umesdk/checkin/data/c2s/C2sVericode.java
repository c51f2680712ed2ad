/*
 * Request body asking for an SMS code; it carries only the mobile number, which can be written but
 * never read back.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 发送短信验证码（服务 200230）
 */
public class C2sVericode implements Serializable {
	private static final long serialVersionUID = 1L;
	// 手机号
	private String rmob;

	public void setRmob(String rmob) {
		this.rmob = rmob;
	}
}
