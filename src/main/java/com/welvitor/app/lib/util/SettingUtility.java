/*
 * Static accessors that write and read app settings as named key/value pairs through
 * SettingHelper, fetching the Context from AppSettings on every call. Each setter writes one
 * string key and its getter reads that same key with a fallback: "" for strings, false for flags,
 * 0 for the comment count and the current time for the refresh time. The keys are literals
 * repeated in each pair, so changing one side alone breaks the pairing.
 */
package com.welvitor.app.lib.util;

import android.content.Context;

import com.welvitor.app.lib.data.AppSettings;

public class SettingUtility {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private SettingUtility() {
	}

	public static void setWifipwd(String Wifipwd) { 
		SettingHelper.setEditor(getContext(), "Wifipwd", Wifipwd);
	}
	public static String getWifipwd() {
		return SettingHelper.getSharedPreferences(getContext(), "Wifipwd", "");
	}
	
	public static void setSsid(String ssid) {
		SettingHelper.setEditor(getContext(), "ssid", ssid);
	}

	public static String getSsid() {
		return SettingHelper.getSharedPreferences(getContext(), "ssid", "");
	}
	/**
	 * Key "ssids" is separate from "ssid", so the two values never overwrite each other.
	 */
	public static void setSsids(String ssid) {
		SettingHelper.setEditor(getContext(), "ssids", ssid);
	}

	public static String getSsids() {
		return SettingHelper.getSharedPreferences(getContext(), "ssids", "");
	}
	public static void setUserId(String user_id) {
		SettingHelper.setEditor(getContext(), "user_id", user_id);
	}

	public static String getUserId() {
		return SettingHelper.getSharedPreferences(getContext(), "user_id", "");
	}
	
	
	/**
	 * Stored as a Boolean; getIsSafe returns false until this has been called.
	 */
	public static void setIsSafe(boolean IsSafe) {
		SettingHelper.setEditor(getContext(), "IsSafe", Boolean.valueOf(IsSafe));
	}

	public static boolean getIsSafe() {
		return SettingHelper.getSharedPreferences(getContext(), "IsSafe", Boolean.valueOf(false));
	}
	public static void setIsDebug(boolean isDebug) {
		SettingHelper.setEditor(getContext(), "isDebug", Boolean.valueOf(isDebug));
	}

	public static boolean getIsDebug() {
		return SettingHelper.getSharedPreferences(getContext(), "isDebug",
				Boolean.valueOf(false));
	}
	
	public static void setUsername(String username) {
		SettingHelper.setEditor(getContext(), "username", username);
	}
	public static String getUsername() {
		return SettingHelper.getSharedPreferences(getContext(), "username", "");
	}
	
	public static void setRedirectUrl(String redirectUrl) {
		SettingHelper.setEditor(getContext(), "redirectUrl", redirectUrl);
	}
	public static String getRedirectUrl() {
		return SettingHelper.getSharedPreferences(getContext(), "redirectUrl", "");
	}
	
	public static void setWsmpurl(String wsmpurl) {
		SettingHelper.setEditor(getContext(), "wsmpurl", wsmpurl);
	}
	public static String getWsmpurl() {
		return SettingHelper.getSharedPreferences(getContext(), "wsmpurl", "");
	}
	
	public static void setVnoCode(String vnocode) {
		SettingHelper.setEditor(getContext(), "vnocode", vnocode);
	}
	public static String getVnoCode() {
		return SettingHelper.getSharedPreferences(getContext(), "vnocode", "");
	}
	
	public static void setRefreshTime(long lastrefreshtime) { 
		SettingHelper.setEditor(getContext(), "refreshTime", lastrefreshtime);
	}
	/**
	 * With no stored value this returns the current time, so an elapsed-since-refresh check reads
	 * about 0 ms on first use.
	 */
	public static long getRefreshTime() {
		return SettingHelper.getSharedPreferences(getContext(), "refreshTime", System.currentTimeMillis());
	}

	public static void setPassword(String pwd) { 
		SettingHelper.setEditor(getContext(), "password", pwd);
	}
	
	public static String getPassword() {
		return SettingHelper.getSharedPreferences(getContext(), "password", "");
	}

	public static void setAccountAvatar(String avatar) {
		
		SettingHelper.setEditor(getContext(), "avatar", avatar);
	}
	
	public static String getAccountAvatar() {
		return SettingHelper.getSharedPreferences(getContext(), "avatar", "");
	}
	
	
	public static void setNickName(String name) {
		
		SettingHelper.setEditor(getContext(), "nick_name", name);
	}

