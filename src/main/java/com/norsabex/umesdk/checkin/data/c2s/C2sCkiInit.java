/*
 * Request parameters for check-in initialisation, carrying only the app ID.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 值机初始化（服务 1049999）
 */
public class C2sCkiInit implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appid;

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
