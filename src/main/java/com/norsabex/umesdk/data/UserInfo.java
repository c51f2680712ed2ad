/*
 * Holds the current user's real name as a single string, read and written with no checks.
 */
package com.norsabex.umesdk.data;

import java.io.Serializable;

/**
 * 当前用户信息
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 真实姓名
	private String prealname;

	public String getPrealname() {
		return prealname;
	}

	public void setPrealname(String prealname) {
		this.prealname = prealname;
	}
}
