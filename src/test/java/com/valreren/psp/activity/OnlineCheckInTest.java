/*
 * Drives the check-in entry screen, the record list, record deletion and a record's detail screen,
 * all under Robolectric. The tests run against two servers: a CheckinService built per test for
 * the check-in SDK, and the inherited `server`, which stores check-in records by cid. online()
 * reaches OnlineActivity the way a page would, through the main page bridge's jumpPage. login()
 * writes the account prefs, and record() seeds records on `server`. records(n) then opens the list
 * and waits for n drawn rows, so prefs and records must be in place before it is called.
 */
package com.valreren.psp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dialogdemo.NiftyDialogBuilder;
import com.norsabex.stub.CheckinService;
import com.norsabex.umesdk.checkin.activity.BoardingCardActivity;
import com.norsabex.umesdk.checkin.activity.CancelCheckActivity;
import com.norsabex.umesdk.checkin.activity.CheckLoginActivity;
import com.norsabex.umesdk.checkin.activity.CheckinfoResultActivity;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckInMessage;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckIns;
import com.norsabex.umesdk.helper.Global;
import com.valreren.psp.PspScreens;
import com.valreren.psp.bean.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Online check-in in the app: the entry screen, the user's check-in records, deleting them, a record's detail. */
public class OnlineCheckInTest extends PspScreens {

	/**
	 * PHONE is written into the prefs, the SDK ticket and every seeded record. TKT is the ticket
	 * number shared by the SDK ticket and the records, so the two sides describe the same booking.
	 */
	private static final String PHONE = "13800000000", TKT = "999-1234567890";
	/**
	 * Stays null unless checkinService() ran, which only two tests do.
	 */
	private CheckinService service;
	/**
	 * Tests mutate status, seat and boardingNo directly, and the SDK screens then read them from
	 * the service.
	 */
	private CheckinService.Ticket ticket;

	@After
	public void stopCheckinService() {
		// The null check covers the tests that never start the service.
		if (service != null)
			service.close();
	}

	/** The check-in stand-in, with the app's id and key issued and one ticket on CA1501. */
	private void checkinService() throws Exception {
		service = new CheckinService();
		service.issueApp(Constants.appid, Constants.appkey);
		// Points the SDK's base URL at the service before any SDK screen starts, so every SDK
		// request in the test reaches it.
		Global.base_url = service.baseUrl();
		CheckinService.Flight f = service.addFlight("CA1501", "2024-05-01", "PEK", "SHA", "08:00", "10:10").cabin("ABC DEF", 10, 20);
		// The returned ticket is kept so tests can read the status the service sets after a
		// check-in, or preset one.
		ticket = service.addTicket(TKT, "1", "张三", "NI", "110101199001011234", PHONE, f);
	}

	/** The main page's link to check-in, as a first start's tutorial already seen. */
	private OnlineActivity online() {
		// Writes teach=Y before launch so the first start counts the tutorial as already seen.
		context.getSharedPreferences("teach", 0).edit().putString("teach", "Y").commit();
		MainFragment main = launch();
		// Calls jumpPage with an empty type and the name "check", as the main page's script would.
		bridge(web(main, R.id.webViewMain)).jumpPage("", "check");
		Intent intent = next(main);
		assertEquals(OnlineActivity.class.getName(), intent.getComponent().getClassName());
		// Starts the screen with the captured intent so that any extras it carries reach
		// OnlineActivity.
		return start(OnlineActivity.class, intent);
	}

	/** The prefs that LoginActivity writes after a login. */
	private void login(String cid) {
		// The keys mirror a login. isLogin "true" gates the records row, and CID picks which
		// records `server` returns to the list.
		info().edit().putString("TEL", PHONE).putString("PSW", "secret").putString("NN", "zhang").putString("CID", cid)
				.putString("isLogin", "true").putString("RN", "张三").putString("IDN", "110101199001011234").commit();
	}

	/** A check-in record of the user at the PSP stand-in (063), cancelled (065) if asked; its uuid. */
	private String record(String cid, String fn, String al, String seat, boolean cancelled) throws Exception {
		// Date and airports are fixed, so records differ only by cid, flight, airline and seat.
		// The server replies with the record, and its uuid identifies it for cancelling and for
		// checking deletions.
		String uuid = server.addCheckIn(new JSONObject().put("cid", cid).put("fn", fn).put("dat", "2024-05-01").put("da", "PEK")
				.put("ea", "SHA").put("al", al).put("mob", PHONE).put("sea", seat).put("tkno", TKT).put("con", "1"))
				.getString("uuid");
		// Cancelling needs both the cid and the uuid. A cancelled record stays on the server and
		// is listed greyed.
		if (cancelled)
			server.cancelCheckIn(new JSONObject().put("cid", cid).put("uuid", uuid));
		return uuid;
	}

