/*
 * Check-in notice screen. Each checkbox tracks its own flag, and the next button stays hidden and
 * greyed until the notices are loaded.
 */
package com.norsabex.umesdk.checkin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinInfo;
import com.norsabex.umesdk.flightstatus.R;

/**
 * 值机须知：两条须知都勾选后“下一步”才可点击。
 */
public class CheckInfoActivity extends AbstractActivity {

	/**
	 * Notices shown on this screen.
	 */
	S2cCheckinInfo checkinInfo;
	Button nextButton;
	/**
	 * Set by the shared listener; both must be true before next is enabled.
	 */
	boolean firstBoxChecked;
	boolean secondBoxChecked;

	/** 两条须知显示在各自的勾选框旁 */
	final void showCheckinInfo(S2cCheckinInfo info) {
		// A null notice leaves the texts from the layout in place.
		if (info != null) {
			((TextView) findViewById(R.id.tv_href1)).setText(info.getFirstNotice());
			((TextView) findViewById(R.id.tv_href2)).setText(info.getSecondNotice());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkinfo_layout);
		SystemTitle titleBar = (SystemTitle) findViewById(R.id.title_bar);
		titleBar.setLeftClickListener(systemBack);
		((TextView) findViewById(R.id.system_title)).setText("值机须知");
		// One listener serves both boxes, so it has to tell them apart by view.
		CompoundButton.OnCheckedChangeListener listener = new CheckInfoCheckedChangeListener(this);
		((CompoundButton) findViewById(R.id.cb_1)).setOnCheckedChangeListener(listener);
		((CompoundButton) findViewById(R.id.cb_2)).setOnCheckedChangeListener(listener);
		// 须知加载后才显示
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setVisibility(View.INVISIBLE);
		// Being hidden is not enough; making the button unclickable also blocks clicks if it is
		// shown before both boxes are checked.
		nextButton.setClickable(false);
		nextButton.setTextColor(Color.GRAY);
	}
}
