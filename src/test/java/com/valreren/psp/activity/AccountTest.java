/*
 * Drives the account screens end to end: password and SMS login, redirection after login,
 * registration, logout, profile edits, real-name check and password change. Each test seeds
 * accounts through server, reaches LoginActivity from the main page's left menu, and fills in
 * fields and taps buttons as a user would. The tests then check three things: toasts, the prefs
 * returned by info(), and the records or request counts kept by server. Each next(...) call picks
 * up the Intent that the previous step started, and start(...) opens it, so the calls must stay in
 * this order.
 */
package com.valreren.psp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valreren.psp.PspScreens;
import com.valreren.psp.html.WebCommonActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** The account jobs, run from the left menu's 个人中心 against the PSP stand-in's accounts. */
public class AccountTest extends PspScreens {

	private static final String TEL = "13800000001", PSW = "secret1";

	/** Launches the app (not its first start) and waits for its CID. */
	private MainFragment app() throws Exception {
		context.getSharedPreferences("teach", 0).edit().putString("teach", "Y").commit();
		MainFragment main = launch();
		waitFor(() -> !info().getString("CID", "").isEmpty());
		return main;
	}

	/** Opens 个人中心 from the app's left menu. */
	private LoginActivity personalCentre() throws Exception {
		MainFragment main = app();
		bridge(web(main, R.id.webViewMain)).showLeftMenu();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Intent intent = next(main);
		assertEquals(0, intent.getIntExtra("type", -1));
		return start(LoginActivity.class, intent);
	}

	/** Writes the prefs as a login of this account leaves them. */
	private void loggedIn(String uuid) {
		info().edit().putString("CID", uuid).putString("TEL", TEL).putString("NN", "老王")
				.putString("isLogin", "true").commit();
	}