	public static String getNickName(){
		return SettingHelper.getSharedPreferences(getContext(), "nick_name", "");
	}
	
	public static void setPhoneId(String id) {
		
		SettingHelper.setEditor(getContext(), "phoneid", id);
	}

	public static String getPhoneId(){
		return SettingHelper.getSharedPreferences(getContext(), "phoneid", "");
	}
	

	public static void setHeaderADtime(String time) {
		
		SettingHelper.setEditor(getContext(), "headerad_time", time);
	}

	public static String getHeaderADtime(){
		return SettingHelper.getSharedPreferences(getContext(), "headerad_time", "");
	}
	
	/**
	 * Stored under "GZSJ", which differs from the method names; the getter must use the same key.
	 */
	public static void setGZS(String gz) {
		
		SettingHelper.setEditor(getContext(), "GZSJ", gz);
	}

	public static String getGZS(){
		return SettingHelper.getSharedPreferences(getContext(), "GZSJ", "");
	}
	
	/**
	 * Both errors accessors lock the class, so a write and a read of "errors" never overlap; other
	 * accessors are not locked.
	 */
	public synchronized static  void setErrors(String errors) {
		
		SettingHelper.setEditor(getContext(), "errors", errors);
	}

	public  synchronized static String getErrors(){
		return SettingHelper.getSharedPreferences(getContext(), "errors", "");
	}
	
	/**
	 * Shares key "clientid" with getClientid despite the different method names.
	 */
	public static void setGeXinClientid(String clientid) {
		SettingHelper.setEditor(getContext(), "clientid", clientid);
	}
	
	public static String getClientid() {
		return SettingHelper.getSharedPreferences(getContext(), "clientid", "");
	}
	
	public static void setGeXinIsSended(Boolean sended) {
		SettingHelper.setEditor(getContext(), "sended", sended);
	}

	public static boolean getGeXinIsSended(){
		return SettingHelper.getSharedPreferences(getContext(), "sended", Boolean.valueOf(false));
	}
	
	/**
	 * Sets "commenttome" to 0, so the next addCommentToMeCount stores 1.
	 */
	public static void clearCommentToMeCount() {
		SettingHelper.setEditor(getContext(), "commenttome", 0);
	}
	
	/**
	 * Reads the stored count and writes count + 1, so a count of 3 becomes 4; with no stored value
	 * the default 0 becomes 1.
	 */
	public static void addCommentToMeCount() {
		int count = getCommentToMeCount();
		count += 1;
		SettingHelper.setEditor(getContext(), "commenttome", count);
	}
	
	public static int getCommentToMeCount() {
		return SettingHelper.getSharedPreferences(getContext(), "commenttome", 0);
	}

	public static void setUserInfo(String userinfo) {
		SettingHelper.setEditor(getContext(), "userinfo", userinfo);
	}
	
	public static String getUserInfo() {
		return SettingHelper.getSharedPreferences(getContext(), "userinfo", "");
	}
	
	public static void setAppid(String appid) {
		SettingHelper.setEditor(getContext(), "appid", appid);
	}

	public static String getAppid() {
		return SettingHelper.getSharedPreferences(getContext(), "appid", "");
	}
	
	
	
	public static void setApInfo(String apinfo) {
		SettingHelper.setEditor(getContext(), "apinfo", apinfo);
	}

	public static String getApInfo() {
		return SettingHelper.getSharedPreferences(getContext(), "apinfo", "");
	}
	/**
	 * Modulus and exponent are stored as separate strings and must be read back as a pair.
	 */
	public static void setModulus(String modulus) {
		SettingHelper.setEditor(getContext(), "modulus", modulus);
	}

	public static String getModulus() {
		return SettingHelper.getSharedPreferences(getContext(), "modulus", "");
	}
	public static void setExponent(String exponent) {
		SettingHelper.setEditor(getContext(), "exponent", exponent);
	}

	public static String getExponent() {
		return SettingHelper.getSharedPreferences(getContext(), "exponent", "");
	}
	
	public static void setWlanacname(String wlanacname) {
		SettingHelper.setEditor(getContext(), "wlanacname", wlanacname);
	}

	public static String getWlanacname() {
		return SettingHelper.getSharedPreferences(getContext(), "wlanacname", "");
	}
	/**
	 * Every accessor depends on AppSettings already holding a Context.
	 */
	private static Context getContext() {
		return AppSettings.getContext();
	}

	

	
}
