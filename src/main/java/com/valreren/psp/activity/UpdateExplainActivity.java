/*
 * Fixed screen: it inflates its layout without a title bar, and onBack closes it; all content
 * comes from the layout.
 */
package com.valreren.psp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.valreren.psp.activity.base.BaseActivity;

/**
 * What the versions changed, as the layout holds it.
 */
public class UpdateExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updateexplain);
	}

	public void onBack(View v) {
		finish();
	}
}
