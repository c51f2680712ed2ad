/*
 * Handler on the result screen's auth code dialog. It hides the soft keyboard, dismisses the
 * dialog, lets the activity clear its dialog reference, and finishes the activity without loading
 * any result.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardDismissFinishListener implements View.OnClickListener {
    final CheckinfoResultActivity activity;
    KeyboardDismissFinishListener(CheckinfoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.authCodeDialog.dismiss();
        CheckinfoResultActivity.clearAuthCodeDialog(activity);
        activity.finish();
    }
}
