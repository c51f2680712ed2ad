/*
 * Hosts four bottom-tab pages, each a WebView wrapped in SuperWebView and loaded from bundled
 * asset HTML, and shows one at a time. onCreate runs a fixed sequence: it inflates the layout and
 * injects the views, registers the push receiver and sets up WiFi, the database and the four
 * wrappers, then requests a CID, runs the first-run or welcome path, wires the tabs, and builds
 * the sliding menu and the message handler. The static handlerMessage and manager let other code
 * reach this activity: messages sent to the handler switch setMessage on all four wrappers
 * together. Results from started activities are pushed into the flight page, and finish only sends
 * the task to the background.
 */
package com.valreren.psp.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.bean.SortModel;
import com.valreren.psp.bean.UserInfo;
import com.valreren.psp.db.DBManager;
import com.valreren.psp.fragment.LeftCategoryFragment;
import com.valreren.psp.html.SuperWebView;
import com.valreren.psp.jpush.ValrerenIntent;
import com.valreren.psp.jpush.ValrerenUtil;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.PhoneTools;
import com.valreren.psp.utils.ToolUtils;
import com.welvitor.app.lib.bl.WifiInterface;

public class MainFragment extends SlidingFragmentActivity {

	/**
	 * Extra keys that MessageReceiver reads from a push broadcast.
	 */
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Only broadcasts with this action are handled by MessageReceiver.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = ValrerenIntent.ACTION_MESSAGE_RECEIVED;

	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;

	public static final String TAB_ONE = "main_one";
	public static final String TAB_TWO = "main_two";
	public static final String TAB_THREE = "main_three";
	public static final String TAB_FOUR = "main_four";

	/**
	 * The codes 1 to 4 serve both as activity result codes in onActivityResult and as msg.what
	 * values in handlerMessage; only MAINFLAG is compared against a result code.
	 */
	private static final int MAINFLAG = 1;
	private static final int FLIGHTFLAG = 2;
	private static final int VIPFLAG = 3;
	private static final int TRVALFLAG = 4;

	/**
	 * Holds the "INFO" preferences, where the CID is stored; it is assigned in onCreate before
	 * setSystemCID reads it.
	 */
	private SharedPreferences sp;

	/**
	 * ViewUtils.inject fills this and the other annotated views, so they stay null until that call
	 * in onCreate.
	 */
	@ViewInject(R.id.webViewMain)
	private android.webkit.WebView webViewMain;

	@ViewInject(R.id.webViewFlight)
	private android.webkit.WebView webViewFlight;

	@ViewInject(R.id.webViewVip)
	private android.webkit.WebView webViewVip;

	@ViewInject(R.id.webViewTrval)
	private android.webkit.WebView webViewTrval;

	private ViewPager myViewPager;

	@ViewInject(R.id.welcomeView)
	private LinearLayout welcomeView;
	@ViewInject(R.id.mianView)
	private LinearLayout mianView;

	private TabHost tabHost;

	private PagerAdapter mAdapter;

	private ImageButton main_left_imgbtn;

	private final String urlMain = "main/new_main.html?asaa=11";
	private final String urlFlight = "main/main.html?asaa=11";
	private final String urlVip = "main/vipmain.html?asaa=11";
	private final String urlTrval = "main/mall.html?asaa=11";

	/**
	 * Each wrapper is built in onCreate and driven later by handlerMessage and onActivityResult.
	 */
	private SuperWebView superWebViewMain;
	private SuperWebView superWebViewFlight;
	private SuperWebView superWebViewVip;
	private SuperWebView superWebViewTrval;

	@Override
	protected void onResume() {
		// JPush is told about each resume and pause so it can track the activity lifecycle.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so each created instance releases its receiver.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Overriding finish without calling super keeps the activity alive, so back navigation
		// only hides the task.
		moveTaskToBack(true);
	}

	/**
	 * Created in initView and static, so other classes can post what codes here; codes 1 and 2
	 * enable messages on all four pages, and any other code disables them.
	 */
	public static Handler handlerMessage;
	/**
	 * Replaced with a new DBManager on every onCreate.
	 */
	public static DBManager manager;

	private MessageReceiver mMessageReceiver;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// A high priority places this receiver ahead of lower-priority receivers for ordered
		// broadcasts of the push action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mian_web);
		ToolUtils.setLeftMenu(MainFragment.this);
		// Runs after setContentView so the injected ids resolve, and before getWebView, which
		// needs the injected WebViews.
		ViewUtils.inject(this);
		registerMessageReceiver();
		WifiInterface.init(getApplicationContext());
		WifiInterface.initEnv(Constants.WIFI_URL, Constants.WIFI_SSID, Constants.WIFI_VNO);
		manager = new DBManager(MainFragment.this);
		// Every page starts loading here, not when its tab is first chosen.
		superWebViewFlight = getWebView(webViewFlight, urlFlight);
		superWebViewMain = getWebView(webViewMain, urlMain);
		superWebViewTrval = getWebView(webViewTrval, urlTrval);
		superWebViewVip = getWebView(webViewVip, urlVip);
		// Has to be assigned before setSystemCID, which reads the CID from it.
		sp = getSharedPreferences("INFO", Context.MODE_PRIVATE);
		setSystemCID();
		anim();

