package com.norsabex.umesdk.checkin.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the hide animation ends, the panel is marked hidden and its layout removed. The animating
 * flag is cleared last, so the passenger strip refresh sees the final state.
 */
final class HidePanelAnimationListener implements Animation.AnimationListener {
    final CheckInfoSelectSeats seatsActivity;

    HidePanelAnimationListener(CheckInfoSelectSeats seatsActivity) {
        this.seatsActivity = seatsActivity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        seatsActivity.seatView.setSeatClickable(true);
        seatsActivity.hiddenLayout.setVisibility(View.GONE);
        seatsActivity.animating = false;
        seatsActivity.personView.refresh();
    }
}
