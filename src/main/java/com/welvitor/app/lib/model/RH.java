package com.welvitor.app.lib.model;

/**
 * 请求消息头(RequestHead)，注销时另带desKey
 */
public class RH extends RequestHead {
	public String desKey;
}
