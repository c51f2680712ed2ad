/*
 * Shows a bundled HTML page in a WebView. The page path comes from the launching intent's "url"
 * extra, has its parent-directory segments stripped, and is placed under the asset boot folder.
 * The path is then handed to a SuperWebView that drives loading, the title view and back
 * navigation. A PullListener shares that SuperWebView and URL, so pull-down reloads the start page
 * and pull-up requests the next page. The listener gets both values before it is registered on the
 * refresh layout.
 */
package com.valreren.psp.html.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valreren.psp.activity.R;
import com.valreren.psp.html.SuperWebView;

public class PageCommonActivity extends Activity {

	@ViewInject(R.id.refresh_view)
	PullToRefreshLayout refreshLayout;

	@ViewInject(R.id.content_view)
	WebView webView;

	@ViewInject(R.id.back)
	Button back;

	@ViewInject(com.example.dialogdemo.R.id.title)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_common);
		ViewUtils.inject(this);

		// getExtras returns null when the intent has no extras, so url stays null and the activity
		// closes at once.
		Bundle bundle = getIntent().getExtras();
		String url = null;
		if (bundle != null) {
			url = bundle.getString("url");
		}
		// 没有页面可显示
		if (url == null) {
			finish();
			return;
		}

		// The value is treated as a path relative to the asset boot folder; a full URL passed in
		// would just be appended after the prefix.
		url = "file:///android_asset/boot/"
				+ stripParentSegments(url);

		PullListener pullListener = new PullListener();
		final SuperWebView superWebView = new SuperWebView(this, webView,
				refreshLayout, pullListener);
		superWebView.setUrl(url);
		superWebView.setTitleTextView(title);
		superWebView.start();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Any value other than "back", in any letter case, closes the activity instead of
				// stepping back in the page.
				String backOver = superWebView.getBackOver();
				if (backOver.equalsIgnoreCase("back")) {
					superWebView.back();
				} else {
					finish();
				}
			}
		});

		pullListener.setSuperWebView(superWebView);
		pullListener.setUrl(url);
		refreshLayout.setOnRefreshListener(pullListener);

	}

	/**
	 * Each pass decodes "%2e" in either case to a dot, turns backslashes into slashes and removes
	 * every "../". Passes repeat until nothing changes, so fragments that join into a new "../"
	 * are caught. Example: "....//x" becomes "../x" on the first pass, "x" on the second, and the
	 * unchanged third pass returns "x".
	 */
	private static String stripParentSegments(String path) {
		String previous;
		do {
			previous = path;
			path = path.replaceAll("(?i)%2e", ".").replace('\\', '/')
					.replace("../", "");
		} while (!path.equals(previous));
		return path;
	}

}
