/*
 * Request parameters for the bind-status query; set the identifier before sending.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 查询用户是否已绑定（服务 1049998）
 */
public class C2sCheckBind implements Serializable {
	private static final long serialVersionUID = 1L;
	// 用户标识
	private String userIdentifier;

	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}
}
