package com.norsabex.ckisdk.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.umesdk.flightstatus.R;

final class SystemTitleTouchListener implements View.OnTouchListener {
    
    final SystemTitle title;
    
    SystemTitleTouchListener(SystemTitle title) {
        this.title = title;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Reacts only while animView is visible.
        if (title.animView.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On down, the background and the layout params are saved and a copy pinned to current
            // pixels is set, so the highlight colour cannot resize the view. On up or cancel, both
            // are restored.
            title.drawable = v.getBackground();
            title.layoutParams = v.getLayoutParams();
            LinearLayout.LayoutParams pinned = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) title.layoutParams);
            pinned.height = v.getHeight();
            pinned.width = v.getWidth();
            v.setLayoutParams(pinned);
            v.setBackgroundColor(title.getResources().getColor(R.color.titlebar_bg_touched));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setLayoutParams(title.layoutParams);
            v.setBackgroundDrawable(title.drawable);
        }
        // Returns false so click handling still reaches the view.
        return false;
    }
}
