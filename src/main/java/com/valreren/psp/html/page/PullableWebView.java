/*
 * Lets a WebView be pulled by PullToRefreshLayout only when its page is scrolled to the top or to
 * the bottom.
 */
package com.valreren.psp.html.page;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The page inside a PullToRefreshLayout: it may be pulled down at its top and up at its bottom.
 */
public class PullableWebView extends WebView implements Pullable {

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// getContentHeight is scaled by density to view pixels. For example, 1000 at density 2 is
		// 2000 px, so in an 800 px tall view pulling up is allowed from scrollY 1200.
		float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
		return getScrollY() >= contentHeight - getMeasuredHeight();
	}
}
