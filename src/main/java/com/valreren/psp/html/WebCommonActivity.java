/*
 * Hosts a bundled HTML page in a SuperWebView, loading the url extra mapped under the asset root.
 * Results from screens the page starts, whether setOver data or a city pick, are passed back to
 * the page through setData. It also listens for the FINISH_ACTION broadcast from
 * SuperWebView.clearTopJump, so all open instances close together.
 */
package com.valreren.psp.html;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valreren.psp.activity.R;
import com.valreren.psp.bean.SortModel;

/**
 * 机场通用html界面
 * 
 */
public class WebCommonActivity extends Activity {
	public static final String FINISH_ACTION = "com.valreren.psp.activity.WebCommonActivity.finish";
	@ViewInject(R.id.webView)
	WebView webView;
	private SuperWebView superWebView;
	String url = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_common);
		ViewUtils.inject(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
		}
		// 没有页面可显示
		if (url == null) {
			finish();
			return;
		}
		superWebView = new SuperWebView(this, webView);
		superWebView.setUrl("file:///android_asset/root/"
				+ url.replace("../", ""));
		superWebView.start();
		IntentFilter finishFilter = new IntentFilter(
				FINISH_ACTION);
		// The receiver is registered only once a url was found, and onDestroy unregisters under
		// the same url check; both must keep that condition.
		registerReceiver(finishReceiver,finishFilter);
	}

	public boolean isBuyTicketPayPage(){
		return url.contains("buy_ticket_pay.html");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Result code 1 comes from setOver and carries an info string. Any other result is
			// taken as a city pick holding a SortModel, sent to the page as the city, a comma,
			// then its code.
			if (1 == resultCode) {
				String info = (String) bundle.get("info");
				superWebView.setData(info);
			}else {
				SortModel city = (SortModel) bundle.get("city");
				String cityData = city.getCity()+","+city.getCode();
				superWebView.setData(cityData);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// On the ticket payment page, back opens the ticket order list (state=zf) in a new
		// instance and closes this one. Elsewhere, an unset overInfo finishes the activity;
		// otherwise the page's goBack() handles back.
		if(isBuyTicketPayPage()){
			Intent intent = new Intent(WebCommonActivity.this, WebCommonActivity.class);
			intent.putExtra("url", "../buy_ticket_yf/buy_ticket_order_list.html?state=zf");
			startActivity(intent);
			finish();
		}else{
			if(superWebView.getOverInfo() == null||superWebView.getOverInfo().equals("")){
				finish();
			}else{
				superWebView.keyBack();
			}
		}
	}
	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (url != null)
			unregisterReceiver(finishReceiver);
	}
}
