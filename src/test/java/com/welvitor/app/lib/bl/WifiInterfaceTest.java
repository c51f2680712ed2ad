/*
 * Runs the Wi-Fi portal library's public calls against a PortalPlatform server on localhost under
 * Robolectric. setUp points the static WifiConst action names and redirect URL at that platform,
 * prepares WifiInterface with init and initEnv, and marks Wi-Fi connected. Register, logon and
 * logout each post one reply to a Replies handler on the main looper. The helpers wait for that
 * reply and reduce it to what plus head.retflag: 0 0 for success, -1 with a code for a refusal,
 * and 999 999 when the platform cannot be reached. Other tests inspect the broadcasts sent, the
 * service started and the failures kept in ErrorStore.
 */
package com.welvitor.app.lib.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvitor.app.lib.data.AppSettings;
import com.welvitor.app.lib.data.ErrorInfo;
import com.welvitor.app.lib.inter.WifiConst;
import com.welvitor.app.lib.service.CheckOnlineService;
import com.welvitor.stub.PortalPlatform;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiInterfaceTest {
	private static final String PHONE = "13800000001";
	private PortalPlatform platform;
	private Application app;

	/** Records what the library hands the app's Handler. */
	private static class Replies extends Handler {
		final List<Message> got = new ArrayList<Message>();

		Replies() {
			// Replies arrive on the main looper, which only runs when await idles it.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// The copy is needed because the looper recycles the original after handleMessage
			// returns, which would clear its what and obj.
			got.add(Message.obtain(msg));
		}
	}

	@Before
	public void setUp() throws Exception {
		platform = new PortalPlatform();
		app = RuntimeEnvironment.getApplication();
		// These WifiConst fields are static. Each test points them at this platform before
		// anything runs, and setUp resets any a test changed, such as FACT_REDIRECT_URL.
		WifiConst.ACTION_LOGON = PortalPlatform.LOGON;
		WifiConst.ACTION_LOGOUT = PortalPlatform.LOGOUT;
		WifiConst.ACTION_REG = PortalPlatform.REG;
		WifiConst.FACT_REDIRECT_URL = platform.url("/");
		// as the app does at start
		WifiInterface.init(app);
		WifiInterface.initEnv(platform.url("/wsmp/api"), "T-WIFI", "VNO1");
		// Every test starts with Wi-Fi connected; tests take it away with wifiConnected(false).
		wifiConnected(true);
	}

	@After
	public void tearDown() {
		platform.stop();
	}

	private void wifiConnected(boolean on) {
		// Replaces the TYPE_WIFI entry in the shadow ConnectivityManager with a CONNECTED or
		// DISCONNECTED one, marked available in both cases.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
						: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms for up to 15 seconds and fails on timeout. Each pass idles the main
		// looper, because replies and posted work are delivered through it.
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the one reply; returns "what retflag". */
	private static String reply(final Replies h) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !h.got.isEmpty();
			}
		});
		Message m = h.got.get(0);
		// m.obj is the reply JSON as a string, and retflag is read from its head object. A what of
		// 0 with retflag 0 therefore reads 0 0.
		return m.what + " " + new JSONObject((String) m.obj).getJSONObject("head").getString("retflag");
	}

	private String register() throws Exception {
		Replies h = new Replies();
		WifiInterface.doRegister(h, PHONE, "8888", 5000);
		return reply(h);
	}

	private String logon(String pwd) throws Exception {
		Replies h = new Replies();
		WifiInterface.doLogon(h, PHONE, pwd, 5000);
		return reply(h);
	}

	private String logout() throws Exception {
		Replies h = new Replies();
		WifiInterface.doLogout(h, PHONE, 5000);
		return reply(h);
	}

	private boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static String deadUrl() throws Exception {
		// Binds a free local port and closes it at once, so the URL names a port with no listener
		// and connections to it are refused.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		s.close();
		return "http://127.0.0.1:" + s.getLocalPort() + "/wsmp/api";
	}

	@Test
	public void doRegisterAcceptsANewPhoneOnce() throws Exception {
		assertEquals("0 0", register());
		// A second registration of the same phone is refused with retflag 3.
		assertEquals("-1 3", register());
	}

	@Test
	public void doLogonRefusesWrongPasswordThenLogsOnAndStartsTheWatch() throws Exception {
		register();
		// A wrong password gives retflag 1 and no logged broadcast.
		assertEquals("-1 1", logon("bad"));
		assertFalse(broadcast("com.welvitor.wifi.message.logged"));
		assertEquals("0 0", logon("8888"));
		assertTrue(broadcast("com.welvitor.wifi.message.logged"));
		// A successful logon also starts CheckOnlineService and records the phone as the user.
		assertEquals(CheckOnlineService.class.getName(), shadowOf(app).getNextStartedService().getComponent()
				.getClassName());
		assertEquals(PHONE, WifiInterface.getUserInfo());
	}

	@Test
	public void doLogoutEndsTheSessionOnce() throws Exception {
		register();
		logon("8888");
		assertEquals("0 0", logout());
		assertTrue(broadcast("com.welvitor.wifi.message.offline"));
		// Once the session is gone, a second logout is refused with retflag 4.
		assertEquals("-1 4", logout());
	}

	@Test
	public void checkEnvTellsPortalNoAnswerWifiOffAndNotOnWifi() throws Exception {
		// Cleared first, so the next asserts prove that checkEnv itself filled apParamsMap from
		// the portal redirect.
		AppSettings.apParamsMap.clear();
		assertEquals(0, WifiInterface.checkEnv(0));
		assertEquals(PortalPlatform.AC_NAME, AppSettings.apParamsMap.get("wlanacname"));
		WifiConst.FACT_REDIRECT_URL = deadUrl();
		// -1 when the redirect URL cannot be reached within 3000 ms, against 0 when the portal
		// answered.
		assertEquals(-1, WifiInterface.checkEnv(3000));
		app.getSystemService(WifiManager.class).setWifiEnabled(false);
		assertEquals(-2, WifiInterface.checkEnv(0));
		wifiConnected(false);
		// Wi-Fi is still disabled here, yet the answer is 2, not -2, so not being connected is
		// reported ahead of Wi-Fi being off.
		assertEquals(2, WifiInterface.checkEnv(0));
	}

	@Test
	public void getApInfoGivesThePortalPageWithItsHost() throws Exception {
		assertTrue(WifiInterface.getApInfo(0).startsWith(platform.url("/wsmp/portal?wlanacname=")));
	}

	@Test
	public void isOnlineOnlyAfterLogon() throws Exception {
		assertFalse(WifiInterface.isOnline(0));
		register();
		logon("8888");
		assertTrue(WifiInterface.isOnline(0));
		// Once logged on, checkEnv reports 1 instead of 0.
		assertEquals(1, WifiInterface.checkEnv(0));
	}

	@Test
	public void checkOnlineServiceBroadcastsOfflineWhenTheUserDrops() throws Exception {
		register();
		logon("8888");
		// The 20 ms interval makes the service poll quickly. The finally puts 60000 back because
		// the static field outlives the test.
		WifiConst.CHECK_ONLINE_INTERVAL = 20;
		try {
			Robolectric.buildService(CheckOnlineService.class).create().startCommand(0, 1);
			Thread.sleep(200);
			// While Wi-Fi is up and the user is logged on, 200 ms of polling must not report
			// offline.
			assertFalse(broadcast("com.welvitor.wifi.message.offline"));
			wifiConnected(false);
			await(new Callable<Boolean>() {
				public Boolean call() {
					return broadcast("com.welvitor.wifi.message.offline");
				}
			});
		} finally {
			WifiConst.CHECK_ONLINE_INTERVAL = 60000;
		}
	}

	@Test
	public void errorsThePlatformMissedAreKeptUntilTheNextLogonSendsThem() throws Exception {
		// The dead URL makes all three calls answer 999 999. Their failures are expected to be
		// kept in ErrorStore, and the wait allows for them arriving late.
		WifiInterface.initEnv(deadUrl(), "T-WIFI", "VNO1");
		assertEquals("999 999", register());
		assertEquals("999 999", logon("8888"));
		assertEquals("999 999", logout());
		await(new Callable<Boolean>() {
			public Boolean call() {
				List<ErrorInfo> kept = ErrorStore.listBO();
				return kept != null && kept.size() == 3;
			}
		});
		WifiInterface.initEnv(platform.url("/wsmp/api"), "T-WIFI", "VNO1");
		register();
		assertEquals("0 0", logon("8888"));
		// The next successful logon sends the kept errors and empties the store.
		assertTrue(ErrorStore.listBO().isEmpty());
		List<String> sent = new ArrayList<String>();
		for (JSONObject log : platform.errorLogs()) {
			sent.add(log.getString("opType") + ":" + log.getString("resultCode") + ":" + log.getString("custCode"));
		}
		assertEquals(3, sent.size());
		// Each record reads opType:resultCode:custCode. All three carry 802, and the one with
		// opType 3 has an empty custCode.
		assertTrue(sent.toString(), sent.contains("1:802:" + PHONE) && sent.contains("2:802:" + PHONE)
				&& sent.contains("3:802:"));
		// a refusal is sent at once and not kept
		assertEquals("-1 1", logon("bad"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return platform.errorLogs().size() == 4;
			}
		});
		// The fourth log is the refusal, with resultCode 1 matching its retflag.
		assertEquals("1", platform.errorLogs().get(3).getString("resultCode"));
		assertTrue(ErrorStore.listBO().isEmpty());
	}

	@Test
	public void aLogonThatGetsNoAnswerIsKeptAsAReadTimeout() throws Exception {
		// Nothing ever accepts from this socket, but with a backlog of 1 the connection still
		// succeeds. No answer comes, so the 300 ms timeout passed to doLogon expires.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		WifiInterface.initEnv("http://127.0.0.1:" + silent.getLocalPort() + "/wsmp/api", "T-WIFI", "VNO1");
		Replies h = new Replies();
		WifiInterface.doLogon(h, PHONE, "8888", 300);
		assertEquals("999 999", reply(h));
		silent.close();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ErrorStore.listBO() != null;
			}
		});
		// This failure is kept with errorCode 811, distinct from the 802 recorded when the port
		// had no listener.
		assertEquals("811", ErrorStore.listBO().get(0).errorCode);
	}
}
