/*
 * One stored failure; WifiService.sendErrors copies errorAction, errorCode, reason, custCode and
 * createAt into an upload request.
 */
package com.welvitor.app.lib.data;

import java.util.Date;

/**
 * 错误信息：本地保存并上传到平台的一条错误日志
 */
public class ErrorInfo {
	/** 1 认证，2 注销，3 注册 */
	public int errorAction;
	public String errorCode;
	public String reason;
	public Date createAt;
	public String custCode;
	public String osType;
	public String sdkVersion;
}
