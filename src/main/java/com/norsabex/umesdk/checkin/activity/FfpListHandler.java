/*
 * Applies the frequent-flyer card list response (request id 602, when what is 1) to the card list
 * activity by replacing its ffpList and refreshing the adapter; every other message is ignored.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norsabex.umesdk.checkin.data.s2c.S2cFfpList;

//常旅客卡列表接口网络哦请求返回
final class FfpListHandler extends Handler {
	final CheckinfoFrequentFlyerCardListActivity activity;

	FfpListHandler(CheckinfoFrequentFlyerCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int respId = bundle.getInt("requestid");
		switch (msg.what) {
		case 1:
			if (respId == 602) {
				S2cFfpList ffpList = (S2cFfpList) bundle
						.getSerializable("data");
				// A null payload leaves the current list and adapter untouched, and no progress
				// indicator is hidden here.
				if (ffpList != null) {
					activity.ffpList = ffpList.getFfpInfos();
					activity.cardAdapter.setData(activity.ffpList);
					activity.cardAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
}
