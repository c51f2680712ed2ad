package com.welvitor.app.lib.bl.handler;

import android.content.Context;
import android.os.Handler;

import com.welvitor.app.lib.data.AppSettings;

import java.util.HashMap;

/**
 * 认证线程(LoginHandler)
 */
public class LH extends LoginHandler {
	public LH(AppSettings app, Handler wsmpHandler, String urlstr, String params,
			HashMap<String, String> apParamsMap, String custcode, Context ctx, int timeout) {
		super(app, wsmpHandler, urlstr, params, apParamsMap, custcode, ctx, timeout);
	}
}
