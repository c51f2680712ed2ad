/*
 * Click handler for a dialog passed in at construction on the seat selection screen; it dismisses
 * that dialog and then finishes the activity.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Dialog;
import android.view.View;

final class ExitDialogClickListener implements View.OnClickListener {
    final CheckInfoSelectSeats seatsActivity;
    private final Dialog dialog;

    ExitDialogClickListener(CheckInfoSelectSeats seatsActivity, Dialog dialog) {
        this.seatsActivity = seatsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        seatsActivity.finish();
    }
}
