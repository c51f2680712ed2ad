/*
 * WifiService.head sets only action and vnoCode, so desKey stays null there.
 */
package com.welvitor.app.lib.model;

/**
 * 请求消息头，注销时另带desKey
 */
public class RequestHead {
	public String action;
	public String vnoCode;
	public String desKey;
}
