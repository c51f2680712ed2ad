/*
 * Closes the result screen's alert dialog and then finishes that activity, so acknowledging the
 * alert also leaves the screen.
 */
package com.norsabex.umesdk.checkin.activity;

import android.view.View;

final class DialogDismissFinishListener implements View.OnClickListener {
    final CheckinfoResultActivity activity;
    DialogDismissFinishListener(CheckinfoResultActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        activity.alertDialog.dismiss();
        activity.finish();
    }
}
