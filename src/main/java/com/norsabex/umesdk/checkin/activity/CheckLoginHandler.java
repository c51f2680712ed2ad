/*
 * Routes network results for the check-in login screen back onto its activity. Every message first
 * hides the progress indicator; then the Bundle's "requestid" picks which response type is read
 * from "data", and msg.what picks between the branch that acts on the result and the branch that
 * only reports a failure. Request 2 carries the check-in travel list, 231 the verification-code
 * reply requested by VericodeClickListener, and 100 the supported certificate methods. Results are
 * written straight into the activity's fields (checkinTravels, certCodeList, certHintList,
 * certNameList), so those fields are only filled once the matching message has arrived.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.norsabex.umesdk.checkin.data.s2c.AccountResponse;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckInit;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.helper.PrefStore;
import com.norsabex.umesdk.helper.Tools;

//登录网络请求返回逻辑
final class CheckLoginHandler extends Handler {

	final CheckLoginActivity activity;

	CheckLoginHandler(CheckLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// hideProgress runs before the switch, so the spinner goes away for every what value,
		// including ones no case handles.
		activity.hideProgress();
		Bundle bundle = msg.getData();
		int respId = bundle.getInt("requestid");
		switch (msg.what) {
		case 1:
			if (respId == 2) {
				activity.checkinTravels = (S2cCheckinTravels) bundle
						.getSerializable("data");
				if (activity.checkinTravels != null) {
					int resultCode = activity.checkinTravels.getResultCode();
					if (activity.checkinTravels.getSessionKey() != null
							&& !TextUtils.isEmpty(activity.checkinTravels
									.getSessionKey())) {
						// The session key is stored before resultCode is checked, so a non-empty
						// key is kept even when the travel lookup reports failure.
						PrefStore.putString("sessionkey",
								activity.checkinTravels.getSessionKey());
					}

					// Opening the check-in info needs both a positive resultCode and at least one
					// travel entry. For example, resultCode 1 with an empty list falls to the else
					// branch and shows the server message or the fallback text.
					if (resultCode > 0
							&& activity.checkinTravels
									.getCheckinTravelInfoList() != null
							&& activity.checkinTravels.getCheckinTravelInfoList()
									.size() > 0) {
						Toast.makeText(activity.getApplicationContext(),
								"值机行程获取成功", Toast.LENGTH_SHORT).show();
						activity.openCheckinInfo();
					} else {
						String resultMsg = activity.checkinTravels
								.getResultMsg();
						if (TextUtils.isEmpty(resultMsg)) {
							Toast.makeText(activity.getApplicationContext(),
									"值机行程获取失败", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity.getApplicationContext(),
									resultMsg, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (respId == 231) {
				AccountResponse accountResponse = (AccountResponse) bundle
						.getSerializable("data");
				// Only a result of exactly 0 counts as sent; a null reply or any other result
				// shows the failure text.
				if (accountResponse != null && accountResponse.getResult() == 0) {
					Tools.showToast(activity.getApplicationContext(), "验证码已发送");
				} else {
					Tools.showToast(activity.getApplicationContext(), "验证码获取失败");
				}
			} else if (respId == 100) {
				S2cCheckInit checkInit = (S2cCheckInit) bundle
						.getSerializable("data");
				if (checkInit != null
						&& checkInit.getSupportedCkiMethods() != null) {
					activity.certCodeList = checkInit.getSupportedCkiMethods();
					activity.certHintList = checkInit.getMarkedWords();
					if (activity.certCodeList.size() > 0) {
						// Each method code is converted and appended in order, so index i of
						// certNameList matches index i of certCodeList as long as certNameList
						// started empty.
						for (int i = 0; i < activity.certCodeList.size(); i++) {
							String certType = activity.certCodeList.get(i);
							certType = activity.convertCertType(certType);
							activity.certNameList.add(certType);
						}
						CheckLoginActivity.fillCertPicker(activity, activity.certNameList);
					}
				}
			}

			break;
		case 2:
			// Here the travel payload is read only to show its message. openCheckinInfo is never
			// reached, and the same fallback text also covers a null payload.
			if (respId == 2) {
				activity.checkinTravels = (S2cCheckinTravels) bundle
						.getSerializable("data");
				if (activity.checkinTravels != null) {
					if (!TextUtils.isEmpty(activity.checkinTravels
							.getResultMsg())) {
						Toast.makeText(activity.getApplicationContext(),
								activity.checkinTravels.getResultMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity.getApplicationContext(),
								"暂无可值机行程", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity.getApplicationContext(), "暂无可值机行程",
							Toast.LENGTH_SHORT).show();
				}
			} else if (respId == 231) {
				Toast.makeText(activity.getApplicationContext(), "验证码获取失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
