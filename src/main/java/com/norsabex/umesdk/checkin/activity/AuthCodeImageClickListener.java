/*
 * Routes taps on the image to the static CheckinfoResultActivity.requestAuthCode, passing the
 * activity held here.
 */
package com.norsabex.umesdk.checkin.activity;

import android.view.View;

/**
 * Tapping the auth code image asks the service for a new one.
 */
final class AuthCodeImageClickListener implements View.OnClickListener {
    final CheckinfoResultActivity activity;

    AuthCodeImageClickListener(CheckinfoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CheckinfoResultActivity.requestAuthCode(activity);
    }
}
