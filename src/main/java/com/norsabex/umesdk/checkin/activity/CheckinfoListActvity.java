/*
 * Shows the check-in trips passed in intent extra "CheckinTravelInfo" and opens seat selection for
 * a tapped trip. Only trips with ticket status "OPEN FOR USE" or "CHECKED IN" proceed. Both open
 * CheckInfoSelectSeats with the trip and "resource" 1 under request code 6025. When that screen
 * returns RESULT_OK, this one passes RESULT_OK to its own caller and finishes.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.checkin.adapter.CheckinTravelAdapter;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.flightstatus.R;

import java.util.ArrayList;

/**
 * 行程列表
 * 
 */
public class CheckinfoListActvity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private S2cCheckinTravels checkinTravels;
    /** 选中的行程 */
    private S2cCheckinTravelInfo selectedTravelInfo;
	private ListView travelListView;
	CheckinTravelAdapter travelAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.listlayout);
		SystemTitle titleBar = (SystemTitle) findViewById(R.id.title_bar);
		titleBar.stopAnimation();
		titleBar.setLeftClickListener(systemBack);
		titleBar.showAnimation();
		titleBar.requestFocus();
		TextView systemTitle = (TextView) findViewById(R.id.system_title);
		systemTitle.setText("值机行程列表");
		// 获取listview
		travelListView = (ListView) findViewById(R.id.listview);
		travelAdapter = new CheckinTravelAdapter(this);
		// Starts with an empty list so the adapter is valid before the intent data is applied
		// below.
		travelAdapter
				.setData(new ArrayList<S2cCheckinTravelInfo>());
		travelListView.setAdapter(travelAdapter);
		travelListView.setOnItemClickListener(this);

		// The caller must supply this extra; without it checkinTravels is null and the next call
		// throws.
		checkinTravels = (S2cCheckinTravels) getIntent().getSerializableExtra(
				"CheckinTravelInfo");
		travelAdapter.setData(checkinTravels.getCheckinTravelInfoList());
		travelAdapter.notifyDataSetChanged();
	}


	private Handler travelHandler = new TravelListHandler(this);



	/**
	 * Intentionally empty; row taps are handled by onItemClick.
	 */
	@Override
	public void onClick(View v) {
	}

    /**
	 * 选座界面返回 RESULT_OK 时，同样以 RESULT_OK 结束
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 6025 matches the request code used in onItemClick, so only results from seat
			// selection close this list.
			if (requestCode == 6025) {
				setResult(RESULT_OK);
				// 选座成功后，关闭当前List
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedTravelInfo = (S2cCheckinTravelInfo) parent
				.getItemAtPosition(position);
		// The comparison is exact and case-sensitive, e.g. "open for use" or a null status leads
		// to the error toast.
		String status = selectedTravelInfo.getTktStatus();
		if ((status != null) && (status.equals("OPEN FOR USE"))) {
			Intent intent = new Intent(this, CheckInfoSelectSeats.class);
			intent.putExtra("CheckinTravelInfo", selectedTravelInfo);
			// "resource" 1 marks entry from this list; CheckLoginActivity passes 0.
			intent.putExtra("resource", 1);
			startActivityForResult(intent,
					6025);
		} else if ((status != null)
				&& (status.equals("CHECKED IN"))) { // 已值机
			Intent intent = new Intent(this, CheckInfoSelectSeats.class);
			intent.putExtra("CheckinTravelInfo", selectedTravelInfo);
			intent.putExtra("resource", 1);
			startActivityForResult(intent,
					6025);
		} else {
			Toast.makeText(getApplicationContext(), "客票状态错误",
					Toast.LENGTH_LONG).show();
		}
	}
}
