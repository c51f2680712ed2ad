/*
 * Acts as the single entry point for portal Wi-Fi sign-in. It keeps the context, platform address
 * and SSID in static fields, probes for a captive portal, builds request heads and bodies, and
 * hands each request to a new WsmpApi. Call init before any request, because body() and the device
 * lookups read ctx. initEnv may run before or after init; if it runs first, init keeps those
 * values instead of loading the saved ones. doLogon runs on its own thread: it uploads pending
 * error logs, probes the AP only if apParamsMap is still empty, then logs on with whatever AP
 * parameters it has.
 */
package com.welvitor.app.lib.bl;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.welvitor.app.lib.data.AppSettings;
import com.welvitor.app.lib.data.ErrorInfo;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.model.LogBody;
import com.welvitor.app.lib.model.RequestBody;
import com.welvitor.app.lib.model.RequestHead;
import com.welvitor.app.lib.util.DeviceIDUtil;
import com.welvitor.app.lib.util.NetUtil;
import com.welvitor.app.lib.util.SettingUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WIFI服务：保存上下文与平台参数，探测portal，组装请求并交给WsmpApi
 */
public class WifiService {
	private static WifiService instance;
	private static Context ctx;
	/**
	 * The platform address and SSID are static, so every WsmpApi created later sees whatever the
	 * last init or initEnv set.
	 */
	private static String wsmpurl;
	private static String ssid;
	/**
	 * Every WsmpApi this instance creates receives this object; the vnocode and AP map it exposes
	 * are static and shared by the whole library.
	 */
	private final AppSettings app = new AppSettings();

	private WifiService() {
	}

	/**
	 * Synchronized so that two threads calling this for the first time cannot each create an
	 * instance.
	 */
	public static synchronized WifiService getInstance() {
		if (instance == null) {
			instance = new WifiService();
		}
		return instance;
	}

	/**
	 * 保存上下文；未调用过initEnv时取回上次保存的平台参数
	 */
	public static void init(Context context) {
		ctx = context;
		AppSettings.setContext(context);
		// The saved values load only while wsmpurl is null, so values already given to initEnv
		// take precedence over stored ones.
		if (wsmpurl == null) {
			wsmpurl = SettingUtility.getWsmpurl();
			ssid = SettingUtility.getSsid();
			AppSettings.vnocode = SettingUtility.getVnoCode();
		}
	}

	/**
	 * 设置平台地址、SSID与VNO编码，已init时一并保存
	 */
	public static void initEnv(String wsmpurl, String ssid, String vnocode) {
		WifiService.wsmpurl = wsmpurl;
		WifiService.ssid = ssid;
		AppSettings.vnocode = vnocode;
		// Before init there is no context, so the values stay in memory only; a later init keeps
		// them because wsmpurl is no longer null, but it does not save them.
		if (ctx != null) {
			SettingUtility.setWsmpurl(wsmpurl);
			SettingUtility.setSsid(ssid);
			SettingUtility.setVnoCode(vnocode);
		}
	}

	/**
	 * A new WsmpApi is built for each call from the current static address, so a later initEnv
	 * affects the next request.
	 */
	private WsmpApi wsmpApi() {
		return new WsmpApi(wsmpurl, ctx, app);
	}

	private RequestHead head(String action) {
		RequestHead head = new RequestHead();
		head.action = action;
		head.vnoCode = AppSettings.vnocode;
		return head;
	}

	/**
	 * Copies the AP parameters from the last portal probe; any key the portal did not send comes
	 * out null. Some AP values are stored under two names because different requests read
	 * different names, for example wlanacname is also nasid.
	 */
	private RequestBody body(String phone, String pass) {
		HashMap<String, String> ap = AppSettings.apParamsMap;
		RequestBody body = new RequestBody();
		body.custCode = phone;
		body.mobilephone = phone;
		body.pass = pass;
		body.ssid = ssid;
		// Both device lookups dereference ctx, so this throws NullPointerException if init has
		// never run.
		body.mac = DeviceIDUtil.getLocalMacAddress(ctx);
		body.ip = DeviceIDUtil.getLocalWifiIpAddress(ctx);
		body.wlanacname = ap.get("wlanacname");
		body.nasid = body.wlanacname;
		body.wlanacip = ap.get("wlanacip");
		body.acip = body.wlanacip;
		body.apmac = ap.get("apmac");
		body.wlanapmac = body.apmac;
		return body;
	}

	@Deprecated
	public void doLogon(Handler handler, String phonenumber, String password) {
		doLogon(handler, phonenumber, password, 0);
	}

