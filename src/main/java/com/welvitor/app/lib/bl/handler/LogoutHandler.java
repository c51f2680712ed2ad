/*
 * Runs one logout request and reports it to a UI Handler. run posts through doIPO, parses a Resp
 * and does the rest in its finally block. There it substitutes a synthetic "999" reply when
 * parsing failed and broadcasts the offline action on flag "0". It uploads an error record for any
 * other flag except "999" and always finishes through callBack.
 */
package com.welvitor.app.lib.bl.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.welvitor.app.lib.data.AppSettings;
import com.welvitor.app.lib.data.ErrorInfo;
import com.welvitor.app.lib.data.Resp;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.service.CheckOnlineService;
import com.welvitor.app.lib.util.Logger;

public class LogoutHandler extends BaseRequestThread {
	private Handler wsmpHandler;
	private String result;
	private String urlstr;
	private String params;
	private String custcode;
	private ErrorInfo error;
	private int timeout;
	private Context ctx;
	/**
	 * Both are read in run's finally block; intRetFlag remains -1 unless run sets it to 0 or 999.
	 */
	Resp resp = null;
	int intRetFlag = -1;

	public LogoutHandler(AppSettings app, Handler wsmpHandler, Context ctx, String urlstr,
			String params, int timeout, String custcode) {
		super(app, ctx, urlstr);
		this.wsmpHandler = wsmpHandler;
		this.ctx = ctx;
		this.urlstr = urlstr;
		this.params = params;
		this.timeout = timeout;
		this.custcode = custcode;
		this.error = new ErrorInfo();
	}
	
	private void wrapDebugInfo(Resp resp){
		if(WifiConst.isDebug){
			resp.setUrlstr(urlstr);
			resp.setParams(params);
			resp.setResult(result);
		}
	}

	@Override
	public void run() {
		// Error action 2 tags any transport failure that doIPO reports from this request.
		result = doIPO(urlstr, params, timeout, custcode, 2, error);
		String retFlag="999";
		String reason = "\u8bbf\u95ee\u5e73\u53f0\u8d85\u65f6!";
		try {
			resp = JSON.parseObject(result, Resp.class);
			if(WifiConst.isDebug){
				System.out.println("" + resp.toString());
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} finally {
			// 解析失败或无返回时按超时处理
			if (resp == null) {
				resp = new Resp();
				resp.getHead().setRetflag(retFlag);
				resp.getHead().setReason(reason);
				intRetFlag = 999;
				wrapDebugInfo(resp);
			}
			retFlag = resp.getHead().getRetflag();
			if ("0".equals(retFlag)) {
				sendLogoutMsg();
				intRetFlag = 0;
			} else if(!"999".equals(retFlag)){
				final ErrorInfo err = ErrorHelper.createError(2,
						retFlag, resp.getHead().getReason(), custcode);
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
			callBack(resp, intRetFlag, wsmpHandler);
		}
		
	}

	//发送注销广播
	private void sendLogoutMsg() {
		Logger.i(this, "============> .sendMsg");
		Intent intent = new Intent();
		intent.setAction("com.welvitor.wifi.message.offline");
		this.ctx.sendBroadcast(intent);
	}

	//停止CheckOnlineService
	public void stopCheckOnline() {
		try {
			boolean isRunnign = isServiceRunning(this.ctx, CheckOnlineService.selfFullName);
			if (isRunnign) {
				Intent i = new Intent(this.ctx, CheckOnlineService.class);
				this.ctx.stopService(i);
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
	}

}
