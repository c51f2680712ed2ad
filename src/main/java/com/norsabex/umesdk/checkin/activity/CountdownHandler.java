/*
 * Drives the 60-second lockout of the get-code button through delayed messages the handler posts
 * to itself. A what of 0 or below starts the countdown, what 1 is one tick per second, and what 2
 * cancels it and restores the button.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Handler;
import android.os.Message;

import com.norsabex.umesdk.flightstatus.R;

//验证码获取倒计时逻辑
final class CountdownHandler extends Handler {

    private int timeNum;
	final CheckLoginActivity activity;

    CountdownHandler(CheckLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what <= 0) {
			// Pending ticks are dropped before restarting; otherwise a second start would leave
			// two chains, each decrementing timeNum every second.
			activity.countdownHandler.removeMessages(1);
			timeNum = 60;
			activity.identifyCodeButton.setEnabled(false);
			activity.identifyCodeButton.setText(timeNum + "秒后重新获取");
			activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
		} else if (msg.what == 1) {
			timeNum--;
			// Starting from 60, the first tick after one second shows 59, and the sixtieth tick
			// reaches 0, which re-enables the button and stops posting.
			if (timeNum == 0) {
				activity.identifyCodeButton.setEnabled(true);
				activity.identifyCodeButton.setText(R.string.regist_get_auth_no);
			} else {
				activity.identifyCodeButton.setText(timeNum + "秒后重新获取");
				activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
			}
		} else if (msg.what == 2) {
			activity.countdownHandler.removeMessages(1);
			activity.identifyCodeButton.setEnabled(true);
			activity.identifyCodeButton.setText(R.string.regist_get_auth_no);
		}
	}
}
