package com.welvitor.app.lib.bl;

import android.content.Context;
import android.os.Handler;

import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.util.Logger;
import com.welvitor.app.lib.util.StringUtil;

/**
 * WIFI管理接口类
 */
public class WifiInterface {

	/**
	 * 初始化参数设置函数
	 * @param wsmpurl
	 * @param ssid
	 * @param vnocode
	 */
	public static void initEnv(String wsmpurl,String ssid,String vnocode)
	{
		WifiService.initEnv(wsmpurl, ssid, vnocode);
	}

	public static void init(Context mInstance)
	{
		WifiService.init(mInstance);
	}
	/**
	 * 登陆函数，结果由登陆handler响应
	 * @param handler 登陆handler
	 * @param phonenumber 手机号码
	 * @param password 密码
	 */
	@Deprecated
	public static void doLogon(Handler handler, String phonenumber,String password) {
		
		WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.doLogon(handler, phonenumber, password);
	}
	/**
	 * 登陆函数，结果由mHandler响应
	 * @param mHandler 同doLogon(Handler handler, String phonenumber,String password)
	 * @param phonenumber 手机号码
	 * @param password 密码
	 * @param timeout 指定超时
	 */
	public static void doLogon(Handler mHandler,String phonenumber,String password,int timeout)
	{
		WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.doLogon(mHandler, phonenumber, password, timeout);
	}
	/**
	 * 用户注销 已废弃此功能
	 * @param quitHandler 注销后续处理类
	 * @param phonenumber 手机号
	 */
	@Deprecated
	public static void doLogout(Handler quitHandler, String phonenumber) {
		WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.doLogout(quitHandler, phonenumber);
	}

	/**
	 * 用户注销
	 * @param mHandler 注销后续处理类
	 * @param phonenumber 手机号
	 * @param timeout 超时时间
	 */
	public static void doLogout(Handler mHandler,String phonenumber,int timeout)
	{
		WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.doLogout(mHandler, phonenumber,timeout);
	}
	/**
	 * 获取ap基本信息函数
	 * @param timeout 超时时间
	 * @return ap信息
	 */
	public static String getApInfo(int timeout) {
		WifiService wifiSrv = WifiService.getInstance();
		
		if (WifiConst.isDebug) {
			System.out.println("==getApInfo==");
		}
		String retinfo = wifiSrv.getApInfo(timeout);
		return retinfo;
	}
	
	/**
	 * 登陆用户信息放入函数
	 * 
	 * @param userinfo 登陆用户信息
	 */
	public static void setUserInfo(String userinfo) {
		WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.setUserInfo(userinfo);
	}
	/**
	 * 获得登陆用户信息
	 * @return 用户信息
	 */
	public static String getUserInfo() {
		WifiService wifiSrv = WifiService.getInstance();
		return wifiSrv.getUserInfo();
	}
	/**
	 * 设置APPID函数
	 * @param appid APPID号码
	 */
	public static void setAppid(String appid) {
		WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.setAppid(appid);
	}
	/**
	 * 获取APPID
	 * @return appid号码
	 */
	public static String getAppid() {
		WifiService wifiSrv = WifiService.getInstance();
		return wifiSrv.getAppid();
	}
	/**
	 * MODULUS设置函数
	 * @param key MODULUS值
	 */
	public static void setModulus(String key) {
		WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.setModulus(key);
	}
	/**
	 * 获取MODULUS函数
	 * @return MODULUS值
	 */
	public static String getModulus() {
		WifiService wifiSrv = WifiService.getInstance();
		return wifiSrv.getModulus();
	}
	/**
	 * EXPONENT设置函数
	 * @param key
	 */
	public static void setExponent(String key) {
		WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.setExponent(key);
	}
	/**
	 * EXPONENT获取函数
	 * @return EXPONENT值
	 */
	public static String getExponent() {
		WifiService wifiSrv = WifiService.getInstance();
		return wifiSrv.getExponent();
	}
	/**
	 * 获取内部WifiService对象
	 * @return WifiService对象
	 */
	public static WifiService getWifiSrv() {
		WifiService wifiSrv = WifiService.getInstance();
		return wifiSrv;
	}
	/**
	 * 检测wifi与联网情况，每3秒检测一次直到结果不为-1或超时
	 * @param timeout 超时时间
	 * @return 同doCheck
	 */
	public static int checkEnv(int timeout)
	{
		int note = -1;
		int delay = 3000;
		// One attempt per 3000 ms of timeout, plus one. For example, 10000 gives 4 attempts, and 0
		// still gives 1. Each attempt may itself wait up to 3000 ms.
		int timeout1 = timeout/delay + 1;
		for(int i=0;i<timeout1;i++)
		{
			note = doCheck(delay);
			// Only -1 (no network) is retried; every other result ends the loop.
			if(note != -1)
			{
				break;
			}
		}
		
		return note;
	}
	
