/*
 * Runs one registration request and reports it to a UI Handler through callBack. run posts through
 * doIPO with error action 3 and an empty customer code, then parses a Resp. It maps the result to
 * what 999 for no parsed reply, 0 for flag "0", or -1 for any other flag, which is also uploaded
 * as an error record.
 */
package com.welvitor.app.lib.bl.handler;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.welvitor.app.lib.data.AppSettings;
import com.welvitor.app.lib.data.ErrorInfo;
import com.welvitor.app.lib.data.Resp;
import com.welvitor.app.lib.inter.WifiConst;

public class RegHandler extends BaseRequestThread {
	private Handler wsmpHandler;
	private String result;
	private String urlstr;
	private String params;
	private ErrorInfo error;
	private String cust_code;
	private int timeout;
	/**
	 * ctx is static here, so constructing another RegHandler replaces it for every instance.
	 */
	private static Context ctx;

	public RegHandler(AppSettings app, Handler wsmpHandler, String urlstr,
			String params, String phone, Context ctx, int timeout) {
		super(app, ctx, urlstr);
		this.wsmpHandler = wsmpHandler;
		this.urlstr = urlstr;
		this.params = params;
		this.cust_code = phone;
		this.timeout = timeout;
		RegHandler.ctx = ctx;
		this.error = new ErrorInfo();
	}
	
	Resp resp = null;
	
	private void wrapDebugInfo(Resp resp){
		if(WifiConst.isDebug){
			resp.setUrlstr(urlstr);
			resp.setParams(params);
			resp.setResult(result);
		}
	}

	@Override
	public void run() {
		result = doIPO(urlstr, params, timeout, "", 3, error);
		String retflag = "999";
		String reason= "\u8bbf\u95ee\u5e73\u53f0\u8d85\u65f6!";
		int intRetFlag = -1;
		try {
			resp = JSON.parseObject(result, Resp.class);
			if(WifiConst.isDebug){
				System.out.println("" + resp.toString());
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} 
		// The synthetic reply gets debug details attached; a successful reply does not.
		if (resp == null) {
			resp = new Resp();
			resp.getHead().setRetflag(retflag);
			resp.getHead().setReason(reason);
			intRetFlag = 999;
			wrapDebugInfo(resp);
		} else if ("0".equals(resp.getHead().getRetflag())) {
			intRetFlag = 0;
		} else {
			wrapDebugInfo(resp);
			// The uploaded record uses action 1, not the 3 passed to doIPO, and uses the phone
			// passed to the constructor as its customer code.
			final ErrorInfo err = ErrorHelper.createError(1,
					resp.getHead().getRetflag(), resp.getHead().getReason(), cust_code);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String retFlag = uploadLog(err, 5000);
					if(!"0".equals(retFlag)){
						ErrorHelper.addPlatBackErrorCode(err);
					}	
				}
			}).start();
		}
		resp.setReason(resp.getHead().getReason());
		callBack(resp, intRetFlag, wsmpHandler);
	}

}
