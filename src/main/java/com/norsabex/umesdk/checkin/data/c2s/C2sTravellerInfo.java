/*
 * Request body for looking up check-in trips, made of four strings set one by one; with no
 * getters, they are read only through serialization or reflection.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 按证件号、手机号和短信验证码查询可值机行程（服务 300002）
 */
public class C2sTravellerInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 证件类型代码，如 NI、TK、PP
	private String certType;
	private String certNo;
	private String mobile;
	private String verifyCode;

	public void setCertType(String certType) {
		this.certType = certType;
	}

	/**
	 * No format check happens here; each value is stored exactly as given.
	 */
	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
