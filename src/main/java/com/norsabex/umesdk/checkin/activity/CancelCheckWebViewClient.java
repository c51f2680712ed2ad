/*
 * WebView client for the cancel check-in page. It lets the WebView load every URL itself and asks
 * the activity to refresh its title bar at page start, on each resource load, on each history
 * update and when the page finishes.
 */
package com.norsabex.umesdk.checkin.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CancelCheckWebViewClient extends WebViewClient {
    final CancelCheckActivity activity;
    private CancelCheckWebViewClient(CancelCheckActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    CancelCheckWebViewClient(CancelCheckActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false keeps navigation inside this WebView instead of handing it to another
        // app.
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.refreshTitleBar();
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        activity.refreshTitleBar();
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        activity.refreshTitleBar();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.refreshTitleBar();
    }
}