	/**
	 * 在后台补传未上传的错误日志，未探测过AP时先探测，再认证
	 */
	public void doLogon(final Handler handler, final String phonenumber, final String password, final int timeout) {
		// Runs on a plain thread so the blocking log upload and portal probe stay off the caller's
		// thread; doLogon returns at once and the outcome goes only to the Handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Pending logs go first and the upload stops at the first failure, so an
				// unreachable platform delays logon by at most one failed request.
				sendErrors(timeout);
				// The probe runs only when no AP parameters are cached; after one portal redirect
				// has filled the map, later logons skip it.
				if (AppSettings.apParamsMap.isEmpty()) {
					getApInfo(timeout);
				}
				wsmpApi().logon(handler, AppSettings.apParamsMap, head(WifiConst.ACTION_LOGON),
						body(phonenumber, password), ctx, timeout);
			}
		}).start();
	}

	@Deprecated
	public void doLogout(Handler handler, String phonenumber) {
		doLogout(handler, phonenumber, 0);
	}

	/**
	 * Runs on the caller's thread and, unlike doLogon, neither uploads pending logs nor probes the
	 * AP.
	 */
	public void doLogout(Handler handler, String phonenumber, int timeout) {
		wsmpApi().logout(handler, head(WifiConst.ACTION_LOGOUT), body(phonenumber, null), timeout);
	}

	public void doRegister(Handler handler, String phonenumber, String pass, int timeout) {
		wsmpApi().reg(handler, AppSettings.apParamsMap, head(WifiConst.ACTION_REG), body(phonenumber, pass),
				phonenumber, ctx, timeout);
	}

	/**
	 * 逐条补传本地保存的错误日志，遇失败即停，未传的写回
	 */
	private void sendErrors(int timeout) {
		// Entries are uploaded in stored order. Example: with 5 stored and the third reply not
		// "0", sent is 2 and the last three are written back.
		ArrayList<ErrorInfo> errs = ErrorStore.listBO();
		if (errs == null || errs.isEmpty()) {
			return;
		}
		WsmpApi api = wsmpApi();
		int sent = 0;
		for (ErrorInfo err : errs) {
			LogBody body = new LogBody();
			body.custCode = err.custCode;
			body.opType = String.valueOf(err.errorAction);
			body.resultCode = String.valueOf(err.errorCode);
			body.resultInfo = err.reason;
			body.wlanacname = AppSettings.apParamsMap.get("wlanacname");
			body.wlanapmac = AppSettings.apParamsMap.get("apmac");
			body.mac = DeviceIDUtil.getLocalMacAddress(ctx);
			// createAt must not be null; it is sent as epoch milliseconds in text form.
			body.req_date = String.valueOf(err.createAt.getTime());
			// Only a retflag of "0" counts as delivered; the "999" that uploadLog returns on
			// failure also stops the loop.
			if (!"0".equals(api.uploadLog(head(WifiConst.ACTION_UPLOAD_LOG), body, timeout))) {
				break;
			}
			sent++;
		}
		// If nothing was delivered the store is left untouched; otherwise it is rewritten with the
		// unsent tail, which is empty if every entry went.
		if (sent > 0) {
			ErrorStore.reWrite(new ArrayList<ErrorInfo>(errs.subList(sent, errs.size())));
		}
	}

	/**
	 * 访问探测地址，返回最终请求的地址；被重定向到portal时把其参数存入AppSettings.apParamsMap。
	 * 超时由NetUtil.getRedirectInfo固定
	 */
	public String getApInfo(int timeout) {
		String info = NetUtil.getRedirectInfo(WifiConst.FACT_REDIRECT_URL);
		if (info != null) {
			Uri uri = Uri.parse(info);
			// Only a final address that carries wlanacname counts as a portal; any other address,
			// including a direct answer, leaves the cached map as it was.
			if (uri.getQueryParameter("wlanacname") != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (String key : uri.getQueryParameterNames()) {
					map.put(key, uri.getQueryParameter(key));
				}
				// The map is replaced rather than merged, so keys from an earlier portal do not
				// survive.
				AppSettings.apParamsMap = map;
				SettingUtility.setApInfo(info);
			}
		}
		return info;
	}

	public static int getCurNetType() {
		return NetUtil.getCurrentNetType(ctx);
	}

	public boolean checkWifi() {
		// Reads ctx, so init must have run before this is called.
		WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	/**
	 * @return 在WIFI下且探测未被重定向到portal
	 */
	public boolean isOnline(int timeout) {
		// Only a checkEnv result of exactly 1 counts as online; every other value counts as
		// offline.
		return WifiInterface.checkEnv(timeout) == 1;
	}

	public void setUserInfo(String userinfo) {
		SettingUtility.setUserInfo(userinfo);
	}

	public String getUserInfo() {
		return SettingUtility.getUserInfo();
	}

	public void setAppid(String appid) {
		SettingUtility.setAppid(appid);
	}

	public String getAppid() {
		return SettingUtility.getAppid();
	}

	public void setModulus(String modulus) {
		SettingUtility.setModulus(modulus);
	}

	public String getModulus() {
		return SettingUtility.getModulus();
	}

	public void setExponent(String exponent) {
		SettingUtility.setExponent(exponent);
	}

	public String getExponent() {
		return SettingUtility.getExponent();
	}
}
