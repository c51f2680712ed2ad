package com.norsabex.umesdk.checkin.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the show animation ends, the layout becomes visible before the panel is marked shown. The
 * animating flag is cleared before the passenger strip refreshes.
 */
final class ShowPanelAnimationListener implements Animation.AnimationListener {
    final CheckInfoSelectSeats seatsActivity;

    ShowPanelAnimationListener(CheckInfoSelectSeats seatsActivity) {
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
        seatsActivity.hiddenLayout.setVisibility(View.VISIBLE);
        seatsActivity.seatView.setSeatClickable(false);
        seatsActivity.animating = false;
        seatsActivity.personView.refresh();
    }
}
