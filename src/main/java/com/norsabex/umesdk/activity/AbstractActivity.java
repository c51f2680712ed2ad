/*
 * Base activity that hosts a JavaScript-enabled WebView and holds the flight query parameters read
 * from the launching intent. onCreate inflates the layout, configures the WebView, records this
 * activity in Global.context and then calls setting, which copies intent extras into static fields
 * and into Global. The query fields are static, so every subclass instance shares them and they
 * keep their last values across launches unless a later intent overwrites them. Network work goes
 * through doBusiness, which builds a Business around this activity.
 */
package com.norsabex.umesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.umesdk.busz.Business;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.data.CkiResultInfo;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 加载网页的Activity的父类
 * 
 */
public abstract class AbstractActivity extends Activity {
	
	 // 航班日期
	protected static String F_DATE = "";
	// 出发机场代码
	protected static String DEP_CODE = "";
	// 目的机场代码
	protected static String DES_CODE = "";
	// 航班号
	protected static String F_NUM = "";
	// 机场代码
	protected static String AIRPORT_CODE = "";
	// 语言标识，判断中英文本地化
	protected static int L_ZH = 0;
	// 渠道
	protected static String UA = "android";
	// 数据封装对象
	public Gson gson = new GsonBuilder().create();
	// 网页加载对象
	protected WebView webView;
	private WebChromeClient webChromeClient = new ActivityWebChromeClient(this);
	// 点击事件监听器对象实例
	public View.OnClickListener systemBack = new BackClickListener(this);
	protected InputMethodManager inputMethodManager;
	/**
	 * Static, so one instance is shared by this class and all of its subclasses' activities.
	 */
	protected static CkiResultInfo ckiResultInfo = new CkiResultInfo();



	/**
	 * 获取系统当前日期
	 * 
	 * @return yyyy-MM-dd格式的日期
	 */
	public static String getSysDateYyyymmdd() {
		String sDate = null;
		Date dCurrTime = Calendar.getInstance().getTime();
		// Uses the device's default time zone and locale; the pattern gives a four-digit year,
		// two-digit month and two-digit day joined by hyphens.
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd");
		sDate = formatterDate.format(dCurrTime);

		return sDate;
	}
	
	/**
	 * 初始化配置信息
	 */
	private void setting() {
		try {
			// Country GB or US sets L_ZH to 1 and every other country sets it to 0; an l_zh extra,
			// read last, overrides this.
			if (getResources().getConfiguration().locale.getCountry().equals("GB")
					|| getResources().getConfiguration().locale.getCountry()
							.equals("US"))
				L_ZH = 1;
			else
				L_ZH = 0;

			Bundle bundle = getIntent().getExtras();
			// With no extras at all, every static field keeps its previous value and F_DATE is not
			// defaulted.
			if (bundle != null) {
			    if (bundle.containsKey("app_id")) {
                    Global.set_id(bundle.getString("app_id"));
                }
                
                if (bundle.containsKey("app_key")) {
                    Global.set_key(bundle.getString("app_key"));
                }
			    
				if (bundle.containsKey("flight_date")) {
					F_DATE = bundle.getString("flight_date");
				}
				// Runs after the flight_date check, so an absent or empty flight_date falls back
				// to today's date in yyyy-MM-dd form.
				if(TextUtils.isEmpty(F_DATE)){
					F_DATE = getSysDateYyyymmdd();
				}
				// A flight_num key present with a null value throws here, and the catch below then
				// skips all later keys.
				if (bundle.containsKey("flight_num"))
					F_NUM = bundle.getString("flight_num").toUpperCase();

				if (bundle.containsKey("dep_code"))
					DEP_CODE = bundle.getString("dep_code");

				if (bundle.containsKey("des_code"))
					DES_CODE = bundle.getString("des_code");

				if (bundle.containsKey("airport_code"))
					AIRPORT_CODE = bundle.getString("airport_code");

				if (bundle.containsKey("l_zh"))
					L_ZH = bundle.getInt("l_zh");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean flag = true;
		// Only the key-up of Back is taken, and only while the WebView has history. Returning true
		// then stops the default handling, so Back walks the page history before it can close the
		// activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP
				&& webView.canGoBack()) {
			webView.goBack();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * 执行接口业务
	 */
	public void doBusiness(Req param, Resp result) {
		// A new Business is built on each call, and this activity is passed both to its
		// constructor and to doBusiness.
		Business bsz = new Business(this);
		bsz.doBusiness(param, result, this);
	}
	
	/**
	 * 执行接口业务，结果交给指定的Handler
	 */
	protected void doBusiness(Req param, Resp result, Handler handler) {
		Business bsz = new Business(this);
		bsz.doBusiness(param, result, this, handler);
	}
	
	/**
	 * click back button,this interface is responsible for subclass to back
	 * 
	 * 
	 */
	public boolean onBack() {
		this.finish();
		return true;
	}

	@Override
	@SuppressLint("NewApi") 
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.checkin_not_forever);
		this.webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// setInitialScale takes a percent, so with the wide viewport on, the page starts fully
		// zoomed out.
		webView.setInitialScale(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(false);
		if(inputMethodManager==null)
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// Set before setting runs and again in onStart and onResume, so it points at whichever of
		// these activities was last created or shown. NetRunnable reads it for the application
		// context.
		Global.context = this;
		setting();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		Global.context = this;
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Global.context = this;
	}
}
