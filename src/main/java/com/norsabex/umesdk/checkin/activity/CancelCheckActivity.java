/*
 * Fetches and opens the cancel-check-in page for one ticket. onCreate sets up the title bar and
 * the WebView. It then asks service 300006 for the page address, with CancelCheckHandler as the
 * receiver. The WebView clients call back into refreshTitleBar and shareUrl while the page runs.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.s2c.S2cCancelCkiUrl;
import com.norsabex.umesdk.data.CkiResultInfo;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;

/**
 * 取消值机：向服务端取得该客票的取消值机页面并在网页中打开。
 * 由宿主启动，extras 为 "CkiResult"（CkiResultInfo）、app_id、app_key。
 */
public class CancelCheckActivity extends AbstractActivity {

	/** 取消值机页面 */
	WebView webView;
	/**
	 * Title text, replaced by the page title when one is available.
	 */
	private TextView titleView;
	/**
	 * Built at construction with this activity, so it is ready before onCreate sends the request.
	 */
	private Handler cancelHandler = new CancelCheckHandler(this);

	/** 标题跟随当前网页 */
	final void refreshTitleBar() {
		String title = webView.getTitle();
		// An empty page title keeps the previous title.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/** 网页要求分享的地址，交给系统的分享 */
	final void shareUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		// The chooser gets a null title, so the system's default heading is used.
		startActivity(Intent.createChooser(intent, null));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_check_layout);
		SystemTitle titleBar = (SystemTitle) findViewById(R.id.cancel_title_bar);
		titleBar.setLeftClickListener(new CancelCheckBackListener(this));
		titleView = (TextView) findViewById(R.id.system_title);
		titleView.setText("取消值机");
		webView = (WebView) findViewById(R.id.cancel_webview);
		// 返回键也先回退网页
		super.webView = webView;
		// The cancel page's scripts only run with JavaScript on.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CancelCheckWebViewClient(this, (byte) 0));
		webView.setWebChromeClient(new CancelCheckChromeClient(this));

		// The ticket becomes the request parameters under request ID 100, so it must be
		// Serializable.
		CkiResultInfo ckiResult = (CkiResultInfo) getIntent().getSerializableExtra(Global.CKI_RESULT);
		// 服务 300006：客票的取消值机页面地址
		doBusiness(new Req("query", "300006", ckiResult, 3, ""), new Resp(100,
				getString(R.string.cancel_cki_url_error), S2cCancelCkiUrl.class.getName(), cancelHandler));
	}
}