	private CheckInRecordActivity records(int rows) throws InterruptedException {
		CheckInRecordActivity screen = start(CheckInRecordActivity.class, new Intent(context, CheckInRecordActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.recordinfo_lv);
		// Polls until the adapter is set and exactly `rows` row views are drawn. With rows 0 this
		// means loaded and empty. The count is of drawn children, so it fits lists short enough to
		// show whole.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
		return screen;
	}

	private static View row(CheckInRecordActivity screen, int i) {
		// getChildAt indexes drawn views from the first visible one. That equals the list position
		// only while the list is not scrolled, which holds for these short lists.
		return ((ListView) screen.findViewById(R.id.recordinfo_lv)).getChildAt(i);
	}


	private static int art(View v) {
		// Returns the drawable resource id a view's background was inflated from, so rows can be
		// compared with R.drawable ids. It throws if the view has no background.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void onlineCheckInOpensTheSdkAndTheFinishedCheckInIsRecorded() throws Exception {
		checkinService();
		// Only a CID is set, without isLogin, which shows the check-in row works without a login.
		info().edit().putString("CID", "c1").commit();
		OnlineActivity online = online();
		ListView rows = (ListView) online.findViewById(R.id.check_listview);
		assertEquals("在线值机", text(rows.getChildAt(0), R.id.text_title));
		assertEquals(R.drawable.online_checkin, art(rows.getChildAt(0).findViewById(R.id.image_icon)));
		// Clicking row 0 must open the SDK's login screen, carrying the app id and key from
		// Constants.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent sdk = next(online);
		assertEquals(CheckLoginActivity.class.getName(), sdk.getComponent().getClassName());
		assertEquals(Constants.appid, sdk.getStringExtra("app_id"));
		assertEquals(Constants.appkey, sdk.getStringExtra("app_key"));

		// The passenger picks 10A; the SDK's seat screen then opens its result screen, which checks in.
		C2sPaCheckInMessage pick = new C2sPaCheckInMessage();
		pick.setTktNo(TKT);
		pick.setCoupon("1");
		pick.setSelectedSeatNum("10A");
		C2sPaCheckIns c2s = new C2sPaCheckIns();
		c2s.setPaCheckInMessages(new C2sPaCheckInMessage[] { pick });
		// putExtras(sdk) copies the app id and key into the result screen, and "c2s" carries the
		// picked seat for ticket TKT, coupon 1.
		start(CheckinfoResultActivity.class, new Intent(context, CheckinfoResultActivity.class).putExtras(sdk).putExtra("c2s", c2s));
		// The check-in and its record arrive asynchronously, so this waits. The record lands under
		// c1, the CID read from prefs.
		waitFor(() -> server.checkIns("c1").size() == 1);
		JSONObject r = server.checkIns("c1").get(0);
		assertEquals(CheckinService.CHECKED_IN, ticket.status);
		// Joins the stored fields into one string so a single mismatch shows every field at once.
		assertEquals("CA1501 2024-05-01 PEK SHA CA 10A " + TKT + " 1 " + PHONE, r.getString("fn") + " " + r.getString("dat") + " "
				+ r.getString("da") + " " + r.getString("ea") + " " + r.getString("al") + " " + r.getString("sea") + " "
				+ r.getString("tkno") + " " + r.getString("con") + " " + r.getString("mob"));
	}

	@Test
	public void recordsRowNeedsALogin() throws Exception {
		OnlineActivity online = online();
		ListView rows = (ListView) online.findViewById(R.id.check_listview);
		assertEquals("值机记录", text(rows.getChildAt(1), R.id.text_title));
		// Without isLogin, row 1 sends the user to LoginActivity with type 6.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent login = next(online);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(6, login.getIntExtra("type", 0));

		login("u1");
		// The same screen now opens the records, so the login state is read at click time rather
		// than when the screen is created.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(CheckInRecordActivity.class.getName(), next(online).getComponent().getClassName());
	}

	@Test
	public void recordsListTheUsersCheckIns() throws Exception {
		login("u1");
		record("u1", "CA1501", "CA", "10A", false);
		// The cancelled record is still listed. u2's record must not appear because the list
		// filters by the CID in prefs, hence two rows.
		record("u1", "NH0956", "NH", "2C", true);
		record("u2", "EU2201", "EU", "5D", false);
		CheckInRecordActivity screen = records(2);
		assertEquals(View.GONE, screen.findViewById(R.id.tips).getVisibility());
		View first = row(screen, 0);
		assertEquals("中国国际航空CA1501", text(first, R.id.ariline_company));
		assertEquals("北京首都国际机场", text(first, R.id.start_airport));
		assertEquals("上海虹桥国际机场", text(first, R.id.arrive_airport));
		assertEquals("座位号 10A", text(first, R.id.seat));
		assertEquals("手机号 " + PHONE, text(first, R.id.phone));
		assertEquals("2024-05-01", text(first, R.id.time));
		assertEquals(TKT, text(first, R.id.number));
		assertEquals(R.drawable.ca, art(first.findViewById(R.id.flight_logo)));
		// A live record's image has no colour filter. The cancelled row below is greyed by a
		// filter and a light seat colour, and it loses its check icon.
		assertNull(((ImageView) first.findViewById(R.id.record_flight)).getDrawable().getColorFilter());

		View cancelled = row(screen, 1);
		assertEquals("全日空NH0956", text(cancelled, R.id.ariline_company));
		assertEquals(R.drawable.nh, art(cancelled.findViewById(R.id.flight_logo)));
		assertEquals(Color.parseColor("#dcdcdc"), ((TextView) cancelled.findViewById(R.id.seat)).getCurrentTextColor());
		assertNotNull(((ImageView) cancelled.findViewById(R.id.record_flight)).getDrawable().getColorFilter());
		assertEquals(View.GONE, cancelled.findViewById(R.id.check_icon).getVisibility());
	}

	@Test
	public void withoutRecordsTheTipShowsAndNothingCanBeDeleted() throws Exception {
		login("u1");
		// Built without waiting, so the delete tap lands before the list has loaded. That tap must
		// toast and not fail.
		CheckInRecordActivity early = Robolectric.buildActivity(CheckInRecordActivity.class).setup().get();
		early.findViewById(R.id.record_cancel).performClick();
		assertEquals("没有可删除数据", ShadowToast.getTextOfLatestToast());
		CheckInRecordActivity screen = records(0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tips).getVisibility());
		tap(screen.findViewById(R.id.record_cancel));
		assertEquals("没有可删除数据", ShadowToast.getTextOfLatestToast());
		// With nothing to delete, the tap never enters delete mode, so the delete button stays
		// hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.delete_button).getVisibility());
	}

