/*
 * Reply to the SMS code request; its single result field has no setter, so only deserialization or
 * reflection fills it.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

/**
 * 短信验证码发送结果
 */
public class AccountResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	// 0 为已发送
	private int result;

	public int getResult() {
		return result;
	}
}
