/*
 * Acts only at the end of the seat area's translate animation; the start and repeat callbacks do
 * nothing.
 */
package com.norsabex.umesdk.checkin.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the seat area has slid down, the panel layout is made visible so its fade-in (started with
 * a 1000 ms offset on the same layout) can run.
 */
final class ShowPanelTranslateListener implements Animation.AnimationListener {
    final CheckInfoSelectSeats seatsActivity;

    ShowPanelTranslateListener(CheckInfoSelectSeats seatsActivity) {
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
        // Making the panel visible here lets its delayed fade-in be seen.
        seatsActivity.hiddenLayout.setVisibility(View.VISIBLE);
    }
}