	/**
	 * findViewsWithText also returns views that exist but are hidden, so only a view that is
	 * actually on screen counts as shown.
	 */
	private static boolean shows(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown())
				return true;
		}
		return false;
	}

	private void passwordLogin(LoginActivity login, String tel, String psw) {
		type(login, R.id.et_login_tel, tel);
		type(login, R.id.et_login_psw, psw);
		tapText(login, "登录");
	}

	@Test
	public void passwordLoginRefusesBadInputAndWrongPasswordThenShowsThePersonalCentre() throws Exception {
		String uuid = server.addAccount(TEL, PSW, "老王");
		LoginActivity login = personalCentre();
		// Ten digits, one short of TEL, is refused as a malformed user name.
		passwordLogin(login, "1380000000", PSW);
		assertEquals("用户名格式错误", ShadowToast.getTextOfLatestToast());
		// A five-character password is refused as malformed.
		passwordLogin(login, TEL, "12345");
		assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());
		// No request counted under "006" means both format checks stop the attempt before it
		// reaches server.
		assertEquals(0, server.count("006"));

		passwordLogin(login, TEL, "secret2");
		// A well-formed but wrong password reaches server, and its refusal must leave isLogin
		// unset.
		waitForToast("用户名或者密码错误");
		assertEquals("", info().getString("isLogin", ""));

		passwordLogin(login, TEL, PSW);
		waitFor(() -> shows(login, "退出登录"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("true", info().getString("isLogin", ""));
		assertEquals(TEL, info().getString("TEL", ""));
		assertEquals("老王", info().getString("NN", ""));
		assertEquals(uuid, info().getString("CID", ""));
		// The password is never kept in prefs after login.
		assertFalse(info().contains("PSW"));
		// The default here is null, so an empty string proves that login writes RN and IDN even
		// when the account has none.
		assertEquals("", info().getString("RN", null));
		assertEquals("", info().getString("IDN", null));
	}

	@Test
	public void smsLoginRequestsACodeAndRefusesAWrongOne() throws Exception {
		server.addAccount(TEL, PSW, "老王");
		LoginActivity login = personalCentre();
		tap(login.findViewById(R.id.message_btn));
		assertEquals(View.VISIBLE, login.findViewById(R.id.message_layout).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.psw_layout).getVisibility());
		type(login, R.id.msg_phone_edt, TEL);
		tap(login.findViewById(R.id.bt_mo_getauthcode));
		waitForToast("验证码已发送");
		String code = server.smsCode(TEL);

		// The wrong code is whichever of "000000" and "111111" differs from the real code. For
		// example, if the real code is "000000", the test types "111111".
		type(login, R.id.msg_et_vilidate, code.equals("000000") ? "111111" : "000000");
		tap(login.findViewById(R.id.yzm_login));
		waitForToast("验证码不正确");
		// The refused code still produces exactly one "006" request, so SMS login goes through the
		// same server call as password login.
		assertEquals(1, server.count("006"));

		type(login, R.id.msg_et_vilidate, code);
		tap(login.findViewById(R.id.yzm_login));
		waitFor(() -> shows(login, "退出登录"));
		assertEquals(TEL, info().getString("TEL", ""));
		assertFalse(info().contains("PSW"));
	}

	@Test
	public void afterLoginTheTypeOpensTheScreenItCameFor() throws Exception {
		server.addAccount(TEL, PSW, "老王");
		MainFragment main = app();
		String cid = info().getString("CID", "");
		// With CID emptied, ValidateIdActivity finishes at once and hands off to login. That
		// handoff Intent is captured as byValidate, and CID is restored afterwards.
		info().edit().putString("CID", "").commit();
		ValidateIdActivity blank = start(ValidateIdActivity.class, new Intent(context, ValidateIdActivity.class));
		assertTrue(blank.isFinishing());
		Intent byValidate = next(blank);
		info().edit().putString("CID", cid).commit();
		bridge(web(main, R.id.webViewMain)).jumpPage("2", "wifi/login.html");
		Intent byWifiPage = next(main);

		// from[i] is paired with to[i]. Type 1 (from the validate screen) goes back to
		// ValidateIdActivity. Type 6 goes to CheckInRecordActivity. Type 7 (from the wifi page)
		// goes to WebCommonActivity.
		Intent[] from = { byValidate, new Intent(context, LoginActivity.class).putExtra("type", 6), byWifiPage };
		Class<?>[] to = { ValidateIdActivity.class, CheckInRecordActivity.class, WebCommonActivity.class };
		for (int i = 0; i < from.length; i++) {
			// Clearing isLogin each round means the wait below sees only this round's login.
			info().edit().putString("isLogin", "").commit();
			LoginActivity login = start(LoginActivity.class, from[i]);
			passwordLogin(login, TEL, PSW);
			waitFor(() -> "true".equals(info().getString("isLogin", "")));
			Intent opened = next(login);
			assertEquals(to[i].getName(), opened.getComponent().getClassName());
			// Any "url" extra must pass through unchanged. It is null for the first two cases.
			assertEquals(from[i].getStringExtra("url"), opened.getStringExtra("url"));
			// Only the validate route (i == 0) leaves LoginActivity running; the other two finish
			// it.
			assertEquals(i > 0, login.isFinishing());
		}
		assertEquals(1, byValidate.getIntExtra("type", -1));
		assertEquals(7, byWifiPage.getIntExtra("type", -1));
	}

	@Test
	public void registerWithAFreePhoneLogsInAndReturnsToThePersonalCentre() throws Exception {
		server.addAccount(TEL, PSW, "老王");
		LoginActivity login = personalCentre();
		tapText(login, "注册");
		Intent intent = next(login);
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
		RegisterActivity reg = c.get();
		View tel = reg.findViewById(R.id.et_tel), nick = reg.findViewById(R.id.et_nikename);
		type(reg, R.id.et_tel, TEL);
		// Moving focus from the phone field to the nickname field triggers the availability check.
		// tv_c becoming visible means TEL is already registered.
		tel.requestFocus();
		nick.requestFocus();
		waitFor(() -> reg.findViewById(R.id.tv_c).getVisibility() == View.VISIBLE);

		String mine = "13900000002";
		type(reg, R.id.et_tel, mine);
		tel.requestFocus();
		nick.requestFocus();
		waitFor(() -> reg.findViewById(R.id.tv_c).getVisibility() == View.GONE);
		type(reg, R.id.et_nikename, "小李");
		type(reg, R.id.et_psw, PSW);
		type(reg, R.id.et_again, PSW);
		tap(reg.findViewById(R.id.bt_mo_getauthcode));
		waitForToast("验证码已发送");
		String code = server.smsCode(mine);
		type(reg, R.id.et_vilidate, code.equals("000000") ? "111111" : "000000");
		// Ticking authentication reveals the name and ID fields, which registration then sends as
		// well.
		reg.findViewById(R.id.cb_authentication).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_validate).getVisibility());
		type(reg, R.id.et_name, "李明");
		type(reg, R.id.et_id, "11010519491231002X");
		reg.findViewById(R.id.cb_service).performClick();
		tapText(reg, "注册");
		// The wrong code still counts one "003" request, so the code is checked by server rather
		// than locally.
		waitForToast("验证码不正确");
		assertEquals(1, server.count("003"));
		type(reg, R.id.et_vilidate, code);
		tapText(reg, "注册");
		waitFor(reg::isFinishing);

		// Result code 100 is what LoginActivity receives below. Passing the result back switches
		// it to the logged-in layout.
		assertEquals(100, shadowOf(reg).getResultCode());
		JSONObject account = server.account(mine);
		assertEquals("小李", account.getString("nn"));
		assertEquals(account.getString("uuid"), info().getString("CID", ""));
		assertEquals("true", info().getString("isLogin", ""));
		assertEquals("李明", info().getString("RN", ""));
		assertEquals("11010519491231002X", info().getString("IDN", ""));
		assertFalse(info().contains("PSW"));
		shadowOf(login).receiveResult(intent, 100, shadowOf(reg).getResultIntent());
		assertTrue(shows(login, "退出登录"));
	}

	/** A cancelled Timer refuses new tasks. */
	private static void assertCancelled(Timer timer) {
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void theCodeCountdownsEndWithTheirScreens() {
		ActivityController<RegisterActivity> reg = Robolectric.buildActivity(RegisterActivity.class).setup();
		ActivityController<EditPhoneActivity> phone = Robolectric.buildActivity(EditPhoneActivity.class).setup();
		reg.pause().stop().destroy();
		phone.pause().stop().destroy();
		assertCancelled(reg.get().timer);
		assertCancelled(phone.get().timer);
	}

	@Test
	public void logoutClearsTheAccountAndStoresANewCid() throws Exception {
		loggedIn(server.addAccount(TEL, PSW, "老王"));
		LoginActivity login = personalCentre();
		tapText(login, "退出登录");
		// The default null here proves that isLogin is set to an empty string rather than removed.
		waitFor(() -> "".equals(info().getString("isLogin", null)));
		for (String key : new String[] { "TEL", "PSW", "NN", "RN", "IDN" })
			assertEquals(key, "", info().getString(key, null));
		String cid = info().getString("CID", "");
		// The CID left after logout must be one that server knows as a client.
		assertTrue(server.isClient(cid));
		assertNotNull(login.findViewById(R.id.et_login_tel));
		assertTrue(login.findViewById(R.id.psw_layout).isShown());
	}

	@Test
	public void nicknameAndPhoneChangeThroughTheInfoScreen() throws Exception {
		loggedIn(server.addAccount(TEL, PSW, "老王"));
		server.addAccount("13700000003", PSW, "老张");
		LoginActivity login = personalCentre();
		tapText(login, "个人信息");
		// The info screen is built through a controller so that pause().resume() can later show
		// whether it reloads the edited values.
		ActivityController<InfoSetttingActivity> c = Robolectric.buildActivity(InfoSetttingActivity.class, next(login)).setup();
		InfoSetttingActivity infoScreen = c.get();
		assertEquals("老王", text(infoScreen, R.id.tv_name));
		assertEquals(TEL, text(infoScreen, R.id.tv_tel));

		tapText(infoScreen, "昵称");
		EditUserNameActivity name = start(EditUserNameActivity.class, next(infoScreen));
		type(name, R.id.et_name, "王老五");
		tapText(name, "提交");
		waitFor(name::isFinishing);
		assertEquals("王老五", server.account(TEL).getString("nn"));

		tapText(infoScreen, "手机号");
		EditPhoneActivity phone = start(EditPhoneActivity.class, next(infoScreen));
		type(phone, R.id.et_tel, "13700000003");
		tapText(phone, "提交");
		waitForToast("手机号码已被占用");
		// After the refusal the screen stays open, so a second number can be entered on the same
		// screen.
		assertFalse(phone.isFinishing());
		type(phone, R.id.et_tel, "13600000004");
		tapText(phone, "提交");
		waitFor(phone::isFinishing);
		assertEquals("王老五", server.account("13600000004").getString("nn"));

		// Pausing and resuming the info screen must pick up the new nickname and phone number.
		c.pause().resume();
		assertEquals("王老五", text(infoScreen, R.id.tv_name));
		assertEquals("13600000004", text(infoScreen, R.id.tv_tel));
	}

	@Test
	public void realNameCheckRefusesAMalformedIdAndSavesAGoodOne() throws Exception {
		loggedIn(server.addAccount(TEL, PSW, "老王"));
		LoginActivity login = personalCentre();
		tapText(login, "实名认证");
		ValidateIdActivity validate = start(ValidateIdActivity.class, next(login));
		type(validate, R.id.ed_name, "王五");
		type(validate, R.id.ed_id, "11010519491231002");
		tapText(validate, "保存");
		assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
		// No "050" request is made for the refused ID.
		assertEquals(0, server.count("050"));

		type(validate, R.id.ed_id, "110105194912310021");
		tapText(validate, "保存");
		waitFor(validate::isFinishing);
		assertEquals("王五", info().getString("RN", ""));
		assertEquals("110105194912310021", info().getString("IDN", ""));
		assertEquals("王五", server.account(TEL).getString("rn"));
	}

	/** Runs the two steps of AmendPasswordActivity: the SMS code, then the new password twice. */
	private void amend(Intent intent, String tel, String psw) throws Exception {
		// The code is fetched from server after the send toast appears, so it is the code that was
		// just issued.
		AmendPasswordActivity amend = start(AmendPasswordActivity.class, intent);
		type(amend, R.id.et_tel, tel);
		tap(amend.findViewById(R.id.bt_mo_getauthcode));
		waitForToast("验证码已发送");
		type(amend, R.id.et_vilidate, server.smsCode(tel));
		tapText(amend, "下一步");
		type(amend, R.id.et_new, psw);
		type(amend, R.id.et_again, psw);
		tapText(amend, "提交");
		waitFor(amend::isFinishing);
	}

	@Test
	public void passwordChangedInThePersonalCentreAndForgottenOnTheLoginForm() throws Exception {
		loggedIn(server.addAccount(TEL, PSW, "老王"));
		LoginActivity login = personalCentre();
		tapText(login, "修改密码");
		Intent change = next(login);
		assertEquals(TEL, change.getStringExtra("tel"));
		amend(change, TEL, "secret2");
		assertFalse(info().contains("PSW"));
		assertEquals("secret2", server.account(TEL).getString("pwd"));

		tapText(login, "退出登录");
		// After logout, the password form comes back, and with it the forgot-password link.
		waitFor(() -> login.findViewById(R.id.et_login_tel) != null);
		tapText(login, "忘记密码");
		Intent forgot = next(login);
		assertEquals("", forgot.getStringExtra("tel"));
		amend(forgot, TEL, "secret3");

		passwordLogin(login, TEL, "secret3");
		waitFor(() -> "true".equals(info().getString("isLogin", "")));
		assertNotEquals("", info().getString("CID", ""));
	}
}
