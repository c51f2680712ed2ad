/*
 * Turns request heads and bodies into JSON shaped as {"head":{...},"body":{...}} and posts it to
 * the platform address. logon, logout and reg only build the text, pass it with the caller's
 * Handler to a handler object and call its start, then return "" at once. uploadLog instead posts
 * synchronously through doIPO and reads head.retflag from the reply. An instance holds only the
 * address, context and settings object that WifiService passes in.
 */
package com.welvitor.app.lib.bl;

import android.content.Context;
import android.os.Handler;

import com.welvitor.app.lib.bl.handler.LoginHandler;
import com.welvitor.app.lib.bl.handler.LogoutHandler;
import com.welvitor.app.lib.bl.handler.RegHandler;
import com.welvitor.app.lib.data.AppSettings;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.model.LogBody;
import com.welvitor.app.lib.model.RequestBody;
import com.welvitor.app.lib.model.RequestHead;
import com.welvitor.app.lib.util.Logger;
import com.welvitor.app.lib.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WSMP接口封装，实现认证，注销，注册用户，上传日志
 */
public class WsmpApi {

	private static final String METHOD_POST = "POST";
	private String wsmpurl;
	private Context ctx;
	private AppSettings app;
	
	/**
	 * 构造函数
	 * @param wsmpurl
	 * @param ctx
	 * @param app
	 */
	public WsmpApi(String wsmpurl,Context ctx,AppSettings app)
	{
		this.wsmpurl = wsmpurl;
		this.ctx = ctx;
		this.app = app;
		
	}
	
