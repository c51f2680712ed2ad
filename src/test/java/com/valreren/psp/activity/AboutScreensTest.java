/*
 * Tests the 关于 menu and what it leads to: the tutorial, version check, disclaimer and terms
 * article, and an order's payment page. @Before points the Constants page URLs at the server's
 * site, so every page these screens open is served locally. Robolectric's WebView loads nothing,
 * so payment tests call the WebViewClient's onPageFinished themselves, with the URL a real browser
 * would land on per landsOn. The order is created first through HttpUtils against
 * Constants.SERVER_URL, and the odn it returns is what WebActivity puts into the payment URL.
 */
package com.valreren.psp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.valreren.psp.PspScreens;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.utils.HttpUtils;
import com.valreren.stub.PayPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** 关于 and what it leads to: tutorial, disclaimer and terms article, version check, and an order's payment page. */
public class AboutScreensTest extends PspScreens {

	private String article;

	@Before
	public void pointAtStandIn() {
		Constants.URL = server.site();
		// WebActivity replaces "%%" with the odn extra; the payment test shows the loaded URL as
		// the page plus "?odn=" and the order number.
		Constants.PAY_URL = server.site() + PayPage.PAGE + "?odn=%%";
		Constants.PAY_RETURN_URL = server.site() + PayPage.RETURN;
		// The page that both the disclaimer and the service terms load.
		article = server.site() + "/PSPServer/configure/article.html";
	}

	private static WebActivity web(String title, String odn) {
		return start(WebActivity.class, new Intent().putExtra("title", title).putExtra("odn", odn));
	}

	/** Where a browser that opened page ends up: the page itself, or where it redirects. */
	private static String landsOn(String page) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so a 302's Location can be returned as the landing URL; any
		// other status than 200 fails.
		c.setInstanceFollowRedirects(false);
		if (c.getResponseCode() == 302)
			return c.getHeaderField("Location");
		assertEquals(200, c.getResponseCode());
		return page;
	}

	@Test
	public void aboutRowsOpenTutorialDisclaimerAndVersion() throws Exception {
		MainFragment main = launch();
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		// The third row of the side menu opens the About screen.
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		AboutActivity about = start(AboutActivity.class, next(main));

		tap(about.findViewById(R.id.ll_teach));
		assertEquals(TeachActivity.class.getName(), next(about).getComponent().getClassName());
		tap(about.findViewById(R.id.ll_update));
		assertEquals(VersionActivity.class.getName(), next(about).getComponent().getClassName());
		tap(about.findViewById(R.id.ll_assert));
		WebActivity disclaimer = start(WebActivity.class, next(about));
		assertEquals("免责声明", text(disclaimer, R.id.tv_title));
		assertEquals(article, lastUrl(disclaimer.findViewById(R.id.web)));
	}

	@Test
	public void olderVersionOffersTheUpdateAndOpensItAfterAsking() throws Exception {
		// Lowers the installed version name so that the check finds a newer one; without this the
		// app reports 1.0.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
		VersionActivity v = start(VersionActivity.class, new Intent());
		assertEquals("示例航空0.9", text(v, R.id.tv_version));
		tap(v.findViewById(R.id.btn_inspect));
		waitFor(() -> v.findViewById(R.id.ll_uppdate).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.btn_inspect).getVisibility());

		// The first child of the update area asks before acting, so no intent is started until the
		// dialog's positive button is pressed.
		tap(((ViewGroup) v.findViewById(R.id.ll_uppdate)).getChildAt(0));
		assertNull(next(v));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent open = next(v);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getDataString(), open.getDataString().startsWith(server.site() + "/PSPServer/download/"));
	}

	@Test
	public void latestVersionSaysSoAndTheExplanationOpens() throws Exception {
		VersionActivity v = start(VersionActivity.class, new Intent());
		assertEquals("示例航空1.0", text(v, R.id.tv_version));
		tap(v.findViewById(R.id.btn_inspect));
		waitFor(() -> v.findViewById(R.id.tv_new).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.ll_uppdate).getVisibility());

		tap(v.findViewById(R.id.ll_updateexplain));
		assertEquals(UpdateExplainActivity.class.getName(), next(v).getComponent().getClassName());
	}

	@Test
	public void registerTermsShowTheArticle() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		tapText(register, "服务条款");
		WebActivity terms = start(WebActivity.class, next(register));
		assertEquals("服务条款", text(terms, R.id.tv_title));
		assertEquals(article, lastUrl(terms.findViewById(R.id.web)));
		// Confirms that the article URL is actually served, or redirects.
		landsOn(article);
	}

	@Test
	public void orderPaymentReportsAPaidOrderOnReturn() throws Exception {
		String order = "{\"mt\":\"020\",\"c\":\"\",\"b\":{\"fds\":[{\"fn\":\"CA1501\",\"dp\":\"PEK\",\"ar\":\"SHA\"}],"
				+ "\"cjs\":[{\"pn\":\"张三\",\"gpc\":\"1240\"}]}}";
		// The server's reply carries the new order number under "b"."odn".
		String odn = new JSONObject(HttpUtils.httpsConnect(Constants.SERVER_URL, order, context))
				.getJSONObject("b").getString("odn");
		WebActivity pay = web("订单支付", odn);
		String page = server.site() + PayPage.PAGE + "?odn=" + odn;
		assertEquals(page, lastUrl(pay.findViewById(R.id.web)));
		WebView view = (WebView) pay.findViewById(R.id.web);
		WebViewClient client = shadowOf(view).getWebViewClient();

		// The first finish, before the order is paid, must not end the flow; after setPaid, the
		// next finish brings the success toast and exactly one "024" request.
		client.onPageFinished(view, landsOn(page));
		idle();
		server.pay.setPaid(odn);
		client.onPageFinished(view, landsOn(page));
		waitForToast("支付成功");
		assertEquals(1, server.count("024"));
	}

	@Test
	public void orderPaymentTheServerRefusesFails() throws Exception {
		// Marks as paid an order number that the server never created, so the check after the page
		// finishes reports failure.
		server.pay.setPaid("OD999999");
		WebActivity pay = web("订单支付", "OD999999");
		WebView view = (WebView) pay.findViewById(R.id.web);
		shadowOf(view).getWebViewClient().onPageFinished(view, landsOn(lastUrl(pay.findViewById(R.id.web))));
		waitForToast("支付失败");
	}
}
