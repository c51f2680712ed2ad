package com.welvitor.app.lib.model;

/**
 * 请求消息头
 */
public class RequestHead {
	public String action;
	public String vnoCode;
}
