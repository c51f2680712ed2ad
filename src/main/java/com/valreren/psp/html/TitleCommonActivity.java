/*
 * Shows a bundled HTML page under a title bar. The url extra is mapped under the asset root and
 * passed to a SuperWebView that also gets the title view, so the page can change it through
 * setTitle. The back button steps back in WebView history only when the page chose back mode;
 * otherwise, including the default over, it finishes.
 */
package com.valreren.psp.html;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valreren.psp.activity.R;

/**
 * 机场通用html界面
 * 
 */
public class TitleCommonActivity extends Activity {
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(com.example.dialogdemo.R.id.title)
	TextView title;
	@ViewInject(R.id.back)
	Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_title_common);
		ViewUtils.inject(this);
		String url = null;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
		}
		// 没有页面可显示
		if (url == null) {
			finish();
			return;
		}

		final SuperWebView superWebView = new SuperWebView(this, webView);
		superWebView.setUrl("file:///android_asset/root/"
				+ url.replace("../", ""));
		superWebView.setTitleTextView(title);
		superWebView.start();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (superWebView.getBackOver().equalsIgnoreCase("back")) {
					superWebView.back();
				} else {
					TitleCommonActivity.this.finish();
				}
			}
		});
	}
}
