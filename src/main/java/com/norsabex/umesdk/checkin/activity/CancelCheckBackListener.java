/*
 * Back-button handler for the cancel check-in web page: it steps back through the WebView's
 * history first, and only asks the activity to leave once no earlier page remains.
 */
package com.norsabex.umesdk.checkin.activity;

import android.view.View;

final class CancelCheckBackListener implements View.OnClickListener {
    final CancelCheckActivity activity;
    CancelCheckBackListener(CancelCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
        } else {
            this.activity.onBack();
        }
    }
}
