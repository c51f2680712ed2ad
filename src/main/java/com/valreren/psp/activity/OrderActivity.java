/*
 * Hosts a bundled HTML order-list page in a WebView wrapper and passes values returned by child
 * activities back into that page. The page is loaded from the app's assets when the activity is
 * created. A receiver listens for WebCommonActivity's finish broadcast; it is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.valreren.psp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.SortModel;
import com.valreren.psp.html.SuperWebView;
import com.valreren.psp.html.WebCommonActivity;

@SuppressWarnings("deprecation")
public class OrderActivity extends BaseActivity {

	private SuperWebView superWebViewOrder;
	private WebView webViewOrder;
	private SuperWebView superWebView;
	private SharedPreferences sp;

	/**
	 * Relative path appended to the asset root prefix in getWebView.
	 */
	private final String urlOrder = "buy_ticket_yf/buy_ticket_order_list.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉界面的标题  
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_web);
		sp = getSharedPreferences("INFO", MODE_PRIVATE);

		webViewOrder = (WebView) findViewById(R.id.webViewOrder);
		// getWebView also stores the wrapper in the superWebView field, which onActivityResult
		// writes to.
		superWebViewOrder = getWebView(webViewOrder, urlOrder);

		IntentFilter finishFilter = new IntentFilter(
				WebCommonActivity.FINISH_ACTION);
		// This registration is paired with unregisterReceiver in onDestroy; dropping either side
		// leaks the receiver or makes unregistering fail.
		registerReceiver(finishReceiver, finishFilter);
	}

	private SuperWebView getWebView(WebView webview, String url) {
		superWebView = new SuperWebView(this, webview);
		superWebView.setUrl("file:///android_asset/root/" + url);
		superWebView.start();
		superWebView.setMessage(false);
		return superWebView;
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page's own history, and only leaves the activity once there is
		// nothing left to go back to.
		if (webViewOrder.canGoBack()) {
			webViewOrder.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			Bundle bundle = data.getExtras();
			// Result code 1 carries a plain "info" string; any other code with data is read as a
			// SortModel city.
			if (1 == resultCode) {
				String info = (String) bundle.get("info");
				superWebView.setData(info);
			} else {
				SortModel city = (SortModel) bundle.get("city");
				// For example, a city "A" with code "B" is sent to the page as "A,B".
				String cityData = city.getCity() + ","
						+ city.getCode();
				superWebView.setData(cityData);
			}
		}
	}

	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any finish broadcast closes this screen, whichever page sent it.
			OrderActivity.this.finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
}
