/*
 * Drives the app's push handling end to end under Robolectric. Each test launches the main screen
 * and fakes the push service by broadcasting its actions with extras built as that service builds
 * them. It then checks the rows written to tb_notification, the 我的消息 row of the left menu, the
 * state sent to the four web views and the MSG value read through info(). Later steps start the
 * flight or system message screens and check their lists and the 清空 action. Every delivery goes
 * through deliver, so the looper runs the receivers before anything is asserted.
 */
package com.valreren.psp.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.valreren.psp.PspScreens;
import com.valreren.psp.activity.FlightMessageActivity;
import com.valreren.psp.activity.MainFragment;
import com.valreren.psp.activity.R;
import com.valreren.psp.activity.SystemMessageActivity;
import com.valreren.psp.activity.SystemMessageDetailActivity;
import com.valreren.psp.db.MySQLiteOpenHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Pushed messages: the push service's broadcasts to CommonReceiver, the left menu's marks, the message screens. */
public class PushMessagesTest extends PspScreens {

	/**
	 * The four web views that must each be told the message state. assertPagesTold checks every
	 * one, so a page added here is checked in every test that calls it.
	 */
	private static final int[] PAGES = { R.id.webViewMain, R.id.webViewFlight, R.id.webViewVip, R.id.webViewTrval };
	/**
	 * Appended to a menu label while it has unread messages. The leading space is part of the
	 * expected text, so a marked label compares as 航班消息 ●.
	 */
	private static final String MARK = " ●";

