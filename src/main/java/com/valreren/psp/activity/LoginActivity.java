/*
 * Handles sign-in by password or SMS code, sign-out, and the signed-in personal screen, all within
 * one activity by swapping content layouts. The INFO preferences hold the session: a non-empty
 * isLogin makes onCreate go straight to the personal layout, a successful login writes it, and
 * onExit clears it. Both login paths end in loginRequest. It sends a Register, and the response
 * decides what is stored and, through the type extra, where the user goes next.
 */
package com.valreren.psp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.bean.Register;
import com.valreren.psp.html.WebCommonActivity;
import com.valreren.psp.jpush.ValrerenUtil;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.PhoneTools;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText et_login_tel, et_login_psw;
	private TextView pswBtn, messageBtn;
	private LinearLayout psw_layout, message_layout;
	private Button bt_mo_getauthcode, yzm_login;
	private EditText msg_phone_edt, msg_et_vilidate;
	private SharedPreferences sp;
	private Register register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sp = getSharedPreferences("INFO", MODE_PRIVATE); // 获取SharedPreferences对象
		String isLogin = sp.getString("isLogin", "");
		// Any stored isLogin value other than the empty string counts as signed in; only when it
		// is empty are the login layout and its listeners set up.
		if (isLogin.equals("") || isLogin == null) {
			setContentView(R.layout.activity_login);
			initLoginView();
			initLoginListener();
		} else {
			toIndividual();
		}
	}

	/**
	 * 添加监听器
	 */
	private void initLoginListener() {
		// The two tab labels toggle which form is visible and swap the highlight colour, so
		// exactly one of the password and SMS layouts shows at a time.
		pswBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				psw_layout.setVisibility(View.VISIBLE);
				message_layout.setVisibility(View.GONE);
				messageBtn.setBackgroundColor(Color.parseColor("#ffffff"));
				pswBtn.setBackgroundColor(Color.parseColor("#336699"));
			}
		});
		messageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.VISIBLE);
				psw_layout.setVisibility(View.GONE);
				messageBtn.setBackgroundColor(Color.parseColor("#336699"));
				pswBtn.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		});

		bt_mo_getauthcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requesting a code needs a non-empty number that PhoneTools.isMobileNum accepts.
				// The number is the request payload, and any response just shows a sent notice.
				if (msg_phone_edt.getText().toString().equals("")) {
					showToast("手机号不能为空");
				} else if (!PhoneTools.isMobileNum(msg_phone_edt.getText().toString())) {
					showToast("号码格式不正确!");
				} else { // 发送短信
					NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_GETVILIDATE), msg_phone_edt.getText().toString(), "") {
						@Override
						protected void onResponse(NetTask task, Object result) {
							showToast("验证码已发送");
						}
					};
					sendTask(netTask);
				}
			}
		});
		yzm_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msg_et_vilidate.getText().toString().equals("")) {
					showToast("验证码不能为空");
				} else { // 验证码由服务器验证，开始登录
					// The code is only checked for being non-empty here; it travels as the
					// password field of a type 2 login request.
					loginRequest("2");
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initLoginView() {
		pswBtn = (TextView) this.findViewById(R.id.psw_btn);
		messageBtn = (TextView) this.findViewById(R.id.message_btn);
		psw_layout = (LinearLayout) this.findViewById(R.id.psw_layout);
		message_layout = (LinearLayout) this.findViewById(R.id.message_layout);
		bt_mo_getauthcode = (Button) this.findViewById(R.id.bt_mo_getauthcode);
		msg_phone_edt = (EditText) this.findViewById(R.id.msg_phone_edt);
		msg_et_vilidate = (EditText) this.findViewById(R.id.msg_et_vilidate);
		yzm_login = (Button) this.findViewById(R.id.yzm_login);
	}

	public void onBack(View v) {
		finish();
	}

	public void onValidate(View v) {
		startActivity(new Intent(this, ValidateIdActivity.class));
	}

	public void toIndividual() {
		setContentView(R.layout.activity_individual);
	}

	public void onLogin(View v) {
		// The password-form fields are looked up here instead of in initLoginView, and
		// loginRequest("1") reads them, so password login must go through onLogin.
		et_login_tel = (EditText) findViewById(R.id.et_login_tel);
		et_login_psw = (EditText) findViewById(R.id.et_login_psw);
		if (!PhoneTools.isMobileNum(et_login_tel.getText().toString())) {
			showToast("用户名格式错误");
			return;
		}

		// Accepts 6 to 20 characters taken from letters, digits, underscore and ~!@#$%^&*()+; for
		// example "abc12" fails as too short and "abc123" passes.
		String regex = "^[\\w~!@#$%^&*()_+]{6,20}$";
		if (!et_login_psw.getText().toString().matches(regex)) {
			showToast("密码格式错误");
			return;
		}
		loginRequest("1");
	}

	/**
	 * 登录
	 * 
	 * @param loginType 登录类型
	 */
	public void loginRequest(String loginType) { // loginType 1 :密码登录 2 ：验证码登录
		// Kept in a field so the response callback can store the phone number this attempt was
		// sent with.
		register = new Register();
		// 判断登录类型，改变登录参数
		if (loginType == "1") {
			register.setTel(et_login_tel.getText().toString());
			register.setPwd(et_login_psw.getText().toString());
		} else {
			register.setTel(msg_phone_edt.getText().toString());
			register.setPwd(msg_et_vilidate.getText().toString());
		}
		register.setLt("1"); // 登录来源
		register.setLnt(loginType); // 登录方式（1、密码登录，2、验证码登录）
		register.setImei(PhoneTools.getIMEI(this));
		register.setPid(ValrerenUtil.getRegistrationID(this));
		
		NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_LOGIN), register, "") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				String msg = (String) result;
				// For SMS login, the server's wrong-username-or-password reply is shown as a
				// wrong-code message; every other reply is shown unchanged.
				showToast(loginType.equals("2") && msg.equals("用户名或者密码错误") ? "验证码不正确" : msg);
				if (msg.equals("登录成功")) { // 保存数据
					// Only the exact success message stores the session. The PSW key is removed,
					// and NN, CID, RN and IDN are copied from the values in Constants at that
					// moment.
					Editor editor = sp.edit(); // 获取编辑器
					editor.putString("TEL", register.getTel());
					editor.remove("PSW");
					editor.putString("NN", Constants.NN);
					editor.putString("CID", Constants.UUID);
					editor.putString("isLogin", "true");
					editor.putString("RN", Constants.RN);
					editor.putString("IDN", Constants.IDN);
					editor.commit();// 提交修改
					MainFragment.manager.deleteTable("Collection");

					// The type extra picks the next step. 1 opens ValidateIdActivity, 3 closes
					// this screen, 4 stays put, 5 and 6 open OrderActivity or
					// CheckInRecordActivity and close, 7 opens the url extra in WebCommonActivity,
					// and any other value shows the personal layout.
					int type = getIntent().getExtras().getInt("type");
					if (type == 1) {
						startActivity(new Intent(LoginActivity.this, ValidateIdActivity.class));
					} else if (type == 3) {
						LoginActivity.this.finish();
					} else if (type == 4) { // 不做处理

					} else if (type == 5) {
						Intent intent = new Intent(LoginActivity.this, OrderActivity.class);
						startActivity(intent);
						LoginActivity.this.finish();
					} else if (type == 6) {
						Intent intent = new Intent(LoginActivity.this, CheckInRecordActivity.class);
						startActivity(intent);
						LoginActivity.this.finish();
					} else if (type == 7) { // 打开传入的网页地址
						Intent intent = new Intent(LoginActivity.this, WebCommonActivity.class);
						String url = getIntent().getExtras().getString("url");
						intent.putExtra("url", url);
						startActivity(intent);
						LoginActivity.this.finish();
					} else {
						toIndividual();
					}
				}
			}
		};
		sendTask(netTask);
	}

	// 忘记密码
	public void onForget(View v) {
		Intent intent = new Intent(this, AmendPasswordActivity.class);
		intent.putExtra("tel", "");
		startActivity(intent);
	}

	public void onExit(View v) {
		Register register = new Register();
		// The stored CID is sent to identify the session being closed; an empty string is sent if
		// none is stored.
		String uuid = sp.getString("CID", "");
		register.setCid(uuid);
		register.setLt("1");
		register.setImei(PhoneTools.getIMEI(this));
		register.setPid(ValrerenUtil.getRegistrationID(this));
		NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_61), register, "") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				// A null result shows a failure toast and changes nothing locally. Otherwise every
				// session key is blanked, and CID is replaced by the cid the server returns.
				if (result != null) {	
					JSONObject msg = (JSONObject) result;
					Editor editor = sp.edit();
					editor.putString("TEL", "");
					editor.putString("PSW", "");
					editor.putString("NN", "");
					try {
						editor.putString("CID", msg.getString("cid"));  // 服务器返回的CID
					} catch (JSONException e) {
						e.printStackTrace();
					}
					editor.putString("RN", "");
					editor.putString("IDN", "");
					editor.putString("isLogin", "");
					editor.commit();
					MainFragment.manager.deleteTable("Collection");
					// Returning to the login layout needs the views and listeners bound again,
					// since the personal layout replaced them.
					setContentView(R.layout.activity_login);
					initLoginView();
					initLoginListener();
				} else {
					showToast("退出失败");
				}
			}
		};
		sendTask(netTask);
	}

	public void onRegister(View v) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This checks the result code rather than the request code, so any returned result of 100
		// switches to the personal layout.
		if (resultCode == 100) {
			toIndividual();
		}
	}

	// 密码修改（把用户名传过去）
	public void onAmend(View v) {
		Intent intent = new Intent(this, AmendPasswordActivity.class);
		String tel = sp.getString("TEL", null);
		intent.putExtra("tel", tel);
		startActivity(intent);
	}

	public void onSetting(View v) {
		startActivity(new Intent(this, InfoSetttingActivity.class));
	}
}
