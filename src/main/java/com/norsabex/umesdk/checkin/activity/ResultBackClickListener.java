/*
 * Click handler that delegates to the result activity's backToInput, the same call that is used
 * when the server reports a wrong auth code.
 */
package com.norsabex.umesdk.checkin.activity;

import android.view.View;

final class ResultBackClickListener implements View.OnClickListener {
    final CheckinfoResultActivity activity;
    ResultBackClickListener(CheckinfoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.backToInput();
    }
}
