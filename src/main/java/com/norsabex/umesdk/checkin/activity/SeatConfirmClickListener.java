/*
 * Confirm handler of the seat selection dialog. It turns each selected seat into a check-in
 * request message and wraps the messages with the optional session id. It then starts the result
 * screen with that request as the "c2s" extra. The messages keep the order of the seat list.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norsabex.umesdk.checkin.data.SeatBean;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckInMessage;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckIns;
import com.norsabex.umesdk.helper.PrefStore;

final class SeatConfirmClickListener implements View.OnClickListener {
    final CheckInfoSelectSeats seatsActivity;
    private final Dialog dialog;

    SeatConfirmClickListener(CheckInfoSelectSeats seatsActivity, Dialog dialog) {
        this.seatsActivity = seatsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        C2sPaCheckIns checkIns = new C2sPaCheckIns();

        // The array size equals the seat list size, so an empty list sends a request with no
        // messages.
        C2sPaCheckInMessage[] c2sPaCheckInMessages = new C2sPaCheckInMessage[seatsActivity.seatBeans
                .size()];

        for (int i = 0; i < seatsActivity.seatBeans.size(); i++) {
            SeatBean seatBean = seatsActivity.seatBeans.get(i);
            C2sPaCheckInMessage checkInMessage = new C2sPaCheckInMessage();
            checkInMessage.setFfpType(seatBean.getFfpType());
            checkInMessage.setFfpNum(seatBean.getFfpNum());
            checkInMessage.setTktNo(seatBean.getTktNo());
            checkInMessage.setCoupon(seatBean.getCoupon());
            checkInMessage.setReservedSeatNum(seatBean.getReservedSeatNum());
            // Each message carries the session key stored from the seat map response, read once
            // per seat.
            checkInMessage.setSessionKey(PrefStore.getString("sessionkey",""));

            c2sPaCheckInMessages[i] = checkInMessage;
        }

        checkIns.setPaCheckInMessages(c2sPaCheckInMessages);
        // An empty session id leaves the request's field unset.
        if (!TextUtils.isEmpty( seatsActivity.sessionId)) {
            checkIns.setSessionId(seatsActivity.sessionId);
        }

        Intent intent = new Intent(seatsActivity, CheckinfoResultActivity.class);
        intent.putExtra("c2s", checkIns);
        // The boarding receiver is registered on this activity before it finishes and before the
        // result screen starts.
        seatsActivity.registerBoardingReceiver();
        seatsActivity.finish();
        seatsActivity.startActivity(intent);
    }
}
