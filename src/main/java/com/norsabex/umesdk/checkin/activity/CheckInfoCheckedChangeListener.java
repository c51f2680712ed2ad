/*
 * Tracks two checkboxes on the check info screen. The next button is clickable, with white text,
 * only while both boxes are checked; otherwise it is unclickable and gray.
 */
package com.norsabex.umesdk.checkin.activity;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.norsabex.umesdk.flightstatus.R;

final class CheckInfoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckInfoActivity activity;
    CheckInfoCheckedChangeListener(CheckInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box stores its own state on the activity, so the combined test below uses the
        // latest value of both boxes and not just the one that changed.
        if (buttonView.getId() == R.id.cb_1) {
            activity.firstBoxChecked = isChecked;
        } else if (buttonView.getId() == R.id.cb_2) {
            activity.secondBoxChecked = isChecked;
        }
        if (activity.firstBoxChecked && activity.secondBoxChecked) {
            activity.nextButton.setClickable(true);
            activity.nextButton.setTextColor(Color.WHITE);
        } else {
            activity.nextButton.setClickable(false);
            activity.nextButton.setTextColor(Color.GRAY);
        }
    }
}
