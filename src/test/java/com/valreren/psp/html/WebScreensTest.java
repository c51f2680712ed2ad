/*
 * Tests the bridge methods that pages call on SuperWebView, and the screens and WebView loads
 * those calls cause. A test opens a screen, either by a "url" extra or from the main fragment, and
 * takes its bridge with bridge(). It calls a bridge method as page script would, then follows the
 * started intent or result into the next screen. Results fed back with receiveResult must reach
 * the page as a javascript: URL, which urls() and lastUrl() read from the WebView. Main-thread
 * work such as setTitle or dialogs needs idle() or settle() before it is checked.
 */
package com.valreren.psp.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valreren.psp.PspScreens;
import com.valreren.psp.activity.CityActivity;
import com.valreren.psp.activity.LoginActivity;
import com.valreren.psp.activity.MainFragment;
import com.valreren.psp.activity.OnlineActivity;
import com.valreren.psp.activity.OrderActivity;
import com.valreren.psp.activity.R;
import com.valreren.psp.activity.ServiceHotelActivity;
import com.valreren.psp.activity.ServiceTravelActivity;
import com.valreren.psp.activity.TicketActivity;
import com.valreren.psp.activity.WebActivity;
import com.valreren.psp.bean.SortModel;
import com.valreren.psp.html.page.PageCommonActivity;
import com.valreren.psp.utils.PhoneTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

/** The web screens and the pages' bridge "intence": what a page asks for and what the WebView is told to load. */
public class WebScreensTest extends PspScreens {

	/**
	 * Relative paths for the "tca" and "web" types resolve under ROOT. The "page" type resolves
	 * under boot instead.
	 */
	private static final String ROOT = "file:///android_asset/root/";
	private static final String ORDERS = "buy_ticket_yf/buy_ticket_order_list.html";

	private static <T extends Activity> T web(Class<T> screen, String url) {
		// The page path travels in the "url" extra, which each web screen reads when it starts.
		return start(screen, new Intent().putExtra("url", url));
	}

