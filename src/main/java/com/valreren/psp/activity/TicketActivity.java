/*
 * Hosts the bundled ticket-buying HTML page in a WebView wrapped by SuperWebView. Back first steps
 * through the page history before leaving. A broadcast with WebCommonActivity.FINISH_ACTION closes
 * the screen. The receiver is registered in onCreate and unregistered in onDestroy. Results from
 * activities launched for this screen are written into the page through swv.setData.
 */
package com.valreren.psp.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.SortModel;
import com.valreren.psp.html.SuperWebView;
import com.valreren.psp.html.WebCommonActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TicketActivity extends BaseActivity {

	private WebView webViewByeTicket;
	/**
	 * Path relative to the assets root folder; getWebView prefixes it.
	 */
	private final String urlByeTicket = "buy_ticket_yf/buy_ticket.html";
	private SuperWebView swv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ticket_web);
		init();
		// 自定义接收器 显示广播接收
		IntentFilter finishFilter = new IntentFilter(
				WebCommonActivity.FINISH_ACTION);
		registerReceiver(finishReceiver, finishFilter);

	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * Parses both strings as yyyy-MM-dd and returns true when the start is the same day as the end
	 * or earlier. A later start returns false. A string that fails to parse also returns false,
	 * because b keeps its initial value.
	 */
	public boolean DateCompare(String str_date_start, String str_date_end) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		boolean b = false;
		try {
			d1 = sdf.parse(str_date_start);
			d2 = sdf.parse(str_date_end);
			int c = d1.compareTo(d2);
			if (c == 0) {
				b = true;
			} else if (c < 0) {
				b = true;

			} else {
				b = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return b;

	}

	/**
	 * 显示webView
	 * 
	 * @param webview
	 * 	      webview对象
	 * @param url
	 *            html文件路径
	 */
	@SuppressLint("JavascriptInterface") 
	private SuperWebView getWebView(WebView webview, String url) {
		// swv is kept in a field because onActivityResult writes results into this same wrapper.
		swv = new SuperWebView(this, webview);
		// The page loads from the APK assets under root, so urlByeTicket must be a path inside
		// assets/root.
		swv.setUrl("file:///android_asset/root/" + url);
		swv.start();
		swv.setMessage(false);
		return swv;
	}

	private void init() {
		webViewByeTicket = (WebView) findViewById(R.id.webViewByeTicket);
		getWebView(webViewByeTicket, urlByeTicket);

	}

	@Override
	public void onBackPressed() {
		// Leaves the activity only when the WebView has no earlier page to go back to.
		if (webViewByeTicket.canGoBack()) {
			webViewByeTicket.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Any FINISH_ACTION broadcast received while the screen is registered closes it.
	 */
	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Result code 1 carries a string under "info". Any other code is read as a SortModel
			// under "city" and sent as "city,code".
			if (1 == resultCode) {
				String info = (String) bundle.get("info");
				swv.setData(info);
			} else {
				SortModel city = (SortModel) bundle.get("city");
				String cityData = city.getCity() + "," + city.getCode();
				swv.setData(cityData);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(finishReceiver);
	}
}
