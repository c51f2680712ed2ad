/*
 * Chrome client for the cancel check-in WebView. It suppresses JavaScript confirm dialogs, turns
 * prompt calls that carry a JSON message into native calls, and refreshes the activity's title bar
 * when progress or the page title changes.
 */
package com.norsabex.umesdk.checkin.activity;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norsabex.umesdk.flightstatus.activity.JSParamInf;

final class CancelCheckChromeClient extends WebChromeClient {
    
    final CancelCheckActivity activity;
    CancelCheckChromeClient(CancelCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Cancelling and returning true suppresses the confirm dialog, so the page sees it as
        // declined.
        result.cancel();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        boolean handled = false;
        if (!TextUtils.isEmpty(message)) {
            // Only messages containing this marker are parsed with the activity's Gson into a
            // function name and an argument array. Other prompts return false, so the WebView's
            // default handling runs.
            if (message.contains("jsInterface")) {
                JSParamInf paramInf = activity.gson.fromJson(message, JSParamInf.class);
                if (paramInf != null) {
                    // Only shareUrl is acted on, and its first argument is used as the URL.
                    if(paramInf.getFunc().equals("shareUrl")){
                        activity.shareUrl(paramInf.getArgs()[0]);
                        result.confirm("true");
                    }
                }
                result.cancel();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.refreshTitleBar();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        activity.refreshTitleBar();
    }
}
