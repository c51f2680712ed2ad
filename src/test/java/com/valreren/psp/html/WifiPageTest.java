/*
 * Opens the Wi-Fi page through the main page's bridge as a logged-in user, with the app's Wi-Fi
 * URL and the library's redirect URL and actions aimed at a PortalPlatform, and with Wi-Fi
 * reported as connected. Each test calls a bridge method and reads the reply the page's callback
 * receives through call() or reply(). logon() registers first because logging on follows
 * registration.
 */
package com.valreren.psp.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.valreren.psp.PspScreens;
import com.valreren.psp.activity.MainFragment;
import com.valreren.psp.activity.R;
import com.valreren.psp.bean.Constants;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.stub.PortalPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The Wi-Fi page's bridge calls against the portal stand-in, the library set up by the launcher. */
public class WifiPageTest extends PspScreens {

	private static final String TEL = "13800000002";
	private PortalPlatform portal;
	private WebView web;
	private SuperWebView page;

	@Before
	public void openWifiPage() throws Exception {
		portal = new PortalPlatform();
		// These globals must be set before launch, so the page and the library use the portal's
		// URL and action names.
		Constants.WIFI_URL = portal.url("/wsmp/api");
		WifiConst.FACT_REDIRECT_URL = portal.url("/");
		WifiConst.ACTION_LOGON = PortalPlatform.LOGON;
		WifiConst.ACTION_LOGOUT = PortalPlatform.LOGOUT;
		WifiConst.ACTION_REG = PortalPlatform.REG;
		shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// With isLogin set, jumpPage opens the web screen directly instead of the login screen,
		// and TEL is the phone that is registered.
		info().edit().putString("isLogin", "true").putString("TEL", TEL).commit();
		MainFragment main = launch();
		bridge(web(main, R.id.webViewMain)).jumpPage("web", "wifi/wifi.html");
		web = web(start(WebCommonActivity.class, next(main)), R.id.webView);
		assertEquals("file:///android_asset/root/wifi/wifi.html", urls(web).get(0));
		page = bridge(web);
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	/** Runs a bridge call and waits for the page's callback, which the page defines; returns its argument. */
	private String call(Runnable js, String callback) throws Exception {
		String html = new String(context.getAssets().open("root/wifi/wifi.html").readAllBytes(), "UTF-8");
		// Fails at once if the page has no such function, so the test never waits for a callback
		// that cannot arrive.
		assertTrue(callback, html.contains("function " + callback + "("));
		// Only URLs loaded after this call are searched, so a reply from an earlier call is not
		// picked up.
		int from = urls(web).size();
		String[] got = new String[1];
		js.run();
		waitFor(() -> {
			List<String> urls = urls(web);
			for (String u : urls.subList(from, urls.size()))
				if (u.startsWith("javascript:" + callback + "('"))
					got[0] = u.substring(u.indexOf('\'') + 1, u.lastIndexOf('\'')).replace("\\\"", "\"");
			return got[0] != null;
		});
		return got[0];
	}

	/** The platform's retflag and reason in a reply the page got. */
	private String reply(Runnable js, String callback) throws Exception {
		JSONObject r = new JSONObject(call(js, callback));
		return r.getJSONObject("head").getString("retflag") + " " + r.getString("reason");
	}

	private void logon() throws Exception {
		// Registration's reply is not checked here. It only has to come before the logon.
		reply(page::doRegister, "doRegister_back");
		assertEquals("0 online", reply(() -> page.doLogon("8888"), "doLogon_back"));
	}

	@Test
	public void doRegisterRegistersTheStoredPhone() throws Exception {
		assertEquals("0 registered", reply(page::doRegister, "doRegister_back"));
	}

	@Test
	public void doLogonWithTheStoredPhoneLogsOnAndToastsIt() throws Exception {
		logon();
		waitForToast("wifi已登录");
	}

	@Test
	public void doLogoutLogsOffAndToastsIt() throws Exception {
		logon();
		assertEquals("0 offline", reply(page::doLogout, "doLogonout_back"));
		waitForToast("wifi已退出");
	}

	@Test
	public void checkEnvTellsPortalThenOnline() throws Exception {
		// checkEnv reports 0 before logon and 1 once the phone is online.
		assertEquals("0", call(page::checkEnv, "checkenv_back"));
		logon();
		assertEquals("1", call(page::checkEnv, "checkenv_back"));
	}
}
