/*
 * Shows a teaching screen built on a ScrollLayout that starts at its first screen. Both buttons
 * and the back key close it.
 */
package com.valreren.psp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.view.ScrollLayout;

public class TeachActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teach_activity);

		ScrollLayout scr_teach = (ScrollLayout) findViewById(R.id.scr_teach);
		// Opens on the first screen each time the activity is created.
		scr_teach.setToScreen(0);
	}

	public void onKnow(View v) {
		finish();
	}

	public void onBuck(View v) {
		finish();
	}
	/**
	 * Only the first back key-down finishes; auto-repeat events from a held key fall through to
	 * the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    if (keyCode == KeyEvent.KEYCODE_BACK 
	            && event.getRepeatCount() == 0) { 
	        finish();
	        return true; 
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
