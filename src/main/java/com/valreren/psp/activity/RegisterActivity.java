/*
 * Collects the details for a new account and checks them, then registers the user and logs them in
 * straight away. Phone availability is checked with the server whenever the phone field loses
 * focus, and the result is cached in isTel. A one-second Timer thread runs the countdown for the
 * verification-code button and hands the screen updates to a main-thread Handler. After the
 * register reply, a login request is chained; if it succeeds, the session values are saved in the
 * "INFO" preferences and the activity finishes with result 100.
 */
package com.valreren.psp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.bean.Register;
import com.valreren.psp.jpush.ValrerenUtil;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.PhoneTools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

	private Register register;
	private EditText et_nikename;
	private EditText et_psw;
	private EditText et_again;
	private EditText et_tel;
	private EditText et_vilidate;
	private EditText et_name;
	private EditText et_id;
	private LinearLayout ll_validate;
	private CheckBox cb_service;
	private CheckBox cb_authentication;
	private Button bt_mo_getauthcode;
	/**
	 * True while a code request's countdown runs; MyTask reads and resets it from the timer
	 * thread.
	 */
	private boolean isclick = false;
	/**
	 * Starts at 61 so the first tick shows 60 seconds; it goes back to 61 when the countdown ends.
	 */
	int secondsLeft = 61;
	Timer timer;
	boolean isTel = false;
	/**
	 * Last phone number sent for checking, so refocusing without editing does not repeat the
	 * request.
	 */
	String telFlag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		init();
	}
	@Override
	protected void onDestroy() {
		// Stops the timer thread that init started; without this it would keep ticking after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	public void onBack(View v){
		finish();
	}

	public void onAssert(View v){
		Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
		intent.putExtra("title", "服务条款");
		startActivity(intent);
	}

	private void init() {
		et_nikename = (EditText) findViewById(R.id.et_nikename);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_again = (EditText) findViewById(R.id.et_again);

		et_tel = (EditText) findViewById(R.id.et_tel);
		et_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					TextView tv = (TextView) v;
					String tel = tv.getText().toString();
					// Only a changed number triggers a server check; isTel keeps the last result
					// until then.
					if (!tel.equals(telFlag)) {
						telFlag = tel;
						NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_05),
								tel,"") {
							@Override
							protected void onResponse(NetTask task, Object result) {
								String response = (String) result;
								TextView tv_c = (TextView) findViewById(R.id.tv_c);
								// Only a reply of "2" marks the number as usable and hides the
								// warning view; any other reply blocks onRegister.
								if(response.equals("2")){
									isTel = true;
									tv_c.setVisibility(View.GONE);
								}else{
									isTel = false;
									tv_c.setVisibility(View.VISIBLE);
								}
							}
						};
						sendTask(netTask, false);
					}
				}
			}
		});
		et_vilidate = (EditText) findViewById(R.id.et_vilidate);
		et_name = (EditText) findViewById(R.id.et_name);
		et_id = (EditText) findViewById(R.id.et_id);

		ll_validate = (LinearLayout) findViewById(R.id.ll_validate);

		cb_service = (CheckBox) findViewById(R.id.cb_service);
		cb_authentication = (CheckBox) findViewById(R.id.cb_authentication);
		cb_authentication.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The real-name fields are shown only when authentication is checked, and
				// onRegister requires them only in that case.
				if(isChecked){
					ll_validate.setVisibility(View.VISIBLE);
				}else{
					ll_validate.setVisibility(View.GONE);
				}
			}
		});

		bt_mo_getauthcode = (Button) findViewById(R.id.bt_mo_getauthcode);
		bt_mo_getauthcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during the countdown are ignored, so at most one code request is sent per
				// 60-second window.
				if (!isclick) {
					if (et_tel.getText().toString().equals("")) {
						showToast("手机号不能为空");
					} else if (!PhoneTools.isMobileNum(et_tel.getText().toString())) {
						showToast("号码格式不正确!");
					} else {
						// The countdown starts as soon as the request is sent, whatever the server
						// replies.
						isclick = true;

						NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_GETVILIDATE),
								et_tel.getText().toString(),"") {
							@Override
							protected void onResponse(NetTask task, Object result) {
								showToast("验证码已发送");
							}
						};
						sendTask(netTask);
					}
				}
			}
		});
		timer = new Timer();
		// Ticks every second from now on, but MyTask only does work while isclick is true.
		timer.schedule(new MyTask(), 0, 1000);
	}
	public static boolean isChinese(String str) {  
		// Matches one or more characters in the CJK unified ideograph range, for example "张三"
		// passes, while "Zhang" and an empty string fail.
		String regex = "^[\u4e00-\u9fa5]+$";  
		return str.matches(regex);  
	}  

	public void onRegister(View v){
		log("regist~~~~~", "----------------------" + Constants.UUID);
		// Checks run in order and only the first failure is shown; the request is sent only when
		// every check passes.
		if(!cb_service.isChecked()){
			showToast("您已拒绝服务条款");
		}
		else if (!isTel) {
			showToast("手机号码验证未通过");
		}else if(et_nikename.getText().toString().trim().equals("")){
			showToast("昵称不能为空");
		}else if(et_psw.getText().toString().equals("")){
			showToast("密码不能为空");
		} else if (!et_psw.getText().toString().matches("^[\\w~!@#$%^&*()_+]{6,20}$")) {
			showToast("密码格式不正确");
		}else if(et_again.getText().toString().equals("")){
			showToast("确认密码不能为空");
		} else if (!et_again.getText().toString().matches("^[\\w~!@#$%^&*()_+]{6,20}$")) {
			showToast("确认密码格式不正确");
		}else if(!et_again.getText().toString().equals(et_psw.getText().toString())){
			showToast("两次输入密码不一致");
		}else if(et_tel.getText().toString().equals("")){
			showToast("手机号不能为空");
		}else if (!PhoneTools.isMobileNum(et_tel.getText().toString())) {
			showToast("号码格式不正确!");
		}else if(et_vilidate.getText().toString().equals("")){
			showToast("验证码不能为空");
		}else{

			// The name and ID fields are checked only when authentication is on; the ID number is
			// only checked for being non-empty.
			if(cb_authentication.isChecked()){
				if(et_name.getText().toString().equals("")){
					showToast("姓名不能为空");
					return;
				}else if(!isChinese(et_name.getText().toString())){
					showToast("姓名只能为中文");
					return;
				}
				else if(et_id.getText().toString().equals("")){
					showToast("身份证不能为空");
					return;
				}
			}

			register = new Register();
			register.setTel(et_tel.getText().toString());
			register.setUn(et_nikename.getText().toString().trim());
			register.setPwd(et_psw.getText().toString());
			register.setVc(et_vilidate.getText().toString());
			register.setLt("1");

			// Name and ID are sent even when authentication is off, possibly empty.
			register.setName(et_name.getText().toString());
			register.setIc(et_id.getText().toString());

			register.setImei(PhoneTools.getIMEI(this));
			NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_REGISTER),
					register,"") {
				@Override
				protected void onResponse(NetTask task, Object result) {
					// A register reply of "注册成功" triggers a login with the same bean, now carrying
					// the push registration id.
					if(((String) result).equals("注册成功")){
						register.setPid(ValrerenUtil.getRegistrationID(RegisterActivity.this));
						NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_LOGIN),
								register, "") {
							@SuppressWarnings("deprecation")
							@Override
							protected void onResponse(NetTask task, Object result) {
								if (((String) result).equals("登录成功")) {
									showToast("注册成功");
									SharedPreferences sp = getSharedPreferences("INFO",
											MODE_PRIVATE);
									//存入数据  
									SharedPreferences.Editor editor = sp.edit();  
									editor.putString("TEL", register.getTel());  
									// Stores the phone number but not the password; the other
									// values come from Constants at the moment the login succeeds.
									editor.remove("PSW");
									editor.putString("NN", Constants.NN);
									editor.putString("CID", Constants.UUID);
									log("regist~~~~~", "----------------------" + Constants.UUID);
									// OnlineActivity.isLogin compares this value with the string
									// "true".
									editor.putString("isLogin", "true");
									editor.putString("RN", Constants.RN);
									editor.putString("IDN", Constants.IDN);
									editor.commit();
									Intent intent = new Intent();
									// Result code 100 lets the caller tell a completed
									// registration from a plain back press.
									setResult(100,intent);
									finish();
								}
							}
						};
						sendTask(netTask);
					}else if(((String) result).equals("验证码错误")){
						showToast("验证码不正确");
					}else{
						Log.i("TAG", "输入已有手机号进行测试。。。");
						showToast("手机号已注册，请输入其他手机号。。。");
					}
				}
			};
			sendTask(netTask);

		}
	}

	class MyTask extends TimerTask{
		@Override
		public void run() {
			// Runs on the Timer thread, so it only changes counters and posts messages; views are
			// updated in the handler.
			if(isclick){
				secondsLeft-=1;
				// After 60 ticks of 0 messages, the 61st tick ends the countdown and sends message
				// 1.
				if (secondsLeft == 0) {
					isclick = false;
					secondsLeft = 61;
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs where views may be
	 * touched.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				bt_mo_getauthcode.setText(secondsLeft+"秒");
			}else{
				// Message 1 restores the button's background, label and white text once the
				// countdown ends.
				bt_mo_getauthcode.setBackgroundResource(R.drawable.select_validate);
				bt_mo_getauthcode.setText("获取验证码");
				bt_mo_getauthcode.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	};

}
