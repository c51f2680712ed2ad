/*
 * Edits a frequent flyer card. The type row opens the card-type list, whose pick comes back
 * through onActivityResult. The title bar's right button returns the card number and type as typed
 * and closes the screen.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.flightstatus.R;

/**
 * 常客卡：选卡类型（常客卡类型列表）并填卡号，“完成”时以 "cardNo"、"cardType" 返回。
 * extras "cardType"、"cardNum" 为已有的卡。
 */
public class CheckinfoFrequentFlyerCardActivity extends AbstractActivity implements
		View.OnClickListener {

	private TextView cardTypeView;
	private EditText cardNoEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkinfo_frequentflyercard_layout);
		SystemTitle titleBar = (SystemTitle) findViewById(R.id.title_bar);
		titleBar.setLeftClickListener(systemBack);
		((TextView) findViewById(R.id.system_title)).setText("常客卡");
		titleBar.rightButton.setText("完成");
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);

		cardTypeView = (TextView) findViewById(R.id.tv_cardtype);
		cardNoEdit = (EditText) findViewById(R.id.et_cardno);
		// A missing extra sets null and shows an empty field.
		cardTypeView.setText(getIntent().getStringExtra("cardType"));
		cardNoEdit.setText(getIntent().getStringExtra("cardNum"));
		findViewById(R.id.rl_type).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_type) {
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(new Intent(this, CheckinfoFrequentFlyerCardListActivity.class), 1);
		} else if (v.getId() == R.id.system_title_right) {
			Intent data = new Intent();
			// Values are returned unchecked and may be empty.
			data.putExtra("cardNo", cardNoEdit.getText().toString());
			data.putExtra("cardType", cardTypeView.getText().toString());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current type unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			cardTypeView.setText(data.getStringExtra("frequentFlyerCard"));
		}
	}
}
