/*
 * Main-thread handler for the check-in result screen, driving two requests. Request 0 decides
 * whether an auth code is required: if so the activity shows the auth code dialog, whose submit
 * later calls loadCheckinResult, and if not the result loads at once. Request 5 carries the
 * check-in outcome. A wrong auth code sends the user back to input, and a non-zero code shows an
 * alert. Otherwise the travel summary and the per-passenger success and failure views are built,
 * and each passenger's outcome is reported to the host callback. A failed response reports a
 * network error and shows an alert.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norsabex.umesdk.checkin.data.s2c.S2cCkiAuthcodeForPa;
import com.norsabex.umesdk.checkin.data.s2c.S2cPaCheckIns;
import com.norsabex.umesdk.checkin.data.s2c.S2cPassengerInfo;
import com.norsabex.umesdk.data.CkiResultInfo;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.NorsabexSdk;

final class CheckinResultHandler extends Handler {

    final CheckinfoResultActivity activity;

    CheckinResultHandler(CheckinfoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are dropped, so no views or dialogs
        // are touched on a dead activity.
        if (activity.destroyed) {
            return;
        }
        Bundle bundle = msg.getData();
        int requestid = bundle.getInt("requestid");
        switch (msg.what) {
            // response succeeded
            case 1:
                // request 0: auth code check, request 5: check-in result
                if (requestid == 0) {
                    S2cCkiAuthcodeForPa s2cCkiAuthcodeForPa = (S2cCkiAuthcodeForPa) bundle
                            .getSerializable("data");
                    // Any value other than 1 is treated as no auth code needed.
                    if (s2cCkiAuthcodeForPa.getIsNeedAuthCode() == 1) {
                        CheckinfoResultActivity.showAuthCodeDialog(activity, s2cCkiAuthcodeForPa);
                    } else {
                        activity.loadCheckinResult();
                    }
                } else if (requestid == 5) {

                    S2cPaCheckIns s2cPaCheckIns = (S2cPaCheckIns) bundle.getSerializable("data");
                    if (s2cPaCheckIns != null) {
                        // Any value other than 1, not only 0, counts as a wrong code.
                        if (s2cPaCheckIns.getIsAuthCodeCorrect() != 1) {
                            Toast.makeText(activity.getApplicationContext(), "验证码输入有误",
                                    Toast.LENGTH_SHORT).show();
                            activity.backToInput();
                        } else {
                            if (s2cPaCheckIns.getCode() != 0) {
                                // A non-zero service code shows its description in an alert, and
                                // no result views are built.
                                CheckinfoResultActivity.showAlertDialog(activity, s2cPaCheckIns.getDesc());
                            } else {
                                // The travel info is kept on the activity as well as used for the
                                // title.
                                activity.travelInfo = s2cPaCheckIns.getCheckinTravelInfo();
                                if (activity.travelInfo != null) {
                                    // Joins the parts that are present with two spaces. For
                                    // example, flight AB123, no date and time 08:30 give "AB123
                                    // 08:30"; a missing part adds nothing.
                                    StringBuilder text = new StringBuilder();
                                    String flightNumber = activity.travelInfo.getFlightNo();
                                    if (!TextUtils.isEmpty(flightNumber)) {
                                        text.append(flightNumber).append("  ");
                                    }
                                    String flightDate = activity.travelInfo.getFlightDate();
                                    if (!TextUtils.isEmpty(flightDate)) { 
                                        text.append(flightDate).append("  ");
                                    }
                                    String ptdTime = activity.travelInfo.getPtdTime();
                                    if (!TextUtils.isEmpty(ptdTime)) {
                                        // No separator follows the time, so the title has no
                                        // trailing spaces when the time is present.
                                        text.append(ptdTime);
                                    }
                                    activity.titleView.setText(text.toString());
                                }
                                // The attention text replaces the info view's text only when
                                // present; otherwise the earlier text stays.
                                if (s2cPaCheckIns.getAttention() != null) {
                                    activity.infoView.setText(s2cPaCheckIns.getAttention());
                                }
                                S2cPassengerInfo[] passengerInfoForSDKs = s2cPaCheckIns
                                        .getPassengerInfoForSDKs();

                                // One result object is filled with trip fields here. It is then
                                // updated with each successful passenger's details before being
                                // passed to the callback, so each callback sees the latest
                                // passenger's values.
                                CkiResultInfo ckiResultInfo = new CkiResultInfo();

                                // Trip fields are copied only when travel info is present;
                                // otherwise the result carries only passenger fields.
                                if (s2cPaCheckIns.getCheckinTravelInfo() != null) {
                                    ckiResultInfo.setAirlineCorp(s2cPaCheckIns
                                            .getCheckinTravelInfo().getAirline());

                                    ckiResultInfo.setFlightDate(s2cPaCheckIns
                                            .getCheckinTravelInfo().getFlightDate());

                                    ckiResultInfo.setFlightNo(s2cPaCheckIns
                                            .getCheckinTravelInfo().getFlightNo());

                                    ckiResultInfo.setCoupon(s2cPaCheckIns.getCheckinTravelInfo()
                                            .getCoupon());
                                    ckiResultInfo.setTktNo(s2cPaCheckIns.getCheckinTravelInfo()
                                            .getTktNo());
                                    ckiResultInfo.setFlightNo(s2cPaCheckIns
                                            .getCheckinTravelInfo().getFlightNo());
                                    ckiResultInfo.setFlightDate(s2cPaCheckIns
                                            .getCheckinTravelInfo().getFlightDate());
                                    ckiResultInfo.setDeptAirportCode(s2cPaCheckIns
                                            .getCheckinTravelInfo().getDeptAirportCode());
                                    ckiResultInfo.setDestAirportCode(s2cPaCheckIns
                                            .getCheckinTravelInfo().getDestAirportCode());
                                    ckiResultInfo.setTktStatus(s2cPaCheckIns
                                            .getCheckinTravelInfo().getTktStatus());

                                }

                                int successCount = 0;
                                int failCount = 0;
                                // The null test sits in the loop condition, so a missing passenger
                                // array adds no views.
                                for (int i = 0; passengerInfoForSDKs != null && i < passengerInfoForSDKs.length; i++) {
                                    final S2cPassengerInfo passengerInfoForSDK = passengerInfoForSDKs[i];
                                    // Result code "0" marks success; any other string goes to the
                                    // failure list.
                                    if (passengerInfoForSDK.getResultCode().equals("0")) {
                                        // Each summary layout stays hidden until its list gets at
                                        // least one item.
                                        activity.successSummaryLayout.setVisibility(View.VISIBLE);
                                        // A divider goes before every success item except the
                                        // first, so n items get n-1 dividers.
                                        if (successCount != 0) {
                                            activity.successLayout.addView(CheckinfoResultActivity.createDivider(activity));
                                        }
                                        View item = CheckinfoResultActivity.createSuccessView(activity, passengerInfoForSDK);
                                        activity.successLayout.addView(item);
                                        successCount++;

                                        ckiResultInfo.setPhoneNo(passengerInfoForSDK.getMobile());
                                        ckiResultInfo.setSeatNum(passengerInfoForSDK.getPaSeatNum());
                                        // 0 is the status reported for a passenger checked in
                                        // here.
                                        ckiResultInfo.setCkiStatus(0);
                                        // The passenger's ticket number replaces the one copied
                                        // from the trip info.
                                        ckiResultInfo.setTktNo(passengerInfoForSDK.getTktNum());

                                        if (NorsabexSdk.callback != null) {
                                            NorsabexSdk.callback.onCkiResult(ckiResultInfo);
                                        }
                                    } else {
                                        activity.failSummaryLayout.setVisibility(View.VISIBLE);
                                        // Same divider rule as the success list, counted
                                        // separately.
                                        if (failCount != 0) {
                                            activity.failLayout.addView(CheckinfoResultActivity.createDivider(activity));
                                        }
                                        View item = CheckinfoResultActivity.createFailView(activity, passengerInfoForSDK);
                                        activity.failLayout.addView(item);
                                        failCount++;
                                        if (NorsabexSdk.callback != null) {
                                            // Each failed passenger triggers its own onFail call
                                            // with that passenger's message.
                                            NorsabexSdk.callback.onFail(
                                                    NorsabexSdk.CKI_RESULT_REQUEST_ERROR,
                                                    passengerInfoForSDK.getResultMsg());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // response failed
            case 2:
                // A failed response is reported with the network error code and the same localized
                // text that the alert shows.
                if (NorsabexSdk.callback != null) {
                    NorsabexSdk.callback.onFail(NorsabexSdk.CKI_RESULT_REQUEST_NET_ERROR, activity.getResources()
                            .getString(R.string.net_work_error));
                }
                CheckinfoResultActivity.showAlertDialog(activity, activity.getResources().getString(R.string.net_work_error));
                break;
        }
    }
}
