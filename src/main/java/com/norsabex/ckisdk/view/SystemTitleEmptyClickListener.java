/*
 * A click listener that ignores every click, though it keeps a reference to its SystemTitle.
 */
package com.norsabex.ckisdk.view;

import android.view.View;

final class SystemTitleEmptyClickListener implements View.OnClickListener {
    
    final SystemTitle title;
    
    SystemTitleEmptyClickListener(SystemTitle title) {
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        // do nothing
    }
}
