/*
 * Carries nothing but a creation time.
 */
package com.welvitor.app.lib.data;

import java.util.Date;

/**
 * 取日志信息
 */
public class FetchLogInfo {
	public Date createAt;
}
