/*
 * Fills the travel list activity's adapter from a check-in travel response (what 1, request id 2)
 * and closes the activity when what is 2, whatever the request id.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;

//可值机行程网络请求返回
final class TravelListHandler extends Handler {

    final CheckinfoListActvity activity;

    TravelListHandler(CheckinfoListActvity activity) {
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int respId = bundle.getInt("requestid");
		switch (msg.what) {
		case 1:
			if (respId == 2) {
				S2cCheckinTravels checkinTravels = (S2cCheckinTravels) bundle
						.getSerializable("data");
				// When the payload is null the adapter keeps its previous data. The list inside a
				// non-null payload is passed to setData as it is, even if it is null.
				if (checkinTravels != null) {
					activity.travelAdapter.setData(checkinTravels.getCheckinTravelInfoList());
					activity.travelAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 2:
			activity.finish();
			break;
		}
	}
}