	@Test
	public void jumpPageOpensTheCommonScreensAndTheNamedServices() throws Exception {
		context.getSharedPreferences("teach", 0).edit().putString("teach", "Y").commit();
		MainFragment main = launch();
		SuperWebView page = bridge(web(main, R.id.webViewMain));
		// Each row holds the type, the path, the screen expected, its WebView id, and the first
		// URL expected. For "tca", the path "../buy_ticket_yf/order_detail.html?odn=7" loads as
		// ROOT plus "buy_ticket_yf/order_detail.html?odn=7", with the leading "../" dropped.
		Object[][] common = { { "tca", "../buy_ticket_yf/order_detail.html?odn=7", TitleCommonActivity.class, R.id.webView,
				ROOT + "buy_ticket_yf/order_detail.html?odn=7" },
				{ "page", "ticket_list.html", PageCommonActivity.class, R.id.content_view, "file:///android_asset/boot/ticket_list.html" },
				{ "web", ORDERS, WebCommonActivity.class, R.id.webView, ROOT + ORDERS } };
		for (Object[] c : common) {
			page.jumpPage((String) c[0], (String) c[1]);
			IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
			// All three common screens start for a result with request code 1.
			assertEquals(1, r.requestCode);
			Activity screen = start(((Class<?>) c[2]).asSubclass(Activity.class), r.intent);
			assertEquals(c[4], urls(screen.findViewById((Integer) c[3])).get(0));
		}
		// An empty type with one of these names opens the native screen instead of a web page.
		Object[][] named = { { "check", OnlineActivity.class }, { "hotel", ServiceHotelActivity.class },
				{ "tourism", ServiceTravelActivity.class }, { "ticket", TicketActivity.class } };
		for (Object[] c : named) {
			page.jumpPage("", (String) c[0]);
			assertEquals(((Class<?>) c[1]).getName(), next(main).getComponent().getClassName());
		}
		page.jumpPage("web", "wifi/wifi.html");
		Intent login = next(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Without isLogin, the wifi page goes to LoginActivity with type 7, and the path travels
		// along so the page can be opened after login.
		assertEquals(7, login.getIntExtra("type", 0));
		assertEquals("wifi/wifi.html", login.getStringExtra("url"));
		info().edit().putString("isLogin", "true").commit();
		page.jumpPage("web", "wifi/wifi.html");
		assertEquals(WebCommonActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void httpPostHandsTheRepliesToTheNamedCallbackOnly() throws Exception {
		final WebView web = (WebView) web(WebCommonActivity.class, ORDERS).findViewById(R.id.webView);
		SuperWebView page = bridge(web);
		// Sends message type 062 with imei dev-1 and names showOrders as the callback for the
		// reply.
		page.httpPost("{\"mt\":\"062\",\"c\":\"\",\"b\":{\"lt\":\"1\",\"imei\":\"dev-1\",\"pid\":\"\"}}", "showOrders");
		// Polls up to 200 times 20 ms, 4 s in all, until the server has counted the request. The
		// extra 200 ms lets the reply come back before the check below.
		for (int i = 0; i < 200 && server.count("062") == 0; i++)
			Thread.sleep(20);
		Thread.sleep(200);
		// The reply must be posted to the main looper, so it is not loaded until the test idles
		// the looper.
		assertFalse("a WebView takes calls on its own thread only", lastUrl(web).startsWith("javascript:showOrders"));
		waitFor(() -> lastUrl(web).startsWith("javascript:showOrders"));
		// The whole reply is passed as one single-quoted string. Its cid is the one the server
		// assigned to dev-1.
		assertEquals("javascript:showOrders('{\"rc\":\"000\",\"b\":{\"rc\":\"000\",\"cid\":\"" + server.cidOf("dev-1") + "\"}}')",
				lastUrl(web));

		int loaded = urls(web).size();
		// A callback that is not a plain name is refused: the server count stays at 1 and the
		// WebView loads nothing new.
		page.httpPost("{\"mt\":\"062\",\"c\":\"\",\"b\":{}}", "x);alert(1");
		Thread.sleep(300);
		idle();
		assertEquals(1, server.count("062"));
		assertEquals(loaded, urls(web).size());

		server.stop();
		page.httpPost("{\"mt\":\"062\",\"c\":\"\",\"b\":{}}", "showOrders");
		// With the server down, the callback still fires, with 'null', and a network-error toast
		// is shown.
		waitFor(() -> lastUrl(web).equals("javascript:showOrders('null')"));
		assertEquals("网络异常，请检查网络连接！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCityPickedFromThePageGoesBackToItAsCityAndCode() throws Exception {
		MainFragment main = launch();
		WebView flight = web(main, R.id.webViewFlight);
		bridge(flight).getData("city");
		IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
		// The flight page's city request uses request code 100.
		assertEquals(100, r.requestCode);
		CityActivity city = start(CityActivity.class, r.intent);
		type(city, R.id.filter_edit, "上海");
		ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
		idle();
		// Typing a city name filters the list down to one row.
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(city.isFinishing());
		// The picked city comes back as "name,code" through setData.
		shadowOf(main).receiveResult(r.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("javascript:setData('上海,SHA')", lastUrl(flight));
	}

	@Test
	public void theLetterBarJumpsToTheFirstCityOfTheLetterTouched() throws Exception {
		CityActivity city = start(CityActivity.class, new Intent());
		ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
		View bar = city.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) city.findViewById(R.id.dialog);
		// Letters B C D F G H ..., 13 in all; H's first city is the ninth row.
		float y = bar.getHeight() * 5.5f / 13;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
		assertEquals("H", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		assertEquals(8, list.getFirstVisiblePosition());
		assertEquals("H", ((SortModel) list.getItemAtPosition(8)).getSortLetters());
		// Row 7 is still G, so the jump lands on H's first city rather than somewhere inside its
		// run.
		assertEquals("G", ((SortModel) list.getItemAtPosition(7)).getSortLetters());
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		// Lifting the finger hides the letter popup.
		assertEquals(View.GONE, dialog.getVisibility());
	}

	@Test
	public void titleScreenTakesItsTitleBackRuleAndPagesFromThePage() throws Exception {
		TitleCommonActivity screen = web(TitleCommonActivity.class, "buy_ticket_yf/order_detail.html?odn=7");
		WebView web = (WebView) screen.findViewById(R.id.webView);
		SuperWebView page = bridge(web);
		page.setTitle("订单详情");
		// setTitle reaches the title view through the main looper, hence the idle.
		idle();
		assertEquals("订单详情", text(screen, R.id.title));
		// A relative path passed to loadUrl resolves against ROOT, the same way as jumpPage's.
		page.loadUrl("../buy_ticket_yf/buy_ticket.html");
		idle();
		assertEquals(ROOT + "buy_ticket_yf/buy_ticket.html", lastUrl(web));

		shadowOf(web).setCanGoBack(true);
		page.setBackOver("back");
		// setBackOver("back") with history available goes back once right away. It also makes the
		// back button go back (count 2) instead of closing.
		idle();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		tap(screen.findViewById(R.id.back));
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertFalse(screen.isFinishing());
		page.setBackOver("over");
		// setBackOver("over") closes the screen at once.
		assertTrue(screen.isFinishing());

		TitleCommonActivity other = web(TitleCommonActivity.class, "buy_ticket_yf/order_detail.html?odn=8");
		tap(other.findViewById(R.id.back));
		// Without any setBackOver, the back button closes the screen.
		assertTrue(other.isFinishing());
	}

	@Test
	public void setOverHandsInfoToTheCallersPageAndOverInfoKeepsBackOnThePage() throws Exception {
		TicketActivity ticket = start(TicketActivity.class, new Intent());
		WebView ticketWeb = (WebView) ticket.findViewById(R.id.webViewByeTicket);
		bridge(ticketWeb).jumpPage("page", "ticket_list.html?da=PEK&ea=SHA");
		IntentForResult r = shadowOf(ticket).getNextStartedActivityForResult();
		PageCommonActivity list = start(PageCommonActivity.class, r.intent);
		// setOver closes the page screen with result code 1 and hands its text to the caller,
		// which passes it to setData.
		bridge((WebView) list.findViewById(R.id.content_view)).setOver("CA1501 08:00-10:05");
		assertTrue(list.isFinishing());
		assertEquals(1, shadowOf(list).getResultCode());
		shadowOf(ticket).receiveResult(r.intent, 1, shadowOf(list).getResultIntent());
		assertEquals("javascript:setData('CA1501 08:00-10:05')", lastUrl(ticketWeb));

		WebCommonActivity orders = web(WebCommonActivity.class, ORDERS + "?state=zf");
		WebView web = (WebView) orders.findViewById(R.id.webView);
		bridge(web).setOverInfo("zf");
		// After setOverInfo, the back press is handed to the page's goBack() and the screen stays
		// open.
		orders.onBackPressed();
		assertFalse(orders.isFinishing());
		assertEquals("javascript:goBack()", lastUrl(web));
		WebCommonActivity plain = web(WebCommonActivity.class, ORDERS);
		plain.onBackPressed();
		assertTrue(plain.isFinishing());
		WebCommonActivity pay = web(WebCommonActivity.class, "buy_ticket_yf/buy_ticket_pay.html?odn=9");
		pay.onBackPressed();
		assertTrue(pay.isFinishing());
		// Backing out of the pay page closes it and opens the order list filtered by state=zf. The
		// path is relative, with "../".
		assertEquals("../" + ORDERS + "?state=zf", next(pay).getStringExtra("url"));
	}

	@Test
	public void ticketAndOrderScreensLoadTheirPagesTakeResultsAndCloseTogether() throws Exception {
		TicketActivity ticket = start(TicketActivity.class, new Intent());
		WebView ticketWeb = (WebView) ticket.findViewById(R.id.webViewByeTicket);
		assertEquals(ROOT + "buy_ticket_yf/buy_ticket.html", urls(ticketWeb).get(0));
		// The ticket page is told showMesState(false) right after the page load.
		assertEquals("javascript:showMesState(false)", urls(ticketWeb).get(1));
		bridge(ticketWeb).getData("city");
		IntentForResult r = shadowOf(ticket).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), r.intent.getComponent().getClassName());
		// The city result is a SortModel, and it becomes "name,code" for setData.
		shadowOf(ticket).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("city", new SortModel("北京", "PEK", "B")));
		assertEquals("javascript:setData('北京,PEK')", lastUrl(ticketWeb));

		OrderActivity order = start(OrderActivity.class, new Intent());
		WebView orderWeb = (WebView) order.findViewById(R.id.webViewOrder);
		assertEquals(ROOT + ORDERS, urls(orderWeb).get(0));
		bridge(orderWeb).getData("city");
		r = shadowOf(order).getNextStartedActivityForResult();
		shadowOf(order).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("city", new SortModel("三亚", "SYX", "S")));
		assertEquals("javascript:setData('三亚,SYX')", lastUrl(orderWeb));
		// The "pay:" prefix opens WebActivity with a payment title, and the rest of the string
		// becomes the order number.
		bridge(orderWeb).jumpPage("", "pay:ODN9");
		Intent pay = next(order);
		assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("订单支付", pay.getStringExtra("title"));
		assertEquals("ODN9", pay.getStringExtra("odn"));

		WebCommonActivity orders = web(WebCommonActivity.class, ORDERS + "?state=zf");
		// clearTopJump, after idle, closes the order list and the ticket and order screens
		// underneath it as well.
		bridge((WebView) orders.findViewById(R.id.webView)).clearTopJump();
		idle();
		assertTrue(orders.isFinishing());
		assertTrue(ticket.isFinishing());
		assertTrue(order.isFinishing());
	}

	@Test
	public void pagesReachTipsProgressIdsAndThePhone() throws Exception {
		TitleCommonActivity screen = web(TitleCommonActivity.class, "buy_ticket_yf/order_detail.html?odn=7");
		SuperWebView page = bridge((WebView) screen.findViewById(R.id.webView));
		page.showTip("请选择出发和到达城市");
		assertEquals("请选择出发和到达城市", ShadowToast.getTextOfLatestToast());
		page.showProgressDialog();
		// The progress dialog shows and hides through the main looper, so each step idles first.
		idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		page.hideProgressDialog();
		idle();
		assertFalse(progress.isShowing());

		// CID is written after the page exists, so getCID must read the prefs at call time.
		info().edit().putString("CID", "c-42").commit();
		assertEquals("c-42", page.getCID());
		assertEquals(PhoneTools.getIMEI(context), page.getImei());
		assertEquals(JPushInterface.getRegistrationID(context), page.getPushID());
		page.callphone("4008100999");
		Intent dial = next(screen);
		// callphone opens the dialer with the number rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008100999", dial.getDataString());
	}

	@Test
	public void pagesReadTheAccountOnAPlatformThatRefusesSharedPrefs() throws Exception {
		// From target SDK 24, Android refuses world-readable SharedPreferences modes. The bridge
		// must still read the account at that level.
		context.getApplicationInfo().targetSdkVersion = 24;
		SuperWebView page = bridge((WebView) web(TitleCommonActivity.class, "main/main.html").findViewById(R.id.webView));
		assertFalse(page.checkIsLogin());
		// Values written after the check must still be returned, so they are read per call.
		info().edit().putString("CID", "c-42").putString("TEL", "13800000000").commit();
		assertEquals("c-42", page.getCID());
		assertEquals("13800000000", page.getTel());
	}

	@Test
	public void aWebScreenStartedWithoutAPageCloses() throws Exception {
		assertTrue(start(PageCommonActivity.class, new Intent()).isFinishing());
		assertTrue(start(TitleCommonActivity.class, new Intent()).isFinishing());
		// WebCommonActivity is run through destroy, and it must still report finishing when no url
		// was given.
		assertTrue(Robolectric.buildActivity(WebCommonActivity.class, new Intent()).setup().destroy().get().isFinishing());
	}

	@Test
	public void pullingDownReloadsAndPullingUpAsksForTheNextPageUntilThePageSaysDone() throws Exception {
		PageCommonActivity screen = web(PageCommonActivity.class, "ticket_list.html?da=PEK");
		View layout = screen.findViewById(R.id.refresh_view);
		View head = screen.findViewById(R.id.head_view);
		View foot = screen.findViewById(R.id.loadmore_view);
		WebView web = (WebView) screen.findViewById(R.id.content_view);
		SuperWebView page = bridge(web);
		String url = "file:///android_asset/boot/ticket_list.html?da=PEK";
		assertEquals(url, urls(web).get(0));
		// A bottom of 0 means the refresh header is hidden above the content.
		assertEquals(0, head.getBottom());

		pull(layout, 300);
		// Pulling down reloads the same URL, making a second entry. The header stays fully shown
		// until the page calls refreshOver.
		assertEquals(2, urls(web).size());
		assertEquals(url, lastUrl(web));
		assertEquals(head.getHeight(), head.getBottom());
		assertEquals(screen.getString(R.string.refreshing), text(screen, R.id.state_tv));
		page.refreshOver();
		idle();
		assertEquals(screen.getString(R.string.refresh_succeed), text(screen, R.id.state_tv));
		settle();
		// settle lets the success text show and the header slide back out of view.
		assertEquals(0, head.getBottom());

		pull(layout, -300);
		// Pulling up asks the page for its next page. The footer stays shown at the bottom until
		// loadMoreOver.
		assertEquals("javascript:nextPage()", lastUrl(web));
		assertEquals(layout.getHeight() - foot.getHeight(), foot.getTop());
		page.loadMoreOver();
		idle();
		assertEquals(screen.getString(R.string.load_succeed), text(screen, R.id.loadstate_tv));
		settle();
		// After loadMoreOver and settle, the footer sits just below the layout again.
		assertEquals(layout.getHeight(), foot.getTop());
	}

	/** Drags the page by dy pixels and lets go. */
	private static void pull(View layout, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = 50, y = layout.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves of dy/4, 20 ms apart: dy 300 moves to y+75, y+150, y+225 and y+300, then
		// lifts at 100 ms.
		for (int i = 1; i <= 4; i++)
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle();
	}

	private static void settle() {
		// Advances the main looper by 1.5 s, enough for the delayed posts and slide animations
		// these screens queue after a pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}
}
