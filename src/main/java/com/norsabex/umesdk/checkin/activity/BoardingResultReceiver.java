package com.norsabex.umesdk.checkin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.ume.boardingResult": check-in is done, so the seat screen closes with RESULT_OK.
 */
final class BoardingResultReceiver extends BroadcastReceiver {
    final CheckInfoSelectSeats seatsActivity;

    BoardingResultReceiver(CheckInfoSelectSeats seatsActivity) {
        this.seatsActivity = seatsActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        seatsActivity.setResult(Activity.RESULT_OK);
        seatsActivity.finish();
    }
}
