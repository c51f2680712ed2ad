/*
 * Shows the nickname and phone number saved in the INFO preferences and opens a separate screen
 * for editing each.
 */
package com.valreren.psp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 *	个人信息界面
 */
public class InfoSetttingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_infosetting);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
        // Reading in onResume rather than onCreate means values saved to INFO while an edit screen
        // was open appear on return. Missing keys show as empty text.
        SharedPreferences sp = getSharedPreferences("INFO", MODE_PRIVATE);
        String nn = sp.getString("NN", "");
        String tel = sp.getString("TEL","");
        TextView tv_name = (TextView)findViewById(R.id.tv_name);
        tv_name.setText(nn);
        TextView tv_tel = (TextView)findViewById(R.id.tv_tel);
        tv_tel.setText(tel);
        
	}
	
	
	public void onUsername(View v){
	
		startActivity(new Intent(InfoSetttingActivity.this,EditUserNameActivity.class));
		
	}
	
	public void onPhone(View v){
		
		startActivity(new Intent(InfoSetttingActivity.this,EditPhoneActivity.class));
	}

	public void onBack(View v){
		finish();
	}
}
