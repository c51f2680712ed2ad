/*
 * Main-thread handler for the seat selection screen, with two requests. Request 3 returns the seat
 * map. On an error code it shows the message and reports a failure to the host. Otherwise it saves
 * the session key and fills the seat view with the first cabin map, enabling the class buttons
 * when a second map exists. It also places the passenger and any reserved seat, sets whether peers
 * may be added, and submits check-in at once when seat choice is not allowed. Request 6 returns
 * the auth code image. A failed response reports a network error.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norsabex.umesdk.checkin.data.SeatBean;
import com.norsabex.umesdk.checkin.data.s2c.S2cCkiAuthcodeForPa;
import com.norsabex.umesdk.checkin.data.s2c.S2cSeatMapList;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.PrefStore;
import com.norsabex.umesdk.helper.NorsabexSdk;

import java.util.List;

final class SeatMapHandler extends Handler {
    final CheckInfoSelectSeats seatsActivity;

    SeatMapHandler(CheckInfoSelectSeats seatsActivity) {
        this.seatsActivity = seatsActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Late replies after the activity is destroyed are ignored.
        if (seatsActivity.destroyed) {
            return;
        }
        Bundle bundle = msg.getData();
        int requestid = bundle.getInt("requestid");
        switch (msg.what) {
            // response succeeded
            case 1:
                // request 3: seat map, request 6: auth code
                if (requestid == 3) {
                    seatsActivity.seatMapList = (S2cSeatMapList) bundle.getSerializable("data");
                    // A non-zero error code stops setup: only the message and the callback run.
                    if (seatsActivity.seatMapList.getErrorCode() != 0) {
                        seatsActivity.showMessage(seatsActivity.seatMapList.getErrorMsg());
                        if (NorsabexSdk.callback != null) {
                            // Error code -10903 is reported as a user info error, and every other
                            // non-zero code as a seat map request error.
                            if (seatsActivity.seatMapList.getErrorCode() == -10903) {
                                NorsabexSdk.callback
                                        .onFail(NorsabexSdk.SEAT_MAP_USERINFO_ERROR,
                                                seatsActivity.seatMapList.getErrorMsg());
                            } else {
                                NorsabexSdk.callback.onFail(NorsabexSdk.SEAT_MAP_REQUEST_ERROR,
                                        seatsActivity.seatMapList.getErrorMsg());
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(seatsActivity.seatMapList.getSessionKey())) {
                            // Stored so that seat confirmation can attach it to every check-in
                            // message; an empty key keeps the earlier one.
                            PrefStore.putString("sessionkey", seatsActivity.seatMapList.getSessionKey());
                        }
                        List<String[][]> seatMapInfo = seatsActivity.seatMapList
                                .getSeatMapInfo();
                        // With no map, no seat view or card listener is set up, but the passenger
                        // handling below still runs.
                        if (seatMapInfo != null && seatMapInfo.size() > 0) {
                            seatsActivity.addCardImage.setOnClickListener(seatsActivity);
                            seatsActivity.titleBar.rightButton.setVisibility(View.VISIBLE);
                            // The up/down layout appears only when a second map exists and is
                            // non-null; the first map is what the seat view shows.
                            if (seatMapInfo.size() > 1) {
                                String[][] second = seatMapInfo.get(1);
                                if (second != null) {
                                    LinearLayout upDownLayout = (LinearLayout) seatsActivity
                                            .findViewById(R.id.ll_ud);
                                    upDownLayout.setVisibility(View.VISIBLE);
                                    seatsActivity.initClassButtons();
                                }
                            }
                            String[][] first = seatMapInfo.get(0);
                            seatsActivity.seatView.setSeatMap(first);
                            seatsActivity.seatView.setEditable(true);
                        }
                        // 乘机人信息
                        if (seatsActivity.seatMapList.getPassengerInfoForSDK() != null) {
                            // Passenger info from the response becomes the seat bean that is added
                            // to the seat view.
                            SeatBean seatBean = CheckInfoSelectSeats.toSeatBean(seatsActivity.seatMapList
                                    .getPassengerInfoForSDK());
                            seatsActivity.showCardInfo(
                                    seatsActivity.seatMapList.getPassengerInfoForSDK().getFfpType(),
                                    seatsActivity.seatMapList.getPassengerInfoForSDK().getFfpNo());
                            if (!TextUtils.isEmpty(seatBean.getReservedSeatNum())) {
                                // A leading U or u is stripped from the bean's reserved seat
                                // number, so "U12A" becomes "12A". markSeat and setSeatNo read the
                                // seat number from the response object, not from the bean.
                                final char firstChar = seatBean.getReservedSeatNum().charAt(0);
                                if (firstChar == 'U' || firstChar == 'u') {
                                    seatBean.setReservedSeatNum(seatBean.getReservedSeatNum()
                                            .substring(1));
                                }
                                seatsActivity.markSeat(seatsActivity.seatMapList.getPassengerInfoForSDK()
                                        .getReservedSeatNum(), seatBean);
                                seatBean.setSeatNo(seatsActivity.seatMapList
                                        .getPassengerInfoForSDK().getReservedSeatNum());
                                seatsActivity.seatNumText.setText(seatBean.getSeatNo());
                            }
                            // The bean is added even when there is no reserved seat.
                            seatsActivity.seatView.addSeat(seatBean);
                        }

                        // Only 1 allows adding peers; any other value disables it.
                        if (seatsActivity.seatMapList.getIsAllowedAddPeer() == 1) {
                            seatsActivity.personView.setAddPeerAllowed(true);
                        } else {
                            seatsActivity.personView.setAddPeerAllowed(false);
                        }

                        // 0 means seats cannot be chosen, so check-in is submitted straight away;
                        // other values leave the map to the user.
                        if (seatsActivity.seatMapList.getIsAllowedChooseSeat() == 0) {
                            seatsActivity.submitCheckIn();
                        }

                    }
                } else if (requestid == 6) {
                    S2cCkiAuthcodeForPa ckiAuthcodeForPa = (S2cCkiAuthcodeForPa) bundle
                            .getSerializable("data");
                    // A null payload or a non-zero result code counts as failure: the toast shows,
                    // the progress bar stays visible and the image is hidden.
                    if (ckiAuthcodeForPa != null && ckiAuthcodeForPa.getResultCode() == 0) {
                        seatsActivity.progressBar.setVisibility(View.GONE);
                        seatsActivity.authCodeImage.setVisibility(View.VISIBLE);
                        seatsActivity.showAuthCode(ckiAuthcodeForPa);
                    } else {
                        Toast.makeText(seatsActivity.getApplicationContext(), "获取验证码失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();
                        seatsActivity.progressBar.setVisibility(View.VISIBLE);
                        seatsActivity.authCodeImage.setVisibility(View.GONE);
                    }
                }
                break;
            // response failed
            case 2:
                // A network failure uses its own error code, distinct from the service error codes
                // above.
                if (NorsabexSdk.callback != null) {
                    NorsabexSdk.callback.onFail(NorsabexSdk.SEAT_MAP_REQUEST_NET_ERROR,
                            seatsActivity.getResources().getString(R.string.net_work_error));
                }
                seatsActivity.showMessage(seatsActivity.getResources().getString(R.string.net_work_error));
                break;
        }
    }
}