	@Test
	public void longPressOnACancelledRecordDeletesItAfterConfirming() throws Exception {
		login("u1");
		String kept = record("u1", "CA1501", "CA", "10A", false);
		record("u1", "CA1502", "CA", "11A", true);
		CheckInRecordActivity screen = records(2);
		ListView list = (ListView) screen.findViewById(R.id.recordinfo_lv);
		// A long press on a live record must open no confirm dialog. Every shown dialog is
		// checked, because other dialogs may already be listed.
		list.getOnItemLongClickListener().onItemLongClick(list, row(screen, 0), 0, 0);
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof NiftyDialogBuilder);

		list.getOnItemLongClickListener().onItemLongClick(list, row(screen, 1), 1, 1);
		// Runs the posted work that shows the dialog for the cancelled row.
		idle();
		NiftyDialogBuilder dialog = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("删除", text(dialog.getWindow().getDecorView(), com.example.dialogdemo.R.id.alertTitle));
		TextView delete = (TextView) dialog.findViewById(com.example.dialogdemo.R.id.button1);
		assertEquals("删除", delete.getText().toString());
		tap(delete);
		assertFalse(dialog.isShowing());
		// Both the list and the server must drop the cancelled record, leaving only the live one
		// and its uuid.
		waitFor(() -> list.getChildCount() == 1 && server.checkIns("u1").size() == 1);
		assertEquals(kept, server.checkIns("u1").get(0).getString("uuid"));
		assertEquals("中国国际航空CA1501", text(row(screen, 0), R.id.ariline_company));
	}

	@Test
	public void deleteModeDeletesTheTickedRecords() throws Exception {
		login("u1");
		record("u1", "CA1501", "CA", "10A", true);
		String kept = record("u1", "CA1502", "CA", "11A", false);
		record("u1", "CA1503", "CA", "12A", true);
		CheckInRecordActivity screen = records(3);
		ListView list = (ListView) screen.findViewById(R.id.recordinfo_lv);
		// Tapping record_cancel enters delete mode: the delete button shows and the toggle's
		// background switches.
		tap(screen.findViewById(R.id.record_cancel));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_button).getVisibility());
		assertEquals(R.drawable.record_cancel, art(screen.findViewById(R.id.record_cancel)));
		// Check icons appear only on cancelled rows (0 and 2). The loop then clicks every row, the
		// live one included.
		int[] shown = { View.VISIBLE, View.GONE, View.VISIBLE };
		for (int i = 0; i < 3; i++) {
			assertEquals(shown[i], row(screen, i).findViewById(R.id.check_icon).getVisibility());
			list.performItemClick(row(screen, i), i, i);
			idle();
		}
		// In delete mode a row click only toggles its tick and opens no detail screen, even for
		// the live row.
		assertNull(next(screen));
		assertEquals(R.drawable.record_checked, art(row(screen, 0).findViewById(R.id.check_icon)));
		// Row 1 is live and stays unticked, so the delete below removes only rows 0 and 2.
		assertEquals(R.drawable.record_check, art(row(screen, 1).findViewById(R.id.check_icon)));
		assertEquals(R.drawable.record_checked, art(row(screen, 2).findViewById(R.id.check_icon)));

		tap(screen.findViewById(R.id.delete_button));
		waitFor(() -> list.getChildCount() == 1 && server.checkIns("u1").size() == 1);
		assertEquals(kept, server.checkIns("u1").get(0).getString("uuid"));
	}

	@Test
	public void aRecordsDetailCancelsAndShowsTheBoardingPass() throws Exception {
		checkinService();
		// Presets the SDK ticket as checked in, so the cancel page and the boarding pass have a
		// seat and a boarding number to show.
		ticket.status = CheckinService.CHECKED_IN;
		ticket.seat = "10A";
		ticket.boardingNo = 1;
		login("u1");
		record("u1", "CA1501", "CA", "10A", false);
		record("u1", "CA1502", "CA", "11A", true);
		CheckInRecordActivity screen = records(2);
		ListView list = (ListView) screen.findViewById(R.id.recordinfo_lv);
		list.performItemClick(row(screen, 0), 0, 0);
		CheckinRecordInfoActivity info = start(CheckinRecordInfoActivity.class, next(screen));
		assertEquals("中国国际航空 CA1501", text(info, R.id.flightNo));
		assertEquals("2024-05-01", text(info, R.id.flightTime));
		assertEquals("北京首都国际机场", text(info, R.id.startAirport));
		assertEquals("上海虹桥国际机场", text(info, R.id.arriveAirport));
		assertEquals("10A", text(info, R.id.seatNo));
		assertEquals(PHONE, text(info, R.id.phoneNo));
		assertEquals(TKT, text(info, R.id.number));
		// Only a live record offers cancelling.
		assertEquals(View.VISIBLE, info.findViewById(R.id.cancel_button).getVisibility());

		tap(info.findViewById(R.id.cancel_button));
		CancelCheckActivity cancel = start(CancelCheckActivity.class, next(info));
		View page = cancel.findViewById(com.norsabex.umesdk.flightstatus.R.id.cancel_webview);
		// The cancel page loads after an asynchronous request, so this waits for a URL before
		// checking that it carries the ticket's cancel token.
		waitFor(() -> shadowOf((android.webkit.WebView) page).getLastLoadedUrl() != null);
		assertTrue(shadowOf((android.webkit.WebView) page).getLastLoadedUrl().contains("/cancel/" + ticket.cancelToken));

		tap(info.findViewById(R.id.boarding_card));
		BoardingCardActivity pass = start(BoardingCardActivity.class, next(info));
		// The pass's views appear only after its data arrives, so this waits for the seat view to
		// exist.
		waitFor(() -> pass.findViewById(com.norsabex.umesdk.flightstatus.R.id.tv_content2) != null);
		assertEquals("10A", text(pass.getWindow().getDecorView(), com.norsabex.umesdk.flightstatus.R.id.tv_content2));
		assertEquals("CA1501", text(pass.getWindow().getDecorView(), com.norsabex.umesdk.flightstatus.R.id.tv_flight_no));

		list.performItemClick(row(screen, 1), 1, 1);
		CheckinRecordInfoActivity gone = start(CheckinRecordInfoActivity.class, next(screen));
		assertEquals(View.GONE, gone.findViewById(R.id.cancel_button).getVisibility());
		// A cancelled record's detail hides the cancel button and greys the flight icon.
		assertNotNull(((ImageView) gone.findViewById(R.id.flight_icon)).getDrawable().getColorFilter());
	}
}
