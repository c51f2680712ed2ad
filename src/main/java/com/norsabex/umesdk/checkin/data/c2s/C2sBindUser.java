/*
 * Request parameters for binding a user, carried as Req params that Business packs as a
 * Serializable.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

/**
 * 绑定用户（服务 1049997）
 */
public class C2sBindUser implements Serializable {
	/**
	 * A fixed version keeps the serialized form independent of the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	// 用户标识
	private String userIdentifier;
	// 用户uid
	private String userToken;

	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
