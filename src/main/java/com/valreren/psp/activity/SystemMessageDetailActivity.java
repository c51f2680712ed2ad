/*
 * Shows the text of the msg extra in one TextView, blank when the extra is missing; onBack closes
 * the screen.
 */
package com.valreren.psp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;

/**
 * One system message in full, from the extra "msg".
 */
public class SystemMessageDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_system_message_detail);
		TextView tv = (TextView) findViewById(R.id.tv_systemmessagedetail_msg);
		tv.setText(getIntent().getStringExtra("msg"));
	}

	public void onBack(View v) {
		finish();
	}
}
