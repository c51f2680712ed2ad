/*
 * Passes clicks on to the SystemTitle's clickListener when one is set; if animEnabled is true,
 * clicks are dropped while the title's flag is set.
 */
package com.norsabex.ckisdk.view;

import android.view.View;

final class SystemTitleClickListener implements View.OnClickListener {
    
    final SystemTitle title;
    
    SystemTitleClickListener(SystemTitle title) {
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        if (title.animEnabled) {
            if (title.flag) {
                return;
            }
            if (title.clickListener != null) {
                title.clickListener.onClick(v);
            }
        } else {
            if (title.clickListener != null) {
                title.clickListener.onClick(v);
            }
        }
    }
}
