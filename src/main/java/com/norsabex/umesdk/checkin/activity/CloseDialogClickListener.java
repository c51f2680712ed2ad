/*
 * Click handler for the seat selection screen's alert dialog: it dismisses the dialog and then
 * finishes the activity, so the button closes both together.
 */
package com.norsabex.umesdk.checkin.activity;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {

    final CheckInfoSelectSeats seatsActivity;

    CloseDialogClickListener(CheckInfoSelectSeats seatsActivity) {
        this.seatsActivity=seatsActivity;
    }
    @Override
    public final void onClick(View v) {
        this.seatsActivity.alertDialog.dismiss();
        this.seatsActivity.finish();
    }
}
