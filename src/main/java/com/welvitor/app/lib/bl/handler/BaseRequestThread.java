/*
 * Runs HTTP POST requests on worker threads and reports failures to a platform. Subclass
 * constructors store the settings, the context and the URL in static fields that every instance
 * shares. As a result, the static uploadLog path posts error reports to the URL and uses the
 * context of the most recently built handler. doIPO performs the main request; on any exception it
 * builds an ErrorInfo, which a background thread uploads and which goes to ErrorHelper's store
 * when the reply flag is not "0". callBack then hands a Resp to a UI Handler as JSON.
 */
package com.welvitor.app.lib.bl.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.welvitor.app.lib.data.AppSettings;
import com.welvitor.app.lib.data.ErrorInfo;
import com.welvitor.app.lib.data.Resp;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.model.LogBody;
import com.welvitor.app.lib.model.RequestHead;
import com.welvitor.app.lib.util.DeviceIDUtil;
import com.welvitor.app.lib.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestThread extends Thread {
	private static final String METHOD_POST = "POST";
	
	/**
	 * These are static rather than per instance, so each constructor call overwrites them for all
	 * handlers, and uploadLog reads ctx and urlstr from here.
	 */
	protected static AppSettings app;
	protected static String urlstr;
	protected static Context ctx;
	
	public BaseRequestThread() {
		super();
	}
	
	public BaseRequestThread(AppSettings app, Context ctx, String urlstr) {
		super();
		BaseRequestThread.app = app;
		BaseRequestThread.ctx = ctx;
		BaseRequestThread.urlstr = urlstr;
	}

	/**
	 * Sends params as the POST body and returns the response lines joined with no separator, so a
	 * reply of "a" then "b" comes back as "ab". It returns "" when anything throws. A timeout of
	 * zero or less becomes 5000 ms for both connect and read.
	 */
	public String doIPO(String urlstr, String params, int timeout, String custcode,
			int errorAction, ErrorInfo error) {
		String result = "";
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(urlstr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(timeout > 0 ? timeout : 5000);
			connection.setReadTimeout(timeout > 0 ? timeout : 5000);
			connection.setRequestMethod(METHOD_POST);
			connection.setDoOutput(true);
			connection.connect();
			os = connection.getOutputStream();
			os.write(params.getBytes());
			os.flush();
			// os stays non-null after close. A read timeout after this point therefore reaches
			// ErrorHelper with os set and is still null, while a connect timeout passes both as
			// null.
			os.close();
			is = connection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = br.readLine();
			while (line != null) {
				result += line;
				Logger.i(this, line);
				line = br.readLine();
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// 补传错误码
			final ErrorInfo err = ErrorHelper.addErrorCode(e, errorAction, custcode, is, os);
			// The upload runs on its own thread, so this request thread returns its empty result
			// without waiting up to another 5000 ms. Any reply flag other than "0", including the
			// "999" default for no usable reply, stores the error locally instead.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String retFlag = uploadLog(err, 5000);
					if(!"0".equals(retFlag)){
						ErrorHelper.addPlatBackErrorCode(err);
					}	
				}
			}).start();
		} finally {
			// The disconnect runs after success and after failure alike, and any exception it
			// throws is only printed.
			try {
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	
	
	/**
	 * 判断服务是否运行
	 * true 是已经运行
	 * false 还没有运行
	*/
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most 1000 running services and compares each component's full class name for
		// an exact match. The first match ends the loop, and an empty list returns false straight
		// away.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(1000);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			Log.i("isServiceRunning~~~||~~~~~~",serviceList.get(i).service.getClassName());
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	// 补传错误码
	protected static String uploadLog(ErrorInfo err,int timeout){
		// Fills the header and body from the error record plus the AppSettings globals. The
		// apParamsMap keys wlanacname and apmac go into the body fields wlanacname and wlanapmac.
		// The MAC is read through the static ctx, so a handler must have been constructed before
		// this runs.
		RequestHead head = new RequestHead();
		head.action = "addPinganResultInfo";
		head.vnoCode = AppSettings.vnocode;
		
		LogBody body = new LogBody();
		body.custCode = err.custCode;
		body.opType = String.valueOf(err.errorAction);
		body.resultCode = String.valueOf(err.errorCode);
		body.resultInfo = err.reason;
		// req_date is the record's creation time in epoch milliseconds, written as a decimal
		// string.
		body.req_date = String.valueOf(err.createAt.getTime());
		body.wlanacname = AppSettings.apParamsMap.get("wlanacname");
		body.wlanapmac = AppSettings.apParamsMap.get("apmac");
		body.mac = DeviceIDUtil.getLocalMacAddress(ctx.getApplicationContext());
		return uploadLog(head, body, timeout);
	}

	/**
	 * Builds {"head":{action,vnoCode},"body":{...}} with org.json and posts it through
	 * doUploadErr. If building the JSON throws, paramStr stays "" and an empty body is posted.
	 * Returns the reply's head.retflag, or "999" when the reply is empty, is not JSON or lacks
	 * head.retflag.
	 */
	public static String uploadLog(RequestHead head, LogBody body, int timeout){
		String paramStr = "";
		try {
			JSONObject head_val = new JSONObject();
			head_val.put("action", head.action);
			head_val.put("vnoCode", head.vnoCode);
			JSONObject body_val = new JSONObject();
			body_val.put("custCode", body.custCode);
			body_val.put("opType", body.opType);
			body_val.put("resultCode", body.resultCode);
			body_val.put("resultInfo", body.resultInfo);
			body_val.put("wlanacname", body.wlanacname);
			body_val.put("wlanapmac", body.wlanapmac);
			body_val.put("mac", body.mac);
			body_val.put("req_date", body.req_date);
			JSONObject param = new JSONObject();
			param.put("head", head_val);
			param.put("body", body_val);
			paramStr = param.toString();
		} catch (JSONException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		// Uses the static urlstr, which is the URL passed to the latest constructor, not a
		// dedicated log address.
		String result = doUploadErr(urlstr, paramStr, timeout);
		String retflag = "999";
		try {
			JSONObject json = new JSONObject(result);
			retflag = json.getJSONObject("head").getString("retflag");
			json.getJSONObject("head").getString("reason");
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}	
		}
		return retflag;
	}
	
	/**
	 * Performs the same POST as doIPO but logs no lines and builds no ErrorInfo, so a failed error
	 * upload does not start another upload. Returns "" on any exception.
	 */
	public static String doUploadErr(String urlstr, String params, int timeout) {
		String result = "";
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlstr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(timeout > 0 ? timeout : 5000);
			connection.setReadTimeout(timeout > 0 ? timeout : 5000);
			connection.setRequestMethod(METHOD_POST);
			connection.setDoOutput(true);
			connection.connect();
			OutputStream o = connection.getOutputStream();
			o.write(params.getBytes());
			o.flush();
			o.close();
			InputStream i = connection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(i));
			String line = br.readLine();
			while (line != null) {
				result += line;
				line = br.readLine();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}	
		} finally {
				try {
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return result;
	}
	
	/**
	 * Copies head.reason into resp's own reason before serialising with fastjson. The Message's
	 * what carries the caller's outcome code and obj carries the JSON string.
	 */
	protected void callBack(Resp resp, int intRetFlag, Handler wsmpHandler){
		resp.setReason(resp.getHead().getReason());
		Message msg = wsmpHandler.obtainMessage();
		msg.what = intRetFlag;
		msg.obj = JSON.toJSONString(resp);
		wsmpHandler.sendMessage(msg);
	}
}
