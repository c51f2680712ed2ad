/*
 * Filled by WifiService.sendErrors and turned into the "body" object by WsmpApi.uploadLog; every
 * field is text.
 */
package com.welvitor.app.lib.model;

/**
 * 上传日志消息体
 */
public class LogBody {
	public String custCode;
	public String opType;
	public String resultCode;
	public String resultInfo;
	public String wlanacname;
	public String wlanapmac;
	public String mac;
	public String req_date;
}
