/*
 * The send button checks the number, then keeps the returned code and the number it went to.
 * onNext checks the typed code and the current number against those. onSubmit sends the new
 * password for the stored number. Because onNext swaps the layout, the second-step views exist
 * only after it succeeds.
 */
package com.valreren.psp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.Register;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.PhoneTools;

/**
 * Sets a new password in two steps. First the phone number is proven by the SMS code (PID 4100):
 * the code typed must match the one the server sent to that number. Then the new password, typed
 * twice, is sent (PID 4103). The extra "tel" is "" when the user forgot the password, else the
 * stored number.
 */
public class AmendPasswordActivity extends BaseActivity {

	/**
	 * Six to twenty characters, each a letter, digit, underscore or one of ~!@#$%^&*()_+; for
	 * example abc123 passes, while abc12 and "abc 123" fail.
	 */
	private static final String PSW_REGEX = "^[\\w~!@#$%^&*()_+]{6,20}$";

	private EditText et_tel;
	private EditText et_vilidate;
	/**
	 * Code from the last send; it is null until a reply arrives, so onNext rejects every attempt
	 * before then.
	 */
	private String authCode;
	/**
	 * Number the code went to; the new password is sent for this number, not for whatever the
	 * field holds later.
	 */
	private String authTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_amend);
		String tel = getIntent().getStringExtra("tel");
		// A null extra and an empty one both mean the forgot-password case, which leaves the
		// number field for the user to fill.
		boolean forgot = tel == null || tel.equals("");
		((TextView) findViewById(R.id.obtions_tv)).setText(forgot ? "找回密码" : "修改密码");
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_vilidate = (EditText) findViewById(R.id.et_vilidate);
		if (!forgot) {
			et_tel.setText(tel);
		}
		findViewById(R.id.bt_mo_getauthcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String tel = et_tel.getText().toString();
				if (tel.equals("")) {
					showToast("手机号不能为空");
				} else if (!PhoneTools.isMobileNum(tel)) {
					showToast("号码格式不正确!");
				} else {
					NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_GETVILIDATE), tel, "") {
						@Override
						protected void onResponse(NetTask task, Object result) {
							// A later send replaces both values, so only the most recent code is
							// accepted.
							authCode = (String) result;
							authTel = tel;
							showToast("验证码已发送");
						}
					};
					sendTask(netTask);
				}
			}
		});
	}

	/** Step one done: the code must belong to the number shown. */
	public void onNext(View v) {
		String code = et_vilidate.getText().toString();
		if (code.equals("")) {
			showToast("验证码不能为空");
		} else if (authCode == null || authCode.equals("") || !code.equals(authCode)
				|| !et_tel.getText().toString().equals(authTel)) {
			showToast("验证码不正确");
		} else {
			// Replaces the whole view, so the first-step fields are gone; onSubmit looks up the
			// new fields by ID on each call.
			setContentView(R.layout.activity_amend_next);
		}
	}

	public void onSubmit(View v) {
		String psw = ((EditText) findViewById(R.id.et_new)).getText().toString();
		String again = ((EditText) findViewById(R.id.et_again)).getText().toString();
		if (psw.equals("")) {
			showToast("密码不能为空");
		} else if (!psw.matches(PSW_REGEX)) {
			showToast("密码格式不正确");
		} else if (!psw.equals(again)) {
			showToast("两次输入密码不一致");
		} else {
			final Register register = new Register();
			register.setTel(authTel);
			register.setPwd(psw);
			register.setLt("1");
			register.setImei(PhoneTools.getIMEI(this));
			NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_AMENDPSW), register, "") {
				@Override
				protected void onResponse(NetTask task, Object result) {
					// Success is recognised only by this exact reply text; any other result, null
					// included, counts as failure.
					if ("修改成功".equals(result)) {
						SharedPreferences sp = getSharedPreferences("INFO", MODE_PRIVATE);
						// The stored password is removed only when the changed number is the one
						// saved under TEL; commit writes it before finish runs.
						if (register.getTel().equals(sp.getString("TEL", ""))) {
							sp.edit().remove("PSW").commit();
						}
						showToast("修改成功");
						finish();
					} else {
						showToast("修改失败");
					}
				}
			};
			sendTask(netTask);
		}
	}

	public void onBack(View v) {
		finish();
	}
}
