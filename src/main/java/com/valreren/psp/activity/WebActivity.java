/*
 * Hosts a JavaScript-enabled WebView whose page is chosen by the "title" extra. Two titles load
 * the same article page under Constants.URL, and one loads the caller's "url" extra. The payment
 * title loads Constants.PAY_URL with its %% marker replaced by the "odn" order number. When a
 * finished page is the pay return URL carrying trade_status=TRADE_SUCCESS, the decoded URL and odn
 * are joined with %% and sent through SYS_POST_PAY, and the reply picks the toast.
 */
package com.valreren.psp.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valreren.psp.R;
import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;

import java.net.URLDecoder;

public class WebActivity extends BaseActivity {
	private WebView web;
	/**
	 * Set only for the payment title; for the other pages it stays null.
	 */
	private String odn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		web = (WebView) findViewById(R.id.web);
		WebSettings websettings = web.getSettings();
		websettings.setJavaScriptEnabled(true);
		if (web!=null) {
			web.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onPageFinished(WebView view, String url) {
	            	// Runs on every finished page, so each time the success return page finishes
	            	// loading, the report is sent again.
	            	if (url.contains(Constants.PAY_RETURN_URL) && url.contains("trade_status=TRADE_SUCCESS")) {
	            		NetTask netTask = new NetTask(
	            				ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_PAY), URLDecoder.decode(url)+"%%"+odn, "") {

	            			@Override
	            			protected void onResponse(NetTask task, Object result) {
	            				String rcc = (String) result;
	            				// A null reply counts as failure, just like any other reply that
	            				// is not "OK".
	            				if (rcc!=null && rcc.equals("OK")) {
	            					showToast("支付成功");
	            				}else{
	            					showToast("支付失败");
	            				}
	            			}
	            		};
	            		sendTask(netTask);
				    } 
	            }
	            @Override  
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
                    // Cancelling stops loading on any SSL error instead of proceeding.
                    handler.cancel();
                }

	        });
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String title =bundle.getString("title");
			tv_title.setText(title);
			// A title that matches none of these branches still sets the header text but loads no
			// page.
			if (title.equals("免责声明")) {
				web.loadUrl(Constants.URL + "/PSPServer/configure/article.html");
			}else if (title.equals("服务条款")) {
				web.loadUrl(Constants.URL + "/PSPServer/configure/article.html");
			}else if (title.equals("办值机")){
				web.loadUrl(bundle.getString("url"));	
			}else if (title.equals("订单支付")) {
				String url = Constants.PAY_URL;
				odn = bundle.getString("odn");
				// String.replace swaps every "%%" in PAY_URL for the order number.
				web.loadUrl(url.replace("%%", odn));
			} 
		}
	}

	public void onBack(View view) {
		finish();
	}
}
