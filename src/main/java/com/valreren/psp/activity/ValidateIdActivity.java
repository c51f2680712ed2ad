/*
 * Lets a logged-in user submit a real name and ID number through SYS_POST_50. onCreate reads CID
 * from the "INFO" preferences. With none, it opens LoginActivity with type 1 and finishes without
 * inflating the layout; otherwise it pre-fills the fields from the stored RN and IDN. onSave
 * checks the fields in order and shows only the first failing message before sending anything. An
 * "OK" reply stores the sent name and number back as RN and IDN and closes the screen.
 */
package com.valreren.psp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valreren.psp.R;
import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.Register;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateIdActivity extends BaseActivity {

	private EditText ed_name;
	private EditText ed_id;
	private String uuid;
	private Register r;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences sp = getSharedPreferences("INFO",
				Context.MODE_PRIVATE);
		// The empty default makes a missing CID count as not logged in.
		uuid = sp.getString("CID", "");
		if (uuid.equals("")) {
			Intent intent = new Intent();
			intent.setClass(ValidateIdActivity.this, LoginActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.activity_validateid);
			String rn = sp.getString("RN", "");
			String idn = sp.getString("IDN", "");
			// 限制输入框不能输入空格
			ed_name = (EditText) findViewById(R.id.ed_name);
			ed_name.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					// Each typed or pasted chunk is replaced by its trimmed form, so typing a lone
					// space inserts nothing, while pasting "a b" keeps the inner space.
					return source.toString().trim();
				}
			} });
			ed_id = (EditText) findViewById(R.id.ed_id);
			ed_name.setText(rn);
			ed_id.setText(idn);
		}
	}

	// 身份证号验证
	public boolean IsIDcard(String str) {
		// Checks format only: 15 digits, 18 digits, or 17 digits ending in X or x; no check digit
		// is computed.
		String regex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	// 判断中文
	public static boolean isChinese(String str) {
		String regex = "^[\u4e00-\u9fa5]+$";
		return (str.matches(regex));
	}

	public void onSave(View view) {
		if (ed_name.getText().toString().equals("")) {
			showToast("姓名不能为空!");
		} else if (!isChinese(ed_name.getText().toString())) {
			showToast("姓名只能为中文");
		} else if (ed_id.getText().toString().equals("")) {
			showToast("证件号码不能为空!");
		} else if (!IsIDcard(ed_id.getText().toString())) {
			showToast("身份证格式不正确");
		} else {
			r = new Register();
			r.setCid(uuid);
			r.setRn(ed_name.getText().toString());
			r.setCty("1");
			r.setCnu(ed_id.getText().toString());
			NetTask netTask = new NetTask(
					ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_50), r, "") {
				@Override
				protected void onResponse(NetTask task, Object result) {
					// Any reply other than "OK" leaves the screen open with no message.
					if (((String) result).equals("OK")) {
						showToast("实名验证成功");
						SharedPreferences sp = getSharedPreferences("INFO",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// Values come from r, the request that was sent, so the next visit
						// pre-fills what was verified.
						editor.putString("RN", r.getRn());
						editor.putString("IDN", r.getCnu());
						editor.commit();
						ValidateIdActivity.this.finish();
					}

				}
			};
			sendTask(netTask);

		}
	}

	public void onBack(View view) {
		finish();
	}
}
