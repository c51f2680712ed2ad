/*
 * Runs one login request on its own thread and reports the outcome to a UI Handler. run posts
 * through doIPO with error action 1, parses the reply as a LoginResponse and takes one of three
 * paths. With no parsed reply it builds a synthetic flag "999". With flag "0" it broadcasts the
 * logged-in action, saves the customer code and wlanacname, and starts CheckOnlineService if it is
 * not running. Any other flag is uploaded as an error. Every path ends with one Message whose what
 * is 999, 0 or -1.
 */
package com.welvitor.app.lib.bl.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.welvitor.app.lib.data.AppSettings;
import com.welvitor.app.lib.data.ErrorInfo;
import com.welvitor.app.lib.data.LoginResponse;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.service.CheckOnlineService;
import com.welvitor.app.lib.util.DeviceIDUtil;
import com.welvitor.app.lib.util.Logger;
import com.welvitor.app.lib.util.NetUtil;
import com.welvitor.app.lib.util.SettingUtility;

import java.util.HashMap;

public class LoginHandler extends BaseRequestThread {
	private HashMap<String, String> apParamsMap;
	/**
	 * These instance fields shadow the inherited static urlstr and ctx; the constructor sets both
	 * copies by also passing the values to super.
	 */
	private String urlstr;
	private String result;
	private String params;
	private String custcode;
	private Handler wsmpHandler;
	private ErrorInfo error;
	private static AppSettings app;
	private int timeout;
	private Context ctx;

	public LoginHandler(AppSettings app, Handler wsmpHandler, String urlstr,
			String params, HashMap<String, String> apParamsMap, String custcode, Context ctx, int timeout) {
		super(app, ctx, urlstr);
		this.wsmpHandler = wsmpHandler;
		this.urlstr = urlstr;
		this.params = params;
		this.apParamsMap = apParamsMap;
		this.custcode = custcode;
		this.ctx = ctx;
		this.timeout = timeout;
		LoginHandler.app = app;
		this.error = new ErrorInfo();
	}
	
	private void wrapDebugInfo(LoginResponse resp){
		if(WifiConst.isDebug){
			resp.setUrlstr(urlstr);
			resp.setParams(params);
			resp.setResult(result);
		}
	}

	@Override
	public void run() {
		result = doIPO(urlstr, params, timeout, custcode,
				1, error);
		LoginResponse resp = null;
		try {
			resp = JSON.parseObject(result, LoginResponse.class);
			if(WifiConst.isDebug){
				System.out.println("" + resp.toString());
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		int intRetFlag = -1;
		// resp is null when parsing threw, because the exception is swallowed above, or when
		// parsing returned nothing.
		if (resp == null) {
			resp = new LoginResponse();
			resp.getHead().setRetflag("999");
			resp.getHead().setReason(
					"\u8bbf\u95ee\u5e73\u53f0\u8d85\u65f6!");
			intRetFlag = 999;
			wrapDebugInfo(resp);
		} else if ("0".equals(resp.getHead()
				.getRetflag())) {
			//发送登录成功广播
			sendLogonOkMsg();
			SettingUtility.setUserInfo(custcode);
			startCheckOnline();
			SettingUtility.setWlanacname(apParamsMap.get("wlanacname"));//默认保存登陆成功的wlanacname
			intRetFlag = 0;
		} else {
			// 补传错误码
			wrapDebugInfo(resp);
			// The record carries the platform's own retflag and reason, not one of the exception
			// codes from ErrorHelper.addErrorCode.
			final ErrorInfo err = ErrorHelper.createError(1,
					resp.getHead().getRetflag(), resp.getHead().getReason(), this.custcode);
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

		// Follows the same steps as BaseRequestThread.callBack; intRetFlag stays -1 when the
		// platform returned a non-zero flag.
		resp.setReason(resp.getHead().getReason());
		Message msg = wsmpHandler.obtainMessage();
		msg.what = intRetFlag;
		msg.obj = JSON.toJSONString(resp);
		wsmpHandler.sendMessage(msg);
	}
	private void sendLogonOkMsg() {
		Logger.i(this, "============> .sendMsg");
		Intent intent = new Intent();
		intent.setAction("com.welvitor.wifi.message.logged");
		ctx.sendBroadcast(intent);
	}
	
	
	//启动服务
	public void startCheckOnline() {
		// Checks by full class name first, so a repeated successful login does not issue another
		// startService call.
		boolean isRunnign = isServiceRunning(ctx, CheckOnlineService.selfFullName);
		if (!isRunnign) {
			startSrv(CheckOnlineService.selfFullName);
		}
	}
	public void startSrv(String username){
		Intent it = new Intent(ctx, CheckOnlineService.class);
		ctx.startService(it);
	}
	
	/**
	 * Builds the gateway's /portal/auth URL from apParamsMap, the device's Wi-Fi IP, its
	 * upper-cased MAC, a fixed retflag=0 and the given session and user, then passes it to
	 * NetUtil.getApAuth. Values are joined as they are, so a missing map key shows up as the text
	 * "null"; apsn is always the literal "null".
	 */
	public void doAuthorization(String sessionid,String username,HashMap<String, String> apParamsMap){
		String authUrl = "http://"+apParamsMap.get("gwip")+"/portal/auth";
		String params = authUrl + "?" 
		+"gwip=" + apParamsMap.get("gwip") + "&"
		+"ssid=" + apParamsMap.get("ssid") + "&"
		+"apmac=" + apParamsMap.get("apmac") +"&"
		+"apsn=" + "null" + "&"
		+"token=" + apParamsMap.get("token") + "&" 
		+"wlanuserip=" + DeviceIDUtil.getLocalWifiIpAddress(ctx) + "&"
		+"wlanusermac=" + DeviceIDUtil.getLocalMacAddress(ctx).toUpperCase() + "&" 
		+"retflag=0"  + "&"
		+"sessionid=" + sessionid + "&" 
		+"custcode=" + username + "&"
		+"wlanuserfirsturl=" + apParamsMap.get("wlanuserfirsturl");
		NetUtil.getApAuth(params);
	}

}