	/**
	 * 认证
	 * @param wsmpHandler 认证后处理类
	 * @param apParamsMap AP信息Map
	 * @param head	认证消息头信息
	 * @param body	认证消息体信息
	 * @param ctx	上下文
	 * @param timeout	连接超时时间
	 * @return	空字符串
	 */
	 public String logon(Handler wsmpHandler,HashMap<String, String> apParamsMap,RequestHead head,RequestBody body,Context ctx,int timeout)
	 {
		 // Never reassigned, so logon always returns "".
		 String result = "";
		 JSONObject param = null;
		 String paramStr = "";
		 try {
			// JSONObject.put with a null value removes the key, so any head or body field left
			// null is simply missing from the JSON.
			JSONObject head_val = new JSONObject();
			head_val.put("action", head.action);
			head_val.put("vnoCode", head.vnoCode);
			
			JSONObject body_val = new JSONObject();
			body_val.put("custCode", body.custCode);
			body_val.put("ssid", body.ssid);
			body_val.put("mac", body.mac);
			body_val.put("ip", body.ip);
			body_val.put("nasid", body.nasid);
			body_val.put("wlanapmac", body.wlanapmac);
			// Unlike logout, the AP fields here are read from the map passed in rather than from
			// the body.
			body_val.put("wlanacname", apParamsMap.get("wlanacname"));
			body_val.put("wlanacip",apParamsMap.get("wlanacip"));
			// Falls back to wlanparameter when wlanusermac is null or empty.
			body_val.put("wlanusermac", StringUtil.isNotEmpty(apParamsMap.get("wlanusermac")) ? apParamsMap.get("wlanusermac") : apParamsMap.get("wlanparameter"));
			body_val.put("apmac", apParamsMap.get("apmac"));
			body_val.put("pass", body.pass);
			
			param = new JSONObject();
			param.put("head", head_val);
			param.put("body", body_val);
			// If building the JSON fails, paramStr stays "" and is still passed on below.
			paramStr = param.toString();
		} catch (JSONException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		// logon returns right after ph.start(), so its return value says nothing about the
		// outcome; only wsmpHandler learns the result.
		LoginHandler ph = new LoginHandler(app,wsmpHandler,wsmpurl,paramStr,apParamsMap,  body.custCode,ctx,timeout);
		ph.start();
		 return result;
	 }
	 /**
	  * 用户注销
	  * @param quitHandler 注销后续类 
	  * @param head	注销消息头
	  * @param body	注销消息体
	  * @param timeout	连接超时时间
	  * @return	空字符串
	  */
	 public String logout(Handler quitHandler,RequestHead head,RequestBody body,int timeout)
	 {
		 String result = "";
		 JSONObject param = null;
		 String paramStr = "";
		 try {
			JSONObject head_val = new JSONObject();
			head_val.put("action", head.action);
			head_val.put("vnoCode", head.vnoCode);
			// Unlike logon and reg, the logout head also carries desKey.
			head_val.put("desKey", head.desKey);
			
			JSONObject body_val = new JSONObject();
			body_val.put("custCode", body.custCode);
			body_val.put("mac", body.mac);
			body_val.put("ip", body.ip);
			// Both acip and wlanacip are sent, and WifiService.body fills them with the same
			// value.
			body_val.put("acip", body.acip);
			body_val.put("wlanapmac", body.wlanapmac);
			body_val.put("nasid", body.nasid);
			body_val.put("wlanacname", body.wlanacname);
			body_val.put("wlanacip",body.wlanacip);
			
			param = new JSONObject();
			param.put("head", head_val);
			param.put("body", body_val);
			paramStr = param.toString();
		} catch (JSONException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		// LogoutHandler takes its arguments in a different order from LoginHandler and RegHandler:
		// ctx comes before the address, and custCode comes last.
		LogoutHandler ph = new LogoutHandler(app,quitHandler,ctx,wsmpurl,paramStr,timeout,body.custCode);
		ph.start();
		 return result;
	 }
	 
	 /**
	  * 用户注册
	  * @param wsmpHandler 注册后处理类
	  * @param params 注册需要参数
	  * @param head	注册消息头
	  * @param body	注册消息体
	  * @param phone 手机号
	  * @param ctx	上下文
	  * @param timeout	连接超时时间
	  * @return	空字符串
	  */
	 public String reg(Handler wsmpHandler,HashMap<String, String> params,RequestHead head,RequestBody body,String phone,Context ctx,int timeout)
	 {
		String result = "";
		JSONObject param = null;
		String paramStr="";
		try {
			JSONObject head_val = new JSONObject();
			head_val.put("action", head.action);
			head_val.put("vnoCode", head.vnoCode);
			
			JSONObject body_val = new JSONObject();
			// custCode and mobilephone both carry the phone number that WifiService.body copies
			// into them.
			body_val.put("custCode", body.custCode);
			
			body_val.put("mobilephone", body.mobilephone);
			body_val.put("ssid", body.ssid);
			body_val.put("mac", body.mac);
			body_val.put("ip", body.ip);
			body_val.put("apmac",body.apmac);
			body_val.put("acip",body.acip);
			body_val.put("pass",body.pass);
			
			param = new JSONObject();
			param.put("head", head_val);
			param.put("body", body_val);
			paramStr = param.toString();
		} catch (JSONException e) {
			// Unlike the other builders, this one prints the stack trace even when debugging is
			// off.
			e.printStackTrace();
		}
		// Every request in this class puts its fields under "head" and "body"; here the body
		// carries mobilephone.
		RegHandler ph = new RegHandler(app,wsmpHandler,wsmpurl,paramStr,phone,ctx,timeout);
		
		ph.start();
		 return result;
	 }
	 /**
	  * 上传日志
	  * @param head	上传日志消息头
	  * @param body	上传日志消息体
	  * @param timeout	连接超时时间
	  * @return	返回的retflag，失败时为999
	  */
	 public String uploadLog(RequestHead head,LogBody body,int timeout)
	 {
		 String result = "";
		 JSONObject param = null;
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
			
			param = new JSONObject();
			param.put("head", head_val);
			param.put("body", body_val);
			paramStr = param.toString();
		} catch (JSONException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		 // Blocks the calling thread for up to the connect and read timeouts.
		 result = doIPO(wsmpurl,paramStr,timeout);
		 // "999" remains when the reply is empty, not JSON, or has no head.retflag.
		 String respflag = "999";
		 try{
			 JSONObject jback = new JSONObject(result);
			 respflag = jback.getJSONObject("head").getString("retflag");
			 // respflag is already set, so a missing "reason" only triggers the catch and does not
			 // change the result.
			 jback.getJSONObject("head").getString("reason");
		 }catch(Exception e)
		 {
			 if(WifiConst.isDebug){
				 e.printStackTrace();
			 }
		 }
		 return respflag;
	 }

	/**
	 * POSTs params as the raw request body and joins the reply lines into one string; every
	 * failure is caught inside, so callers only ever see a string.
	 */
	public String doIPO(String urlstr,String params,int timeout)
	 {
		 String result = "";
		 HttpURLConnection connection = null;
	   	  try{
	   		    // A null or malformed urlstr, for example when neither init nor initEnv supplied
	   		    // wsmpurl, throws here and the method returns "".
	   		    URL url = new URL(urlstr);
		    	 connection = (HttpURLConnection)url.openConnection();
		    	 	// A timeout of 0 or below means 5000 ms for both connect and read.
		    	 	connection.setConnectTimeout(timeout > 0 ?timeout:5000);//设置连接超时时间  
		    	 	connection.setReadTimeout(timeout > 0 ? timeout:5000);//设置读取超时时间 
		    	 	connection.setRequestMethod(METHOD_POST);
		    	 	connection.setDoOutput(true);
		    	 	connection.connect();
		    	 	
		    	 	OutputStream os = connection.getOutputStream();
		    	 	// getBytes() uses the platform default charset.
		    	 	os.write(params.getBytes());
		    	 	os.flush();
		    	 	os.close();
		    	 	// HttpURLConnection throws IOException here for HTTP error status codes, so
		    	 	// those also yield "".
		    	 	InputStream is =connection.getInputStream();  
		    	 	BufferedReader br = new BufferedReader(new InputStreamReader(is));  
		    	 	String jsonstr = br.readLine();
		    	 	while(jsonstr!=null) //逐行读取直到结束
			         {  
		    	 		// Lines are joined without separators.
		    	 		result +=jsonstr;//拼接服务器返回的数据
			        	// Logger prints each reply line only while its own debug flag is set.
			        	Logger.i(this, jsonstr);  
				         jsonstr = br.readLine();
			        }  
	   		  } catch (MalformedURLException e) {  
	 			  // Connection errors always print their stack trace; only the final catch-all
	 			  // checks isDebug.
	 			  e.printStackTrace();
	 		  } catch (ProtocolException e) {  
	 			  e.printStackTrace();
	 		  } catch (IOException e) {  
	 			  e.printStackTrace();
	          }catch(Exception e){
	 			  if(WifiConst.isDebug){
	 				  e.printStackTrace();
	 			  }
	 		  }finally{
	 			  if (connection != null){
	 				  try{
	 				  // Runs on success and failure alike, releasing the connection.
	 				  connection.disconnect();   
	 				  }catch(Exception e){
	 					  e.printStackTrace();
	 				  }
	              }  
	 		  }   
	   	 // Returns "" on any failure.
	   	 return result;
	 }
}