	/** A notification's extras as the push service hands them over; flight ones carry flg. */
	private static Bundle notification(String pc, String title, String msg, String fn) throws Exception {
		JSONObject extra = new JSONObject().put("pc", pc).put("title", title).put("msg", msg).put("url", "http://psp/" + pc);
		// Only flight messages get flg, and it is a JSON string nested inside the JSON rather than
		// an object. Its time and route are fixed and its uuid is built from the flight number. A
		// null fn leaves flg out, and the stored row then has an empty fn, as the 002 case checks.
		if (fn != null)
			extra.put("flg", new JSONObject().put("fn", fn).put("dt", "08:30").put("dp", "PEK").put("ar", "SHA")
					.put("uuid", "u-" + fn).toString());
		Bundle b = new Bundle();
		b.putString(JPushInterface.EXTRA_EXTRA, extra.toString());
		b.putString(JPushInterface.EXTRA_ALERT, msg);
		b.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
		// The id is the hash of msg, so two notifications with the same text would share an id.
		// Each test uses distinct texts.
		b.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, msg.hashCode());
		return b;
	}

	/** Broadcasts as the push service does, to the receivers of this package. */
	private void deliver(String action, Bundle extras) {
		context.sendBroadcast(new Intent(action).addCategory(context.getPackageName()).putExtras(extras));
		// Runs the main looper so the receiver, and anything it posts to the UI, has finished
		// before the caller asserts.
		idle();
	}

	private List<Map<String, Object>> rows(String pc) {
		// Reads the app's database directly, so the asserts see what the receiver stored rather
		// than what a screen shows. An empty list means nothing of that kind is kept.
		return new MySQLiteOpenHelper(context).selectList("select * from tb_notification where pc=?", new String[] { pc });
	}

	/** The text of a view in the left menu's 我的消息 row as it is drawn now. */
	private static String menu(MainFragment main, int id) {
		ListView list = (ListView) main.findViewById(R.id.listview_left_category);
		// Row 1 of the left menu is 我的消息. Asking the adapter for a fresh view with no convertView
		// renders it from the current data, so marks set since the menu was last drawn show up.
		View row = list.getAdapter().getView(1, null, list);
		return text(row, id);
	}

	private static void assertPagesTold(MainFragment main, boolean hasMes) {
		for (int page : PAGES) {
			// lastUrl sees only the latest load of each page, so the expected text is the most
			// recent showMesState call, with true or false spelled out.
			assertEquals("javascript:showMesState(" + hasMes + ")", lastUrl(web(main, page)));
		}
	}

	private static void tapClear(Activity a) {
		tapText(a, "清空");
		// Checking the toast makes every clear fail at once if the 清空 tap did not reach its
		// handler.
		assertEquals("已清空列表", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNotificationIsStoredAndMarksTheMenuAndThePages() throws Exception {
		MainFragment main = launch();
		// A flight notification fills the row's flight fields from the nested flg JSON (MU5101,
		// 08:30, PEK to SHA, u-MU5101) and its msg, alert and title from the extras.
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("001", "航班动态", "MU5101 延误", "MU5101"));
		Map<String, Object> flight = rows("001").get(0);
		assertEquals("MU5101", flight.get("fn"));
		assertEquals("08:30", flight.get("dt"));
		assertEquals("PEK", flight.get("dp"));
		assertEquals("SHA", flight.get("ar"));
		assertEquals("u-MU5101", flight.get("uuid"));
		assertEquals("MU5101 延误", flight.get("msg"));
		assertEquals("MU5101 延误", flight.get("alert"));
		assertEquals("航班动态", flight.get("title"));
		assertEquals("http://psp/001", flight.get("url"));
		// time is stored as hour:minute, two spaces, then the date, for example 14:05  2024-06-01.
		// Only the shape is checked because the value depends on when the message arrived.
		assertTrue(((String) flight.get("time")).matches("\\d\\d:\\d\\d  \\d{4}-\\d\\d-\\d\\d"));
		assertEquals("我的消息" + MARK, menu(main, R.id.left_category_item_name));
		assertEquals("航班消息" + MARK, menu(main, R.id.tv_flightMessage));
		assertEquals("系统消息", menu(main, R.id.tv_systemMessage));
		// One unread message is enough for every page to be told true and for MSG to read TRUE.
		assertPagesTold(main, true);
		assertEquals("TRUE", info().getString("MSG", ""));

		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("002", "公告", "系统维护", null));
		Map<String, Object> system = rows("002").get(0);
		assertEquals("系统维护", system.get("msg"));
		assertEquals("公告", system.get("title"));
		// Without flg, the flight columns hold empty strings, not null.
		assertEquals("", system.get("fn"));
		// The system mark is added next to the flight mark; each stays until its message is
		// opened.
		assertEquals("系统消息" + MARK, menu(main, R.id.tv_systemMessage));
		assertPagesTold(main, true);
	}

	@Test
	public void openingANotificationStartsItsScreenAndClearsItsMark() throws Exception {
		MainFragment main = launch();
		Bundle flight = notification("001", "航班动态", "MU5101 登机", "MU5101");
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, flight);
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("002", "公告", "系统维护", null));

		deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, flight);
		Intent opened = shadowOf((Application) context).getNextStartedActivity();
		assertEquals(FlightMessageActivity.class.getName(), opened.getComponent().getClassName());
		// The screen is started from a broadcast receiver rather than from an activity, which is
		// why NEW_TASK is expected.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("航班消息", menu(main, R.id.tv_flightMessage));
		assertEquals("系统消息" + MARK, menu(main, R.id.tv_systemMessage));
		// Opening the flight message sets the pages to false and MSG to FALSE, even though the
		// unread system mark is still shown.
		assertPagesTold(main, false);
		assertEquals("FALSE", info().getString("MSG", ""));

		ListView list = (ListView) main.findViewById(R.id.listview_left_category);
		// Tapping the system label in the menu row opens SystemMessageActivity and clears the last
		// mark, leaving the plain 我的消息 label.
		tap(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_systemMessage));
		assertEquals(SystemMessageActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals("我的消息", menu(main, R.id.left_category_item_name));
	}

	@Test
	public void aNotificationWithoutItsKindIsStoredAndOpensOnAPlatformThatRefusesSharedPrefs() throws Exception {
		// Raising the target to 24 makes Android refuse world-readable and world-writable shared
		// preferences with a SecurityException. The test expects storing and opening to work all
		// the same.
		context.getApplicationInfo().targetSdkVersion = 24;
		Bundle b = notification("002", "公告", "系统维护", null);
		// Replaces the extras with JSON that lacks pc, url and flg, so the row is stored with a
		// null pc.
		b.putString(JPushInterface.EXTRA_EXTRA, "{\"title\":\"公告\",\"msg\":\"系统维护\"}");
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, b);
		assertEquals("系统维护", new MySQLiteOpenHelper(context).selectList("select * from tb_notification where pc is null", null)
				.get(0).get("msg"));
		assertEquals("TRUE", info().getString("MSG", ""));
		deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, b);
		// A message with no pc is expected to open the flight screen.
		assertEquals(FlightMessageActivity.class.getName(),
				shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
		assertEquals("FALSE", info().getString("MSG", ""));
	}

	@Test
	public void flightMessagesListNewestFirstAndClear() throws Exception {
		launch();
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("001", "航班动态", "值机开始", "CA1501"));
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("001", "航班动态", "登机口 12", "MU5101"));
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("002", "公告", "系统维护", null));

		// The screen is built after the messages arrive, so its list is loaded from the three
		// stored rows. Only the two pc 001 rows are shown.
		FlightMessageActivity screen = start(FlightMessageActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.listView_flightMessage);
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 is MU5101, which was delivered second, so the list shows the newest first.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("MU5101", text(newest, R.id.textView_message_fn));
		// The route line is dp - ar, then two spaces, then dt, all taken from flg.
		assertEquals("PEK - SHA  08:30", text(newest, R.id.textView3));
		assertEquals("登机口 12", text(newest, R.id.textView_message_msg));

		tapClear(screen);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_flaghtMessage_empty).getVisibility());
		// Clearing deletes only the pc 001 rows; the system message survives.
		assertEquals(0, rows("001").size());
		assertEquals(1, rows("002").size());
	}

	@Test
	public void systemMessagesListOpenTheirDetailAndClearWithTheShownNotifications() throws Exception {
		launch();
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("002", "公告", "系统维护", null));
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("002", "通知", "新版本上线", null));
		deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, notification("001", "航班动态", "值机开始", "CA1501"));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This notification is posted directly, outside the push path, to show that clearing the
		// system list cancels everything the notification manager holds.
		nm.notify(1, new Notification.Builder(context).setContentTitle("通知").build());

		SystemMessageActivity screen = start(SystemMessageActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.listView_systemMessage);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first again: 通知 was delivered after 公告. The title appears in the same view id
		// that flight rows use for the flight number.
		assertEquals("通知", text(list.getAdapter().getView(0, null, list), R.id.textView_message_fn));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Clicking position 1, the older 公告 row, must start the detail screen. next(screen) takes
		// the intent that was started, and the detail screen is built from it.
		SystemMessageDetailActivity detail = start(SystemMessageDetailActivity.class, next(screen));
		assertEquals("系统维护", text(detail, R.id.tv_systemmessagedetail_msg));

		tapClear(screen);
		assertEquals(0, list.getAdapter().getCount());
		// Clearing the system list also cancels every shown notification, including the one that
		// did not come from a push.
		assertEquals(0, shadowOf(nm).size());
		assertEquals(0, rows("002").size());
		assertEquals(1, rows("001").size());
	}

	@Test
	public void aCustomMessageReachesTheLaunchersReceiver() throws Exception {
		launch();
		Bundle b = new Bundle();
		b.putString(JPushInterface.EXTRA_MESSAGE, "航班已到达");
		deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, b);
		List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
		// A custom message is not stored. The receiver relays EXTRA_MESSAGE as KEY_MESSAGE in a
		// new broadcast, so the last broadcast sent must be that relay.
		Intent relayed = sent.get(sent.size() - 1);
		assertEquals("航班已到达", relayed.getStringExtra(MainFragment.KEY_MESSAGE));
		// The relay must match a receiver of type MainFragment.MessageReceiver, which is
		// registered while the launched main screen is alive.
		assertTrue(shadowOf((Application) context).getReceiversForIntent(relayed).stream()
				.anyMatch(r -> r instanceof MainFragment.MessageReceiver));
	}

}