		rb1 = (RadioButton) findViewById(R.id.radio_button1);
		rb2 = (RadioButton) findViewById(R.id.radio_button2);
		rb3 = (RadioButton) findViewById(R.id.radio_button3);
		rb4 = (RadioButton) findViewById(R.id.radio_button4);

		// Tab 1 starts out in the highlight colour that the listeners below give to the selected
		// tab.
		rb1.setTextColor(Color.parseColor("#fcca01"));
		// The four tab listeners share one pattern: show their WebView, check only their own
		// button, and give it the highlight colour and its *_c icon, while the other three get
		// white text and their *_n icons.
		rb1.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {

				showWebView(webViewMain);

				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);

				rb1.setTextColor(Color.parseColor("#fcca01"));
				// setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17, hence the NewApi
				// suppression on each listener.
				rb1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_1_c), null,
						null);
				rb2.setTextColor(Color.parseColor("#ffffff"));
				rb2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_2_n), null,
						null);
				rb3.setTextColor(Color.parseColor("#ffffff"));
				rb3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_3_n), null,
						null);
				rb4.setTextColor(Color.parseColor("#ffffff"));
				rb4.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_4_n), null,
						null);
			}
		});
		rb2.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {

				showWebView(webViewFlight);

				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
				rb4.setChecked(false);

				rb2.setTextColor(Color.parseColor("#fcca01"));
				rb2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_2_c), null,
						null);
				rb1.setTextColor(Color.parseColor("#ffffff"));
				rb1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_1_n), null,
						null);
				rb3.setTextColor(Color.parseColor("#ffffff"));
				rb3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_3_n), null,
						null);
				rb4.setTextColor(Color.parseColor("#ffffff"));
				rb4.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_4_n), null,
						null);
			}
		});
		rb3.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {

				showWebView(webViewVip);

				// Each time the VIP tab is chosen, the page's doInitVip JavaScript function runs
				// again.
				webViewVip.loadUrl("javascript:doInitVip()");

				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(true);
				rb4.setChecked(false);

				rb3.setTextColor(Color.parseColor("#fcca01"));
				rb3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_3_c), null,
						null);
				rb2.setTextColor(Color.parseColor("#ffffff"));
				rb2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_2_n), null,
						null);
				rb1.setTextColor(Color.parseColor("#ffffff"));
				rb1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_1_n), null,
						null);
				rb4.setTextColor(Color.parseColor("#ffffff"));
				rb4.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_4_n), null,
						null);
			}
		});
		rb4.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {

				showWebView(webViewTrval);

				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(true);

				rb4.setTextColor(Color.parseColor("#fcca01"));
				rb4.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_4_c), null,
						null);
				rb2.setTextColor(Color.parseColor("#ffffff"));
				rb2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_2_n), null,
						null);
				rb3.setTextColor(Color.parseColor("#ffffff"));
				rb3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_3_n), null,
						null);
				rb1.setTextColor(Color.parseColor("#ffffff"));
				rb1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_1_n), null,
						null);
			}
		});
		// The sliding menu and the handler are set up last, after all the views and wrappers
		// exist.
		initSlidingMenu();
		initView();
	}

	/**
	 * All four pages are hidden first, so exactly one is visible afterwards; the argument must be
	 * a WebView or FrameLayout, and anything else fails the cast.
	 */
	private void showWebView(Object wv) {
		webViewMain.setVisibility(View.INVISIBLE);
		webViewFlight.setVisibility(View.INVISIBLE);
		webViewVip.setVisibility(View.INVISIBLE);
		webViewTrval.setVisibility(View.INVISIBLE);

		if (wv instanceof WebView) {
			((WebView) wv).setVisibility(View.VISIBLE);
		} else {
			((FrameLayout) wv).setVisibility(View.VISIBLE);
		}
	}

	private void setSystemCID() {
		// The registration request is sent only while no CID is stored, so once a response has
		// been saved, later launches skip it.
		String cidStr = sp.getString("CID", "");
		if (cidStr == null || cidStr.equals("")) {
			UserInfo user = new UserInfo();
			user.setImei(PhoneTools.getIMEI(MainFragment.this));
			user.setLt("1");
			user.setPid(ValrerenUtil.getJpushId());
			// The request carries the device IMEI, lt "1" and the JPush registration id; the
			// response is cast to a String and committed synchronously as the CID.
			NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_62), user, "") {
				protected void onResponse(NetTask task, Object result) {
					String cid = (String) result;
					SharedPreferences.Editor editor = MainFragment.this.sp.edit();
					editor.putString("CID", cid);
					editor.commit();
				}
			};
			netTask.send();
		}
	}

	private SuperWebView getWebView(WebView webview, String url) {
		SuperWebView swv = new SuperWebView(this, webview);
		swv.setUrl("file:///android_asset/root/" + url);
		swv.start();
		swv.setMessage(false);
		return swv;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data Intent is ignored.
		if (data != null) {
			Bundle bundle = data.getExtras();

			// A result code of 1 delivers the "info" string. Any other code is read as a SortModel
			// "city" joined as "name,code", for example city A with code B gives "A,B". Both go to
			// the flight page.
			if (MainFragment.MAINFLAG == resultCode) {
				String info = (String) bundle.get("info");
				superWebViewFlight.setData(info);
			} else {
				SortModel city = (SortModel) bundle.get("city");
				String cityData = city.getCity() + "," + city.getCode();
				superWebViewFlight.setData(cityData);
			}
		}
	}

	public void anim() {

		// A separate "teach" preferences file, held in a local variable that hides the sp field.
		SharedPreferences sp = MainFragment.this.getSharedPreferences("teach", Context.MODE_PRIVATE);

		String teach = sp.getString("teach", "");

		// First run: store "Y" so this branch never runs again, open TeachActivity and show the
		// main view at once without the fade.
		if (teach.equals("") || teach == null) {

			SharedPreferences.Editor editor = sp.edit();
			editor.putString("teach", "Y");
			editor.commit();

			Intent intent = new Intent(MainFragment.this, TeachActivity.class);
			startActivity(intent);
			welcomeView.setVisibility(View.INVISIBLE);
			mianView.setVisibility(View.VISIBLE);
			return;
		}else{
			// Later runs fade the welcome view from alpha 0.1 to 1.0 over 3000 ms and reveal the
			// main view only when the fade ends.
			View screen = findViewById(R.id.welcomeView);
			// 透明度动画(开始值，结束值)
			AlphaAnimation an = new AlphaAnimation(0.1F, 1.0F);
			// 动画播放时间
			an.setDuration(3000);
			// 开始播放
			screen.startAnimation(an);
			// Animation监听器
			an.setAnimationListener(new Animation.AnimationListener() {
				// 开始
				public void onAnimationStart(Animation animation) {

				}

				// 结束
				public void onAnimationEnd(Animation animation) {
					// Swapping the visibility here keeps the main view hidden for the full fade.
					welcomeView.setVisibility(View.INVISIBLE);
					mianView.setVisibility(View.VISIBLE);
				}

				// 重复播放
				public void onAnimationRepeat(Animation animation) {
				}
			});

		}

		
	}

	// 设置左面视图
	private void initSlidingMenu() {
		// TOUCHMODE_MARGIN opens the left menu only from a swipe at the screen edge, so swipes
		// inside the pages stay with the WebViews.
		this.getSlidingMenu().setMode(SlidingMenu.LEFT);
		this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		SlidingMenu sm = getSlidingMenu();
		// 设置滑动阴影的宽度
		sm.setShadowWidthRes(R.dimen.shadow_width);
		// 设置滑动菜单阴影的图像资源
		sm.setShadowDrawable(R.drawable.shadow);
		// 设置滑动菜单视图的偏移量
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		sm.setFadeDegree(0.35f);

		// Behind从View设置
		setBehindContentView(R.layout.left_content);// 设置左菜单
		// left_content_id comes from the layout set just above, so the fragment can only be placed
		// after setBehindContentView.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_content_id, new LeftCategoryFragment())
				.commit();
		sm.isMenuShowing();
	}

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("serial")
	private void initView() {

		handlerMessage = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// MAINFLAG and FLIGHTFLAG both enable messages on every page; VIPFLAG, TRVALFLAG
				// and any other code disable them.
				switch (msg.what) {
				case MAINFLAG:
					superWebViewFlight.setMessage(true);
					superWebViewMain.setMessage(true);
					superWebViewTrval.setMessage(true);
					superWebViewVip.setMessage(true);
					break;
				case FLIGHTFLAG:
					superWebViewFlight.setMessage(true);
					superWebViewMain.setMessage(true);
					superWebViewTrval.setMessage(true);
					superWebViewVip.setMessage(true);
					break;
				default:
					superWebViewFlight.setMessage(false);
					superWebViewMain.setMessage(false);
					superWebViewTrval.setMessage(false);
					superWebViewVip.setMessage(false);
					break;
				}

			}
		};

	}

	private void initValidata() {
	}

	private void bindData() {
		// The pager starts on the first page.
		myViewPager.setAdapter(mAdapter);
		// 设置默认选中的页卡
		myViewPager.setCurrentItem(0);
	}

	private void initListener() {
		// The image button toggles the sliding menu, and page changes go to a listener with empty
		// callbacks.
		main_left_imgbtn.setOnClickListener(new MySetOnClickListener());
		myViewPager.setOnPageChangeListener(new MySetOnPageChangeListener());
	}

	class MySetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the sliding menu if it is closed and closes it if it is open.
			toggle();
		}

	}

	class MySetOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds a "message : ..." line and adds an "extras : ..." line only when
			// ValrerenUtil.isEmpty reports the extras are not empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message" + " : " + messge + "\n");
				if (!ValrerenUtil.isEmpty(extras)) {
					showMsg.append("extras" + " : " + extras + "\n");
				}

			}
		}
	}

}
