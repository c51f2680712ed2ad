/*
 * Bridges an Android WebView and its bundled HTML pages. The host activity constructs it, sets the
 * url and an optional title view, may register extra script objects, and then calls start. start
 * configures the WebView, exposes this object to page scripts as intence, and loads the url. Page
 * scripts call the @JavascriptInterface methods to open native screens, show toasts and dialogs,
 * post server requests and drive the Wi-Fi client. Results return to the page as javascript: URLs
 * that call named page functions, and view work is posted or sent through Handlers because script
 * calls arrive off the UI thread.
 */
package com.valreren.psp.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.valreren.psp.activity.CityActivity;
import com.valreren.psp.activity.LoginActivity;
import com.valreren.psp.activity.OnlineActivity;
import com.valreren.psp.activity.ServiceHotelActivity;
import com.valreren.psp.activity.ServiceTravelActivity;
import com.valreren.psp.activity.TicketActivity;
import com.valreren.psp.activity.WebActivity;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.html.page.PageCommonActivity;
import com.valreren.psp.html.page.PullListener;
import com.valreren.psp.html.page.PullToRefreshLayout;
import com.valreren.psp.jpush.ValrerenUtil;
import com.valreren.psp.utils.HttpUtils;
import com.valreren.psp.utils.ToolUtils;
import com.welvitor.app.lib.bl.WifiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperWebView {

	// 错误提示
	private static final int ERROR_TOAST = 100;
	/**
	 * These flags are accepted by jumpPage(flag, url), compared case-insensitively, and choose
	 * which activity hosts the next page.
	 */
	private static final String TITLE_COMMON_ACTIVITY = "tca";
	private static final String PAGE_COMMON_ACTIVITY = "page";
	private static final String WEB_COMMON_ACTIVITY = "web";
	private Activity context;
	private WebView web;
	private String url;
	private TextView title;
	/**
	 * backOver and overInfo are set by page scripts and read by the host activities to decide what
	 * back does.
	 */
	private String backOver;
	private String overInfo;
	/**
	 * Extra script objects come from registerJSObject and are read only in start, so anything
	 * registered after start is never exposed.
	 */
	private List<Object> jsList;
	private ProgressDialog pDlg;
	private PullToRefreshLayout pullToRefreshLayout;
	private PullListener pullListener;

	public static final String L_ZH = "l_zh";
	public static final String APP_ID = "app_id";
	public static final String APP_KEY = "app_key";
	public static final String F_NUM = "flight_num";
	public static final String F_DATE = "flight_date";
	public static final String DEP_CODE = "dep_code";
	public static final String DES_CODE = "des_code";
	public static final String AIRPORT_CODE = "airport_code";
	public static final String THIRD_USER_ID = "third_user_id";
	public static final String CKI_RESULT = "CkiResult";

	/*************** WIFI ***************/
	private static final int WIFI_CHECK = 99;

	/**
	 * Accepts a plain or dotted identifier path such as app.onResult and rejects parentheses,
	 * spaces or quotes. This lets httpPost place the callback name in a javascript: URL only as a
	 * function reference.
	 */
	private static final Pattern JS_FUNCTION_NAME = Pattern
			.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	/**
	 * 转义为可放入 javascript: URL 中单引号字符串的内容
	 */
	private static String toJsString(Object value) {
		// null becomes the text null. Backslashes and both quote kinds are escaped so the value
		// cannot close its surrounding quote. CR, LF, U+2028 and U+2029 are escaped because they
		// end a JavaScript string literal. % becomes %25 because a javascript: URL is
		// percent-decoded before it runs. Example: it's 50% becomes it\'s 50%25.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			case '%': sb.append("%25"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Use this constructor for pages without pull-to-refresh. refreshOver and loadMoreOver use
	 * pullToRefreshLayout, which only the four-argument constructor sets.
	 */
	public SuperWebView(Activity context, WebView web) {
		this.context = context;
		this.web = web;
	}

	public SuperWebView(Activity context, WebView web,
			PullToRefreshLayout pullToRefreshLayout, PullListener pullListener) {
		this.context = context;
		this.web = web;
		this.pullToRefreshLayout = pullToRefreshLayout;
		this.pullListener = pullListener;
	}

	/**
	 * Serves cached content when present and otherwise goes to the network. The database and the
	 * app cache both live under the app's files/webcache directory.
	 */
	public void initWebView(WebView mWebView) {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 最关键在此,表示开启DOM
		mWebView.getSettings().setDomStorageEnabled(true);

		mWebView.getSettings().setDatabaseEnabled(true);

		String cacheDirPath = context.getFilesDir().getAbsolutePath()
				+ "/webcache";
		mWebView.getSettings().setDatabasePath(cacheDirPath);

		mWebView.getSettings().setAppCachePath(cacheDirPath);

		mWebView.getSettings().setAppCacheEnabled(true);
	}

	/**
	 * Must run after setUrl and any registerJSObject calls, because it reads url and jsList only
	 * once, here.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void start() {

		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At full progress, the page's current URL is handed to pullListener if one was
				// given.
				if (newProgress == 100) {
					if (pullListener != null) {
						pullListener.setUrl(view.getUrl());
					}
				}
			}

			// 拨打电话
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					context.startActivity(intent);
				}
				view.loadUrl(url);
				return true;
			}

		});

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Each registered object is exposed under its class's simple name.
		web.addJavascriptInterface(this, "intence");
		if (jsList != null) {
			for (Object o : jsList) {
				web.addJavascriptInterface(o, o.getClass().getSimpleName());
			}
		}
		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		web.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		initWebView(web);
		web.loadUrl(url);
	}

	@JavascriptInterface
	public void jumpPage(String url) {
		Log.e("psp-mxyang---flag111-->", url);
		web.loadUrl(url);
	}

	// 用系统自带的打电话功能
	@JavascriptInterface
	public void callphone(String number) {
		Uri uri = Uri.parse("tel:" + number);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(it);
	}

	@JavascriptInterface
	public void loadUrl(final String url) {
		web.post(new Runnable() {
			@Override
			public void run() {
				web.loadUrl("file:///android_asset/root/" + url.replace("../", ""));
			}
		});
	}

	public void nextPage() {
		web.loadUrl("javascript:nextPage()");
	}

	public void registerJSObject(Object o) {
		if (jsList == null)
			jsList = new ArrayList<Object>();
		jsList.add(o);
	}

	public void back() {
		web.goBack();
	}

	/**
	 * Checks run in this order: the keywords check, hotel, tourism and ticket come first. Next is
	 * a pay: prefix, whose remainder is the order number (pay:123 passes 123). Then any url
	 * containing wifi, while not logged in, goes to LoginActivity with type 7 and the url.
	 * Everything else opens the activity named by flag with request code 1.
	 */
	@JavascriptInterface
	public void jumpPage(String flag, String url) {
		Log.e("psp-mxyang---flag-->", flag);
		Log.e("psp-mxyang---url-->", url);
		if (url.equalsIgnoreCase("check")) {
			jumpToChekIn();
		} else if (url.equalsIgnoreCase("hotel")) {
			jumpToHotel();
		} else if (url.equalsIgnoreCase("tourism")) {
			jumpToTravel();
		} else if (url.equalsIgnoreCase("ticket")) {
			jumpToTicket();
		} else if (url.startsWith("pay:")) {
			jumpToPay(url.substring(4));
		} else if (url.contains("wifi")&&!checkIsLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("type", 7);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else {

			Intent intent = null;
			if (flag.equalsIgnoreCase(TITLE_COMMON_ACTIVITY)) {
				intent = new Intent(context, TitleCommonActivity.class);
			}
			if (flag.equalsIgnoreCase(PAGE_COMMON_ACTIVITY)) {
				intent = new Intent(context, PageCommonActivity.class);
			}
			if (flag.equalsIgnoreCase(WEB_COMMON_ACTIVITY)) {
				intent = new Intent(context, WebCommonActivity.class);
			}
			intent.putExtra("url", url);
			context.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Opens the city picker with request code 100. WebCommonActivity.onActivityResult turns the
	 * picked SortModel into city,code and hands it back through setData.
	 */
	@JavascriptInterface
	public void getData(String flag) {
		Intent intent = null;
		if (flag.equalsIgnoreCase("city")) {
			intent = new Intent(context, CityActivity.class);
		}
		context.startActivityForResult(intent, 100);
	}

	@JavascriptInterface
	public void showTip(String mes) {
		Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends FINISH_ACTION so every open WebCommonActivity finishes, then finishes this activity
	 * too.
	 */
	@JavascriptInterface
	public void clearTopJump() {
		Intent i = new Intent(WebCommonActivity.FINISH_ACTION);
		context.sendBroadcast(i);
		context.finish();
	}

	@JavascriptInterface
	public void jumpToChekIn() {
		context.startActivity(new Intent(context, OnlineActivity.class));
	}

	public void jumpToHotel(){
		Intent intent=new Intent(context, ServiceHotelActivity.class);
		context.startActivity(intent);
	}

	public void jumpToTravel(){
		Intent intent=new Intent(context, ServiceTravelActivity.class);
		context.startActivity(intent);
	}

	public void jumpToTicket(){
		context.startActivity(new Intent(context, TicketActivity.class));
	}

	public void jumpToPay(String odn){
		Intent intent=new Intent(context, WebActivity.class);
		intent.putExtra("title", "订单支付");
		intent.putExtra("odn", odn);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void showProgressDialog() {
		web.post(new Runnable() {
			@Override
			public void run() {
				// Each call stores a new dialog in pDlg, and hideProgressDialog dismisses only the
				// one stored there.
				pDlg = new ProgressDialog(context);
				pDlg.setCancelable(true);
				pDlg.setMessage("玩命加载中！");
				pDlg.setIndeterminate(true);
				pDlg.show();
			}
		});
	}

	@JavascriptInterface
	public void hideProgressDialog() {
		web.post(new Runnable() {
			@Override
			public void run() {
				if (pDlg != null) {
					pDlg.dismiss();
					pDlg = null;
				}
			}
		});
	}

	@JavascriptInterface
	public void setTitle(final String title) {
		web.post(new Runnable() {
			@Override
			public void run() {
				// The title view is optional; without setTitleTextView the call changes nothing.
				if (SuperWebView.this.title != null)
					SuperWebView.this.title.setText(title);
			}
		});
	}

	@JavascriptInterface
	public void setBackOver(String backOver) {
		// back makes later back presses walk WebView history, as seen through getBackOver, and
		// steps back once now. Any other value finishes the activity at once.
		this.backOver = backOver;
		if (backOver.equalsIgnoreCase("back")) {
			web.post(new Runnable() {
				@Override
				public void run() {
					back();
				}
			});
		} else {
			context.finish();
		}
	}

	/**
	 * Returns data under info with result code 1, which WebCommonActivity.onActivityResult
	 * forwards to its page through setData.
	 */
	@JavascriptInterface
	public void setOver(String data) {
		overInfo = data;
		Intent info = new Intent();
		info.putExtra("info", data);
		context.setResult(1, info);
		context.finish();
	}

	/**
	 * A non-empty overInfo makes WebCommonActivity pass the back key to the page's goBack()
	 * instead of finishing.
	 */
	@JavascriptInterface
	public void setOverInfo(String overInfo) {
		this.overInfo = overInfo;
	}

	@JavascriptInterface
	public void refreshOver() {
		web.post(new Runnable() {

			@Override
			public void run() {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		});
	}

	@JavascriptInterface
	public void loadMoreOver() {
		web.post(new Runnable() {

			@Override
			public void run() {
				pullToRefreshLayout
						.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		});
	}

	@JavascriptInterface
	public void httpPost(final String json, final String callBack) {
		// A callback name that is not a plain identifier path is rejected before any request is
		// made, and the call returns without notice.
		if (callBack == null || !JS_FUNCTION_NAME.matcher(callBack).matches()) {
			return;
		}

		// The request runs on a new thread, and the reply always returns through a posted
		// javascript: call to the callback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String backStr = null;
				try {
					backStr = HttpUtils.httpsConnect(Constants.SERVER_URL,
							json, context);
				} catch (Exception e1) {
					// On a network failure, a toast is shown and the progress dialog is hidden,
					// but the callback below still runs with no data.
					e1.printStackTrace();
					web.post(new Runnable() {
						@Override
						public void run() {
							showTip("网络异常，请检查网络连接！");
							hideProgressDialog();
						}
					});
				}
				JSONObject backJsonObject = null;
				if (backStr != null && !backStr.equals("")) {
					try {
						// Before parsing, each backslash becomes two, or three when the body holds
						// <img or font-family.
						if (backStr.contains("<img") || backStr.contains("font-family")) {
							backStr = backStr.replaceAll("\\\\", "\\\\\\\\\\\\");
						} else {
							backStr = backStr.replaceAll("\\\\", "\\\\\\\\");
						}
						backJsonObject = new JSONObject(backStr);
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure shows a data-error toast through handler and leaves
						// backJsonObject null.
						handler.sendEmptyMessage(ERROR_TOAST);
					}
				}
				// A null object becomes the string null, so failures reach the callback as 'null'.
				// Single quotes and % are escaped so the JSON survives as the quoted argument.
				final String backJson = String.valueOf(backJsonObject)
						.replace("'", "\\'").replace("%", "%25");
				web.post(new Runnable() {
					@Override
					public void run() {
						web.loadUrl("javascript:" + callBack + "('" + backJson
								+ "')");
					}
				});
			}
		}).start();
	}

	@JavascriptInterface
	public String getCID() {
		return context.getSharedPreferences("INFO", Activity.MODE_PRIVATE)
				.getString("CID", "");
	}

	@JavascriptInterface
	public void showLeftMenu() {
		web.post(new Runnable() {
			@Override
			public void run() {
				ToolUtils.showLeftMenu();
			}
		});
	}

	public void setData(String data) {
		web.loadUrl("javascript:setData('" + toJsString(data) + "')");
	}

	public void setMessage(boolean hasMes) {
		// The boolean goes in unquoted, so the page receives a JavaScript true or false.
		web.loadUrl("javascript:showMesState(" + hasMes + ")");
	}
	public void keyBack() {
		web.loadUrl("javascript:goBack()");
	}
	
	@JavascriptInterface
	public String getPushID(){
		return ValrerenUtil.getJpushId();
	}
	@JavascriptInterface
	public String getImei(){
		return ValrerenUtil.getImei(context, "");
	}
	
	/*********************** wifi *************************/
	/**
	 * 用户上线
	 * 
	 * @param pwd
	 *            Wi-Fi密码
	 */
	@JavascriptInterface
	public void doLogon(String pwd) {
		// The phone number is the stored TEL value. The result arrives later on loginHandler and
		// is forwarded to the page's doLogon_back.
		WifiInterface.doLogon(loginHandler, getTel(), pwd, 15000);
	}

	/**
	 * 用户下线
	 */
	@JavascriptInterface
	public void doLogout() {
		WifiInterface.doLogout(logoutHandler, getTel(), 15000);
	}

	/**
	 * 登记业务
	 */
	@JavascriptInterface
	public void doRegister() {
		WifiInterface.doRegister(registerHandler, getTel(), "8888", 15000);
	}

	/**
	 * 检测用户网络环境
	 */
	@JavascriptInterface
	public void checkEnv() {
		// checkEnv runs on its own thread and hands its integer result to handler as arg1 with
		// WIFI_CHECK.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int checkRsp = WifiInterface.checkEnv(15000);
				Message message = new Message();
				message.what = WIFI_CHECK;
				message.arg1 = checkRsp;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * These Handlers are created with the instance, so they run on the thread that constructs
	 * SuperWebView, which is the UI thread in the activities shown. That lets them call
	 * web.loadUrl directly, passing msg.obj through toJsString to the matching page callback.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			web.loadUrl("javascript:doLogon_back('" + toJsString(msg.obj) + "')");
		};
	};

	private Handler logoutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			web.loadUrl("javascript:doLogonout_back('" + toJsString(msg.obj) + "')");
		};
	};

	private Handler registerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			web.loadUrl("javascript:doRegister_back('" + toJsString(msg.obj) + "')");
		};
	};

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ERROR_TOAST:
				showTip("数据异常！");
				break;
			case WIFI_CHECK:
				// arg1 is an int, so it is quoted without escaping.
				web.loadUrl("javascript:checkenv_back('" + msg.arg1 + "')");
				break;
			}
		};
	};

	/********************* get ***************************/

	public void setTitleTextView(TextView title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * When the page never set a mode, this defaults to over, which makes TitleCommonActivity's
	 * back button finish.
	 */
	public String getBackOver() {
		if (backOver == null || backOver.equals(""))
			backOver = "over";
		return backOver;
	}

	public String getOverInfo() {
		return overInfo;
	}

	/**
	 * Counts as logged in only when the stored isLogin value is exactly true. A missing value
	 * reads as empty, so the user counts as logged out.
	 */
	public boolean checkIsLogin(){
		return context.getSharedPreferences("INFO", Activity.MODE_PRIVATE).getString("isLogin", "").equals("true");
	}
	public String getTel(){
		return context.getSharedPreferences("INFO", Activity.MODE_PRIVATE).getString("TEL", "");
	}
	/**
	 * Reads the same CID preference as getCID.
	 */
	public String getUUID(){
		return context.getSharedPreferences("INFO", Activity.MODE_PRIVATE).getString("CID", "");
	}

}
