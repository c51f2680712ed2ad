/*
 * Filled by WifiService.body; each WsmpApi request reads only its own subset, and fields left null
 * are dropped from the JSON.
 */
package com.welvitor.app.lib.model;

/**
 * 认证、注销、注册的请求消息体
 */
public class RequestBody {
	public String custCode;
	public String ssid;
	public String mac;
	public String ip;
	public String nasid;
	public String wlanapmac;
	public String pass;
	public String acip;
	public String wlanacname;
	public String wlanacip;
	public String mobilephone;
	public String apmac;
}
