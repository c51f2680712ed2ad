/*
 * Checks the launcher: the web pages it loads into each tab, the one-time tutorial and the later
 * welcome fade, tab switching, the left menu, and the CID fetched on first start. Each test calls
 * launch() on fresh prefs unless it changes them itself. Touch, looper idling and real sleeps are
 * used where the screens work through scrolls, animations or server replies.
 */
package com.valreren.psp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valreren.psp.PspScreens;
import com.valreren.psp.utils.PhoneTools;
import com.valreren.psp.view.ScrollLayout;

import org.junit.Test;

import java.time.Duration;

/** The launcher's jobs: main page, tutorial and welcome, tabs, left menu, first-start CID. */
public class MainFragmentTest extends PspScreens {

	private static final String ASSETS = "file:///android_asset/root/main/";

	@Test
	public void launcherShowsTheMainPage() throws Exception {
		// Each page's first loaded URL carries the "?asaa=11" query. Only the main page is visible
		// at start; the flight page is loaded but INVISIBLE.
		MainFragment main = launch();
		WebView home = web(main, R.id.webViewMain);
		assertEquals(ASSETS + "new_main.html?asaa=11", urls(home).get(0));
		assertEquals(View.VISIBLE, home.getVisibility());
		assertTrue(home.isShown());
		assertEquals(ASSETS + "main.html?asaa=11", urls(web(main, R.id.webViewFlight)).get(0));
		assertEquals(View.INVISIBLE, web(main, R.id.webViewFlight).getVisibility());
	}

	@Test
	public void firstStartTeachesOnceThenLaterStartsFadeIn() throws Exception {
		// The first launch must queue the tutorial and record "teach" = "Y", so the second launch
		// in this test shows the welcome fade instead.
		MainFragment first = launch();
		Intent teach = next(first);
		assertEquals(TeachActivity.class.getName(), teach.getComponent().getClassName());
		assertEquals("Y", context.getSharedPreferences("teach", 0).getString("teach", ""));
		assertEquals(View.VISIBLE, first.findViewById(R.id.mianView).getVisibility());

		TeachActivity tutorial = start(TeachActivity.class, teach);
		ScrollLayout pages = (ScrollLayout) tutorial.findViewById(R.id.scr_teach);
		assertEquals(3, pages.getChildCount());
		int w = pages.getWidth();
		assertTrue(w > 0);
		// The tutorial has three pages, so scrollX stops at the last page. With w = 480, the three
		// swipes give 480, 960 and 960.
		for (int page = 1; page <= 3; page++) {
			swipeLeft(pages);
			assertEquals(Math.min(page, 2) * w, pages.getScrollX());
		}
		((ViewGroup) pages.getChildAt(2)).getChildAt(1).performClick();
		assertTrue(tutorial.isFinishing());

		TeachActivity again = start(TeachActivity.class, teach);
		// Back also closes the tutorial.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());

		MainFragment later = launch();
		assertNull(next(later));
		View welcome = later.findViewById(R.id.welcomeView);
		// A later start runs a 3000 ms alpha fade on the welcome view and then hides it, leaving
		// the main view visible.
		Animation fade = shadowOf(welcome).getAnimations().get(0);
		assertTrue(fade instanceof AlphaAnimation);
		assertEquals(3000, fade.getDuration());
		assertTrue(fade.hasEnded());
		assertEquals(View.INVISIBLE, welcome.getVisibility());
		assertEquals(View.VISIBLE, later.findViewById(R.id.mianView).getVisibility());
	}

	/** A quick drag from right to left over the page's empty top. */
	private static void swipeLeft(ScrollLayout pages) {
		long t = SystemClock.uptimeMillis();
		// Touching 5 pixels below the top edge keeps the touch on the page's empty top, rather
		// than on a child view. The finger moves 120 pixels in 40 ms.
		float y = 5, x = pages.getWidth() - 5;
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 120, y, 0));
		// Idling for two seconds lets the snap scroll finish. computeScroll then applies its last
		// position, so getScrollX reads the final page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pages.computeScroll();
	}

	@Test
	public void eachTabShowsItsPageAndHighlightsItsButton() throws Exception {
		MainFragment main = launch();
		int[] buttons = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
		int[] pages = { R.id.webViewMain, R.id.webViewFlight, R.id.webViewVip, R.id.webViewTrval };
		int[] on = { R.drawable.icon_1_c, R.drawable.icon_2_c, R.drawable.icon_3_c, R.drawable.icon_4_c };
		int[] off = { R.drawable.icon_1_n, R.drawable.icon_2_n, R.drawable.icon_3_n, R.drawable.icon_4_n };
		// The order 1, 2, 3, 0 ends on the main tab. After each click, all four buttons and pages
		// are checked, so a page or icon left over from the previous tab would fail.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			main.findViewById(buttons[tab]).performClick();
			for (int i = 0; i < 4; i++) {
				RadioButton rb = (RadioButton) main.findViewById(buttons[i]);
				assertEquals(i == tab ? View.VISIBLE : View.INVISIBLE, main.findViewById(pages[i]).getVisibility());
				assertEquals(i == tab, rb.isChecked());
				assertEquals(Color.parseColor(i == tab ? "#fcca01" : "#ffffff"), rb.getCurrentTextColor());
				assertEquals(i == tab ? on[i] : off[i],
						shadowOf(rb.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
			}
		}
		// Showing the VIP tab must run doInitVip on its page.
		assertEquals("javascript:doInitVip()", lastUrl(web(main, R.id.webViewVip)));
	}

	@Test
	public void leftMenuOpensFromThePageAndExpandsOrdersAndMessages() throws Exception {
		MainFragment main = launch();
		bridge(web(main, R.id.webViewMain)).showLeftMenu();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.getSlidingMenu().isMenuShowing());

		ListView list = (ListView) main.findViewById(R.id.listview_left_category);
		assertTrue(list.isShown());
		String[] rows = { "个人中心", "我的消息", "关于", "我的订单" };
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.left_category_item_name);
			assertEquals(rows[i], name.getText().toString());
		}
		// Each pair is a row position and the sub-view it holds. The orders row (3) and the
		// messages row (1) start collapsed, and a click must expand them.
		int[][] subRows = { { 3, R.id.ll_body }, { 1, R.id.subitem_message } };
		for (int[] row : subRows) {
			View item = list.getChildAt(row[0]);
			assertEquals(View.GONE, item.findViewById(row[1]).getVisibility());
			list.performItemClick(item, row[0], row[0]);
			assertEquals(View.VISIBLE, item.findViewById(row[1]).getVisibility());
		}
	}

	@Test
	public void firstStartStoresTheServersCidAndLaterStartsKeepIt() throws Exception {
		launch();
		String cid = "";
		// The loop waits up to 400 × 10 ms = 4 s of real time, idling the looper each round, for
		// the CID reply to be stored.
		for (int i = 0; i < 400 && cid.isEmpty(); i++) {
			Thread.sleep(10);
			idle();
			cid = info().getString("CID", "");
		}
		// The stored CID must be the one server issued for this device's IMEI.
		assertNotNull(server.cidOf(PhoneTools.getIMEI(context)));
		assertEquals(server.cidOf(PhoneTools.getIMEI(context)), cid);

		launch();
		// The second launch gets 300 ms. A single "062" request overall means a start that already
		// has a CID does not ask for another.
		Thread.sleep(300);
		idle();
		assertEquals(1, server.count("062"));
		assertEquals(cid, info().getString("CID", ""));
	}
}