	/**
	 * 单次检测wifi与联网情况
	 * @param delay 超时时间
	 * @return -2表示wifi未打开，-1表示网络不通，0表示返回信息中含wsmp或wlanacname，1表示其他已联通情况，2表示当前不是wifi网络
	 */
	 public static int doCheck(int delay)
	 {
		 // Stays 2 whenever the current net type is not 1.
		 int note = 2;
		 WifiService.getInstance();
		 if(1 == WifiService.getCurNetType())
		 {
			 if(!checkWifi())
			 {
				 note = -2;
			 }else{
				 if(WifiConst.isDebug)
					System.out.println("==doCheck==");
				 
				  String retinfo = getApInfo(delay);
				  if(StringUtil.isNotEmpty(retinfo))
				  {
					  if(retinfo.indexOf("wsmp") >=0 ||
							  retinfo.indexOf("wlanacname") >=0)
					  {
						  note = 0;
					  }else{
						  
						  // A bare "/" reply with wifi enabled counts as connected.
						  if("/".equals(retinfo) && checkWifi())
						  {
							  note = 1;
						  }else if(WifiConst.FACT_REDIRECT_URL.equals(retinfo))
						  {
							  // If wifi is off at this point, note keeps its initial 2.
							  if(checkWifi()){
								  if(WifiConst.isDebug)
									  System.out.println("---checkEnv() moto---");
								  note = 1;
							  }
						  } else{
							  // Any other non-empty reply means 1 with wifi on and -1 otherwise.
							  note = checkWifi() ? 1 : -1;
						  }
					  }
				  }else{
					 //网络不通
					  note = -1;
				  }
			 }
		 }
		 
		return note;
	 }
	/**
	 * 检测wifi使能情况
	 * @return true 为已打开 false为已关闭
	 */
	public static boolean checkWifi()
	{
		WifiService wifiSrv = WifiService.getInstance();
		return wifiSrv.checkWifi();
	}
	/**
	 * 获取当前网络类型
	 * @return 网络类型
	 */
	public static int getCurNetType()
	{
		WifiService.getInstance();
		return WifiService.getCurNetType();
	}
	/**
	 * 判断当前是否在线
	 * @param timeout 超时时间
	 * @return true表示在线
	 */
	public static boolean isOnline(int timeout)
	{
		WifiService wifiSrv = WifiService.getInstance();
		return wifiSrv.isOnline(timeout);
	}
	
	/**
	 * 是否开启日志调试
	 * @param mode
	 */
    public static void  enableDebugLogging(boolean mode)
    {
    	Logger.setDebug(mode);//设置日志输出开关
    	WifiConst.isDebug = mode;//控制主sdk的日志逻辑
    }
    /**
     * 注册函数，注册后结果会发给注册的handler来处理
     * @param regHandler 放到regHandler中做后续处理
     * @param phonenumber 手机号
     * @param pass 密码
     * @param timeout 超时时间
     */
    public static void doRegister(Handler regHandler,String phonenumber,String pass,int timeout)
    {
    	WifiService wifiSrv = WifiService.getInstance();
		wifiSrv.doRegister(regHandler, phonenumber, pass,timeout);
    }
}
