/*
 * Turns a page's JavaScript alert into a toast on the owning activity.
 */
package com.norsabex.umesdk.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norsabex.umesdk.helper.Tools;

/**
 * 网页的 alert 以 Toast 显示
 */
final class ActivityWebChromeClient extends WebChromeClient {
	final AbstractActivity activity;

	ActivityWebChromeClient(AbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Tools.showToast(activity, message);
		// Confirming releases the page's waiting alert call; returning true tells WebView that no
		// dialog of its own should be shown.
		result.confirm();
		return true;
	}
}
