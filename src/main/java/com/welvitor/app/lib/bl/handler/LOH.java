package com.welvitor.app.lib.bl.handler;

import android.content.Context;
import android.os.Handler;

import com.welvitor.app.lib.data.AppSettings;

/**
 * 注销线程(LogoutHandler)
 */
public class LOH extends LogoutHandler {
	public LOH(AppSettings app, Handler wsmpHandler, Context ctx, String urlstr,
			String params, int timeout, String custcode) {
		super(app, wsmpHandler, ctx, urlstr, params, timeout, custcode);
	}
}
