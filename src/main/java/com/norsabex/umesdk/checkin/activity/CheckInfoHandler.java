/*
 * Main-thread handler for the check-in info request. On success with request id 156 it stores the
 * returned info on the activity, shows it and reveals the next button. On failure it shows a short
 * toast.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinInfo;

final class CheckInfoHandler extends Handler {

    final CheckInfoActivity activity;

    CheckInfoHandler(CheckInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int requestid = bundle.getInt("requestid");
        switch (msg.what) {
            // response succeeded
            case 1:
                // Success messages with any other request id are ignored.
                if (requestid == 156) {
                    activity.checkinInfo = (S2cCheckinInfo) bundle
                            .getSerializable("data");
                    activity.showCheckinInfo(activity.checkinInfo);
                    activity.nextButton.setVisibility(View.VISIBLE);
                }
                break;
            // response failed
            case 2:
                // A failure shows only a toast, and the next button keeps its previous visibility.
                Toast.makeText(activity.getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
