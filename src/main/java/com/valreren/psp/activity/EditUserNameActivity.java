/*
 * Changes the user's nickname. The entry is checked locally, sent to the same profile endpoint as
 * the phone change, and saved as NN in the "INFO" preferences when the server answers "000".
 */
package com.valreren.psp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.Register;
import com.valreren.psp.jpush.ValrerenUtil;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.PhoneTools;

public class EditUserNameActivity extends BaseActivity {
	private EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editusername);
		et_name = (EditText) findViewById(R.id.et_name);
	}

	/**
	 * Before any request is made, rejects an empty name, a name over 20 characters, or one equal
	 * to the saved NN. A 21-character name, for example, is cleared from the field.
	 */
	public void onSubmit(View view) {
		SharedPreferences sp = getSharedPreferences("INFO", Context.MODE_PRIVATE);
		String uuid = sp.getString("CID", "");
		String un = sp.getString("NN", "");
		if(et_name.getText().toString().equals("")){
			showToast("昵称不能为空");
		}else if(et_name.getText().toString().length() > 20){
			showToast("昵称长度不能大于20位");
			et_name.setText("");
		}else if(et_name.getText().toString().equals(un)){
			showToast("昵称一致,请修改.");
		}else{
			Register register = new Register();
			register.setCid(uuid);
			// Tel is sent empty and the new name goes in un, the mirror of EditPhoneActivity's
			// request.
			register.setTel("");
			register.setUn(et_name.getText().toString());
			register.setLt("1");
			register.setImei(PhoneTools.getIMEI(this));
			register.setPid(ValrerenUtil.getRegistrationID(this));
			
			NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_08), register, "") {
				@Override
				protected void onResponse(NetTask task, Object result) {
					String s = (String) result;
					// Only "000" gives feedback. Any other code leaves the screen open with no
					// message.
					if(s.equals("000")){
						showToast("修改成功");
						SharedPreferences sp = getSharedPreferences("INFO", Context.MODE_PRIVATE);
						Editor edi = sp.edit();
						edi.putString("NN", et_name.getText().toString());
						edi.commit();
						finish();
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
