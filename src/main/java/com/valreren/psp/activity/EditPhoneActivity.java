/*
 * Changes the phone number on the user's profile, with a button that requests an SMS code and then
 * counts down before it can be used again. A Timer ticks every second on its own thread but only
 * counts while isclick is set. Each tick is passed to a Handler that updates the button text.
 * Submitting sends a Register carrying the new number, and when the server answers "000" the
 * number is stored as TEL in the "INFO" preferences.
 */
package com.valreren.psp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.Register;
import com.valreren.psp.jpush.ValrerenUtil;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.PhoneTools;

import java.util.Timer;
import java.util.TimerTask;

public class EditPhoneActivity extends BaseActivity {
	private EditText et_tel;
	private TextView et_vilidate;
	private Button bt_mo_getauthcode;
	/**
	 * Set when a code request is sent and cleared when the countdown ends. While it is set,
	 * further requests are blocked.
	 */
	private boolean isclick = false;
	Timer timer;
	int secondsLeft=61;
	/**
	 * Created on the main thread, so the Timer thread's messages update the button there. A
	 * message with what 0 shows the remaining seconds, and any other value restores the button.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				bt_mo_getauthcode.setText(secondsLeft+"秒");
			}
			else{
				bt_mo_getauthcode.setBackgroundResource(R.drawable.select_validate);
				bt_mo_getauthcode.setText("获取验证码");
				bt_mo_getauthcode.setTextColor(Color.parseColor("#ffffff"));
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editphone);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_vilidate = (TextView)findViewById(R.id.et_vilidate);
		bt_mo_getauthcode = (Button)findViewById(R.id.bt_mo_getauthcode);
		bt_mo_getauthcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取验证码							
				if(!isclick){
					if(et_tel.getText().toString().equals("")){
						showToast("手机号不能为空");
					}else if(!PhoneTools.isMobileNum(et_tel.getText().toString())){
						showToast("号码格式不正确!");
					}else{
						// The countdown starts as soon as the request is sent, not when its
						// response arrives.
						isclick = true;
						NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_GETVILIDATE), et_tel.getText().toString(),"") {
							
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
		
		// countdown tick for the verification code button
		timer=new Timer();
		timer.schedule(new MyTask(), 0, 1000);
		
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it no longer posts to the handler after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Public with a single View parameter, the form an android:onClick handler needs.
	 */
	public void onSubmit(View view) {
		if(et_tel.getText().toString().equals("")){
			showToast("手机号不能为空");
		}else if(!PhoneTools.isMobileNum(et_tel.getText().toString())){
			showToast("号码格式不正确!");
		}else{
			Register register = new Register();
			SharedPreferences sp = getSharedPreferences("INFO", Context.MODE_PRIVATE);
			String uuid = sp.getString("CID", "");
			register.setCid(uuid);
			register.setTel(et_tel.getText().toString());
			// The name is sent empty. EditUserNameActivity does the reverse, sending an empty tel
			// with a new name.
			register.setUn("");
			register.setLt("1");
			register.setImei(PhoneTools.getIMEI(this));
			register.setPid(ValrerenUtil.getRegistrationID(this));
			
			NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_08), register, "") {
				@Override
				protected void onResponse(NetTask task, Object result) {
					String s = (String) result;
					if(s.equals("000")){
						showToast("修改成功");
						SharedPreferences sp = getSharedPreferences("INFO", Context.MODE_PRIVATE);
						Editor edi = sp.edit();
						edi.putString("TEL", et_tel.getText().toString());
						edi.commit();
						finish();
					}else if(s.equals("003")){
						showToast("手机号码已被占用");
					}
				}
			};
			sendTask(netTask);
		}
	}

	public void onBack(View view) {
		finish();
	}
	
	class MyTask extends TimerTask{

		@Override
		public void run() {
			if(isclick){
				// Counting starts at 61, so the first tick after a request shows 60秒. The tick
				// that reaches 0 clears isclick, resets the count to 61 and restores the button,
				// 61 ticks after the request.
				secondsLeft--;
				 if(secondsLeft==0){
					 isclick=false;
					 secondsLeft=61;
					 handler.sendEmptyMessage(1);
				 }else{
					 handler.sendEmptyMessage(0);
				 }
			}
			
		}
	}

}
