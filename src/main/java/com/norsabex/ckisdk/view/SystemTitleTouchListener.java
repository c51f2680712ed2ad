package com.norsabex.ckisdk.view;

import android.view.MotionEvent;
import android.view.View;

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
            // On down, the background is saved and the size is pinned to current pixels, so the
            // highlight colour cannot resize the view. On up, both are restored.
            title.drawable = v.getBackground();
            title.layoutParams = v.getLayoutParams();
            title.layoutParams.height = v.getHeight();
            title.layoutParams.width = v.getWidth();
            v.setLayoutParams(title.layoutParams);
            v.setBackgroundColor(title.getResources().getColor(R.color.titlebar_bg_touched));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setLayoutParams(title.layoutParams);
            v.setBackgroundDrawable(title.drawable);
        }
        // Returns false so click handling still reaches the view.
        return false;
    }
}
