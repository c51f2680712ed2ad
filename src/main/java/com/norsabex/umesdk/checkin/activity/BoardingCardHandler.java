/*
 * Relays messages posted for the boarding card screen to its activity. When `what` is 2, it hides
 * the progress and hint views (only for request id 1001) and then shows the network error message.
 * When `what` is 3, it always hides both views. When `what` is 1 and the request id is 1001, it
 * hands the data bundle to BoardingCardActivity.handleSuccess.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norsabex.umesdk.flightstatus.R;

final class BoardingCardHandler extends Handler {
	final BoardingCardActivity activity;

	BoardingCardHandler(BoardingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();
		// A bundle without "requestid" yields 0 here, so the branches that check for 1001 are
		// skipped.
		int requestid = data.getInt("requestid");
		switch (msg.what) {
		case 2:
			if (requestid == 1001) {
				// 隐藏进度视图和提示视图
				activity.progressView.setVisibility(View.INVISIBLE);
				activity.hintView.setVisibility(View.INVISIBLE);
			}
			// Shown for every request id, not only 1001.
			activity.showMessage(activity.getString(R.string.net_work_error));
			break;
		case 3:
			activity.progressView.setVisibility(View.INVISIBLE);
			activity.hintView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			if (requestid == 1001) {
				BoardingCardActivity.handleSuccess(activity, data);
			}
			break;
		default:
			break;
		}
	}
}
