/*
 * Drives the check-in SDK's screens under Robolectric against an in-process CheckinService, which
 * setUp fills with one flight and one open ticket and which Global.base_url points at. Helpers
 * start each screen with the app id and key that setUp issued. They idle the main looper until
 * asynchronous replies land, and they send taps and touch events to computed seat and passenger
 * positions. Robolectric never launches the screen an activity starts, so multi-screen flows take
 * that intent and start it by hand. The SDK callback installed in setUp appends to the results and
 * events lists that the tests assert on.
 */
package com.norsabex.umesdk.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsabex.stub.CheckinService;
import com.norsabex.umesdk.checkin.data.SeatBean;
import com.norsabex.umesdk.checkin.data.c2s.C2sFlightBean;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.checkin.data.s2c.S2cPaCheckIns;
import com.norsabex.umesdk.checkin.data.s2c.S2cPassengerInfo;
import com.norsabex.umesdk.data.CkiResultInfo;
import com.norsabex.umesdk.data.NorsabexCallback;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.NorsabexSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The check-in SDK's screens driven as a passenger uses them, against the stand-in check-in service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckinScreensTest {

    /**
     * Eleven digits; the short-phone test shows that a seven-digit number is refused before any
     * request is sent.
     */
    private static final String PHONE = "13800000000";
    private CheckinService service;
    private CheckinService.Flight flight;
    private CheckinService.Ticket ticket;
    /**
     * Filled by the SDK callback as "fail <reason> <des>" or "cancel <flag>" strings, so tests can
     * compare the whole list or its last entry.
     */
    private final List<String> events = new ArrayList<>();
    private final List<CkiResultInfo> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        service = new CheckinService();
        // Registers the id and key that extras() passes to every screen.
        service.issueApp("app-1", "key-1");
        Global.base_url = service.baseUrl();
        // "ABC DEF" with rows 10 to 20 gives a 7-column map (the space is the aisle, column 4)
        // with 11 rows, so map row 1 column 2 is 10B, which take() marks as occupied.
        flight = service.addFlight("CA1501", "2024-05-01", "PEK", "SHA", "08:00", "10:10").cabin("ABC DEF", 10, 20).take("10B");
        // Coupon "1" on the flight above, with cert type NI; later tests check the reported coupon
        // and the seat against this ticket.
        ticket = service.addTicket("999-1234567890", "1", "张三", "NI", "110101199001011234", PHONE, flight);
        NorsabexSdk.setCallback(new NorsabexCallback() {
            @Override
            public void onCkiResult(CkiResultInfo info) {
                results.add(info);
            }

            @Override
            public void onFail(long reason, String des) {
                events.add("fail " + reason + " " + des);
            }

            @Override
            public void onCancelResult(int flag) {
                events.add("cancel " + flag);
            }
        });
    }

    @After
    public void tearDown() {
        // The callback is static SDK state, so it is cleared to stop later tests from appending to
        // this instance's lists.
        NorsabexSdk.setCallback(null);
        service.close();
    }

    /** Idles the main looper until the stand-in's replies have made cond true. */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 500 rounds of 20 ms looper time plus 10 ms real sleep, about 5 s of wall time; the
        // sleep lets the service's and the SDK's worker threads answer between idles.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("no reply");
    }

    private static void tap(View v) {
        // performClick would still run the listener of a disabled view, so the enabled check keeps
        // taps to what a user could actually press.
        assertTrue("disabled: " + v, v.isEnabled());
        // performClick returns true only when a click listener is attached, so this also catches a
        // view with no handler; the idle afterwards runs whatever the click posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent extras(Class<?> screen) {
        // The id and key match those issued in setUp; a screen started without them is shown only
        // in the reply-without-passengers test.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("app_id", "app-1")
                .putExtra("app_key", "key-1");
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its start-up
        // requests are already sent on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens seat selection for a ticket, as a host that knows the flight does, once its map is laid out. */
    private CheckInfoSelectSeats seats(CheckinService.Ticket t) throws InterruptedException {
        C2sFlightBean c2s = new C2sFlightBean();
        c2s.setTktNo(t.tktNo);
        c2s.setCoupon(t.coupon);
        c2s.setFlightNo(t.flight.flightNo);
        c2s.setFlightDate(t.flight.date);
        c2s.setPassengerName(t.name);
        CheckInfoSelectSeats seats = start(CheckInfoSelectSeats.class, extras(CheckInfoSelectSeats.class).putExtra("c2s", c2s));
        // Both conditions are needed: the map reply must have arrived, and the seat view must be
        // laid out, because seat() scales by the measured size.
        waitFor(() -> seats.seatMapList != null && seats.findViewById(R.id.sv).getHeight() > 0);
        return seats;
    }

    /** Where the seat of map row line (1-based) and seat column col (1-based) sits on the seat view. */
    private static float[] seat(View sv, int line, int col, int cols, int rows) {
        // Seat cells share the view after a 30 px margin on each side and a 50 px band on top; for
        // 7 columns in a view 760 px wide, column 1's centre is 30 + 0.5 × 700 / 7 = 80.
        return new float[] {30 + (col - 0.5f) * (sv.getWidth() - 60f) / cols, 50 + (line - 0.5f) * (sv.getHeight() - 50f) / rows};
    }

    private static void tapSeat(Activity a, int line, int col, int cols, int rows) throws InterruptedException {
        View sv = a.findViewById(R.id.sv);
        // Switching cabins requests a new layout, and tapping before it completes would use the
        // old size.
        waitFor(() -> !sv.isLayoutRequested());
        float[] at = seat(sv, line, col, cols, rows);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag.
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps passenger column i (0-based) of the passenger strip. */
    private static void tapPassenger(Activity a, int i) {
        View cpv = a.findViewById(R.id.cpv);
        // The strip is split into four equal columns; passenger 1 is tapped at 1.5/4 of the width,
        // mid-height.
        float x = (i + 0.5f) * cpv.getWidth() / 4, y = cpv.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        cpv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cpv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour drawn near the top of a seat of the 7-across, 11-row cabin (its middle shows the passenger). */
    private static int drawnAt(Activity a, int line, int col) {
        View sv = a.findViewById(R.id.sv);
        Bitmap bitmap = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
        sv.draw(new Canvas(bitmap));
        float[] at = seat(sv, line, col, 7, 11);
        // Samples 0.35 of a row height above the seat centre, near the cell's top, for the 7 × 11
        // map only; the result is compared with art() for the same drawable.
        return bitmap.getPixel((int) at[0], (int) (at[1] - 0.35f * (sv.getHeight() - 50f) / 11));
    }

    private static int art(int drawable) {
        Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        // Samples the drawable at mid-width and 15% from the top, the part of a seat that drawnAt
        // samples on screen.
        return b.getPixel(b.getWidth() / 2, b.getHeight() * 15 / 100);
    }

    /** Picks 10A and taps 完成; returns the result screen the seat screen started. */
    private CheckinfoResultActivity submit10A(Runnable beforeDone) throws InterruptedException {
        CheckInfoSelectSeats seats = seats(ticket);
        tapSeat(seats, 1, 1, 7, 11);
        // Runs after 10A is picked but before 完成, so a test can change the service first, such as
        // taking 10A to force a refusal.
        beforeDone.run();
        tap(seats.findViewById(R.id.system_title_right));
        // The seat screen finishes as it hands over to the result screen, so there is no going
        // back to it.
        assertTrue(seats.isFinishing());
        Intent next = shadowOf(seats).getNextStartedActivity();
        assertEquals(CheckinfoResultActivity.class.getName(), next.getComponent().getClassName());
        CheckinfoResultActivity result = start(CheckinfoResultActivity.class, next);
        // Waits for either a success row or a fail row, because the check-in reply decides which
        // layout fills.
        waitFor(() -> result.successLayout.getChildCount() + result.failLayout.getChildCount() > 0);
        return result;
    }

    /** The host's extras for a checked-in ticket's record (cancel and boarding pass screens). */
    private static Intent record(Class<?> screen, CheckinService.Ticket t) {
        // Mirrors the fields the SDK reports in CkiResultInfo for a check-in; the cancel and
        // boarding-pass screens look the record up by ticket, coupon and flight.
        CkiResultInfo info = new CkiResultInfo();
        info.setTktNo(t.tktNo);
        info.setCoupon(t.coupon);
        info.setFlightNo(t.flight.flightNo);
        info.setFlightDate(t.flight.date);
        info.setDeptAirportCode(t.flight.dept);
        info.setDestAirportCode(t.flight.dest);
        return extras(screen).putExtra("CkiResult", info);
    }

    /** Checks the ticket in through the result screen, as the seat screen's 完成 does. */
    private void checkIn10A() throws InterruptedException {
        assertEquals("座位  10A", text(submit10A(() -> { }), R.id.tv_seat));
    }

    private CheckLoginActivity login() throws InterruptedException {
        CheckLoginActivity login = start(CheckLoginActivity.class, extras(CheckLoginActivity.class).putExtra("l_zh", 0));
        // Certificate types load from the service when the screen starts; the picker and the login
        // steps need them present.
        waitFor(() -> !login.certNameList.isEmpty());
        return login;
    }

    /** Logs in with ticket number, phone and the SMS code; returns what the login screen started. */
    private Intent trips() throws InterruptedException {
        CheckLoginActivity login = login();
        type(login, R.id.et_ticket, ticket.tktNo);
        type(login, R.id.et_phone, PHONE);
        tap(login.findViewById(R.id.bt_identifyingcode));
        // The code is created only when the service receives the SMS request, so the toast is
        // awaited before smsCode is read.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_identifyingcode, service.smsCode(PHONE));
        tap(login.findViewById(R.id.btn_next));
        // peek waits without consuming the intent, so the get that follows can still return it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void certificateTypesLoadIntoThePicker() throws Exception {
        CheckLoginActivity login = login();
        assertEquals("值机旅客信息", text(login, R.id.system_title));
        tap(login.findViewById(R.id.rl_cert_type));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.cert_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("身份证", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("护照", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(popup.isShowing());
        assertEquals("身份证", text(login, R.id.tv_cert_type));
        assertEquals("身份证", text(login, R.id.tv_cert_name));
        assertEquals("NI", login.certTypeCode);
        assertEquals("请输入身份证号", ((TextView) login.findViewById(R.id.et_ticket)).getHint().toString());
    }

    @Test
    public void anEmptyOrShortPhoneIsRefusedWithItsMessage() throws Exception {
        CheckLoginActivity login = login();
        TextView phone = login.findViewById(R.id.et_phone);
        type(login, R.id.et_ticket, ticket.tktNo);
        tap(login.findViewById(R.id.btn_next));
        // With the phone left empty, next puts the empty-phone error on the field, while the SMS
        // button reports the length rule as a toast.
        assertEquals("请输入手机号码", phone.getError().toString());
        tap(login.findViewById(R.id.bt_identifyingcode));
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, "1380000");
        assertFalse(login.findViewById(R.id.bt_identifyingcode).isEnabled());
        assertFalse(login.findViewById(R.id.btn_next).isEnabled());
        login.findViewById(R.id.btn_next).performClick(); // the button's own check behind its disabled state
        assertEquals("请输入11位手机号码", phone.getError().toString());
        // Only the start-up certificate-type request reached the service, so neither button sent
        // anything for the short number.
        assertEquals(1, service.requests());
        assertNull(service.smsCode("1380000"));
    }

    @Test
    public void theSmsCodeIsAskedForAndTheCountdownRuns() throws Exception {
        CheckLoginActivity login = login();
        TextView button = login.findViewById(R.id.bt_identifyingcode);
        type(login, R.id.et_phone, PHONE);
        tap(button);
        // The countdown starts at 60 and drops one per second of looper time; after 60 more
        // seconds the label is restored and the button is enabled again.
        assertEquals("60秒后重新获取", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", button.getText().toString());
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(service.smsCode(PHONE).matches("\\d{6}"));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void ticketPhoneAndCodeBringTheTrips() throws Exception {
        Intent list = trips();
        assertEquals(CheckinfoListActvity.class.getName(), list.getComponent().getClassName());
        // The list screen gets the trips as the serializable "CheckinTravelInfo" extra rather than
        // fetching them again.
        S2cCheckinTravels travels = (S2cCheckinTravels) list.getSerializableExtra("CheckinTravelInfo");
        assertEquals(ticket.tktNo, travels.getCheckinTravelInfoList().get(0).getTktNo());
        assertEquals("值机行程获取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOpenTripGoesToSeatsAndAnotherStateIsRefused() throws Exception {
        CheckinService.Flight back = service.addFlight("CA1502", "2024-05-03", "SHA", "PEK", "18:00", "20:10").cabin("ABC", 1, 5);
        // A second coupon on a return flight, with a status other than open, exercises the list's
        // refusal path.
        service.addTicket(ticket.tktNo, "2", "张三", "NI", ticket.certNo, PHONE, back).status = "USED/FLOWN";
        CheckinfoListActvity list = start(CheckinfoListActvity.class, trips());
        ListView rows = list.findViewById(R.id.listview);
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("CA1501", text(first, R.id.tv_flightno));
        assertEquals("OPEN FOR USE", text(first, R.id.tv_flightstatus));
        assertEquals("PEK - SHA", text(first, R.id.tv_place));

        // Tapping the flown coupon only toasts; the open one starts seat selection for a result,
        // with request code 6025 and the trip in the intent.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals("客票状态错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.performItemClick(first, 0, 0);
        ShadowActivity.IntentForResult seats = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CheckInfoSelectSeats.class.getName(), seats.intent.getComponent().getClassName());
        assertEquals(6025, seats.requestCode);
        assertEquals("1", ((S2cCheckinTravelInfo) seats.intent.getSerializableExtra("CheckinTravelInfo")).getCoupon());
        CheckInfoSelectSeats map = start(CheckInfoSelectSeats.class, seats.intent);
        waitFor(() -> map.seatMapList != null);
        // The first cabin's map holds one more entry than the eleven seat rows 10 to 20.
        assertEquals(11, map.seatMapList.getSeatMapInfo().get(0).length - 1);
    }

    @Test
    public void theSeatMapIsDrawn() throws Exception {
        CheckInfoSelectSeats seats = seats(ticket);
        // 10A (row 1, col 1) is free and 10B is taken; column 4 is the aisle and draws nothing
        // (colour 0); row 11, col 7 is 20F, also free.
        assertEquals("CA1501  2024-05-01  ", text(seats, R.id.tv_title));
        assertEquals(art(R.drawable.seat), drawnAt(seats, 1, 1));
        assertEquals(art(R.drawable.seat_unable), drawnAt(seats, 1, 2));
        assertEquals(0, drawnAt(seats, 1, 4));
        assertEquals(art(R.drawable.seat), drawnAt(seats, 11, 7));
    }

    @Test
    public void aFreeSeatGoesToTheSelectedPassengerAndATakenOneCannotBeChosen() throws Exception {
        CheckInfoSelectSeats seats = seats(ticket);
        // Tapping the taken 10B before any choice leaves the seat number empty; after 10A is
        // picked, a second tap on 10B neither moves the choice nor changes 10B's art.
        tapSeat(seats, 1, 2, 7, 11);
        assertEquals("", text(seats, R.id.tv_seatNum));
        tapSeat(seats, 1, 1, 7, 11);
        assertEquals("10A", text(seats, R.id.tv_seatNum));
        assertEquals(art(R.drawable.seat_select), drawnAt(seats, 1, 1));
        tapSeat(seats, 1, 2, 7, 11);
        assertEquals("10A", text(seats, R.id.tv_seatNum));
        assertEquals(art(R.drawable.seat_unable), drawnAt(seats, 1, 2));
    }

    @Test
    public void eachCabinButtonShowsItsOwnMap() throws Exception {
        // A second cabin, "AC DF" with rows 1 to 3, makes a 5 × 3 map, and the up/down buttons
        // appear because there are two cabins.
        CheckinService.Flight two = service.addFlight("CA1601", "2024-05-02", "PEK", "CAN", "09:00", "12:20")
                .cabin("ABC DEF", 10, 20).cabin("AC DF", 1, 3);
        CheckInfoSelectSeats seats = seats(service.addTicket("999-7654321098", "1", "李四", "NI", "1", PHONE, two));
        assertEquals(View.VISIBLE, seats.findViewById(R.id.ll_ud).getVisibility());
        tap(seats.findViewById(R.id.bt_up));
        // bt_up shows the 1-to-3 cabin, where row 1 col 1 is 1A; bt_down returns to the main map,
        // where the same cell is 10A.
        tapSeat(seats, 1, 1, 5, 3);
        assertEquals("1A", text(seats, R.id.tv_seatNum));
        tap(seats.findViewById(R.id.bt_down));
        tapSeat(seats, 1, 1, 7, 11);
        assertEquals("10A", text(seats, R.id.tv_seatNum));
    }

    @Test
    public void aReservedSeatIsMarkedInItsOwnCabinOnly() throws Exception {
        CheckinService.Flight two = service.addFlight("CA1601", "2024-05-02", "PEK", "CAN", "09:00", "12:20")
                .cabin("ABC DEF", 10, 20).cabin("AC DF", 1, 3);
        CheckinService.Ticket t = service.addTicket("999-7654321098", "1", "李四", "NI", "1", PHONE, two);
        // A seat already on the ticket is marked "$" in cell [1][1] of cabin 0 only; the same cell
        // of cabin 1 (1A) keeps "*".
        t.seat = "10A";
        CheckInfoSelectSeats seats = seats(t);
        assertEquals("10A", text(seats, R.id.tv_seatNum));
        assertEquals("$", seats.seatMapList.getSeatMapInfo().get(0)[1][1]);
        assertEquals("*", seats.seatMapList.getSeatMapInfo().get(1)[1][1]);
        assertEquals(0, seats.seatBeans.get(0).getType());
    }

    @Test
    public void aReservedSeatAddedToTheLaidOutSeatViewGetsItsPlace() throws Exception {
        CheckInfoSelectSeats seats = seats(ticket);
        SeatBean reserved = new SeatBean();
        reserved.setReservedSeatNum("12C");
        reserved.setLine(3);
        reserved.setColumn(3);
        // addSeat on a view that is already laid out must give the new seat its rectangle at once.
        seats.seatView.setSeatBeans(new ArrayList<>());
        seats.seatView.addSeat(reserved);
        assertNotNull(reserved.getRectF());
    }

    @Test
    public void aCardIsKeptForThePassengerItWasAddedFor() throws Exception {
        CheckInfoSelectSeats seats = seats(ticket);
        S2cPassengerInfo peer = new Gson().fromJson("{passengerName:'李四',tktNum:'999-7654321098',coupon:'1'}",
                S2cPassengerInfo.class);
        // Request 99 with "people" adds a second passenger and selects it (index 1); the card from
        // request 199 then belongs to that passenger alone.
        seats.onActivityResult(99, Activity.RESULT_OK, new Intent().putExtra("people", peer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seats.personView.getSelectedIndex());
        seats.onActivityResult(199, Activity.RESULT_OK, new Intent().putExtra("cardType", "ZH").putExtra("cardNo", "880012345"));
        tapPassenger(seats, 0);
        // Passenger 0 still offers the add-card icon, while passenger 1 shows the card as "type
        // number".
        assertEquals(View.VISIBLE, seats.findViewById(R.id.iv_add_ckk).getVisibility());
        tapPassenger(seats, 1);
        assertEquals("ZH 880012345", text(seats, R.id.tv_ckcontent));
    }

    @Test
    public void aCheckInReplyWithoutPassengersShowsItsNotice() throws Exception {
        CheckinfoResultActivity result = start(CheckinfoResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheckinfoResultActivity.class));
        Bundle reply = new Bundle();
        reply.putInt("requestid", 5);
        reply.putSerializable("data", new Gson().fromJson("{isAuthCodeCorrect:1,code:0,attention:'请于起飞前45分钟到达登机口'}",
                S2cPaCheckIns.class));
        // The handler is called directly on message 1 with request id 5, so the reply is handled
        // synchronously; a reply with attention text but no passengers adds no rows.
        Message msg = result.businessHandler.obtainMessage(1);
        msg.setData(reply);
        result.businessHandler.handleMessage(msg);
        assertEquals("请于起飞前45分钟到达登机口", result.infoView.getText().toString());
        assertEquals(0, result.successLayout.getChildCount() + result.failLayout.getChildCount());
    }

    @Test
    public void doneChecksInAndTheResultShowsAndReportsTheSeat() throws Exception {
        CheckinfoResultActivity result = submit10A(() -> { });
        View row = result.successLayout.getChildAt(0);
        assertEquals("张三", text(row, R.id.tv_name));
        assertEquals("座位  10A", text(row, R.id.tv_seat));
        assertEquals("CA1501  2024-05-01  08:00", text(result, R.id.tv_title));
        // The service now holds the ticket as checked in on 10A, and the callback received exactly
        // one result that carries the login phone.
        assertEquals(CheckinService.CHECKED_IN, ticket.status);
        assertEquals("10A", ticket.seat);

        assertEquals(1, results.size());
        CkiResultInfo info = results.get(0);
        assertEquals(ticket.tktNo, info.getTktNo());
        assertEquals("1", info.getCoupon());
        assertEquals("CA1501", info.getFlightNo());
        assertEquals("10A", info.getSeatNum());
        assertEquals(PHONE, info.getPhoneNo());
        assertEquals("PEK", info.getDeptAirportCode());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aRefusedCheckInShowsTheFailRowAndReportsIt() throws Exception {
        // Taking 10A on the service between the pick and 完成 makes the service refuse with reason
        // 2008.
        CheckinfoResultActivity result = submit10A(() -> flight.take("10A"));
        View row = result.failLayout.getChildAt(0);
        assertEquals("张三", text(row, R.id.name));
        assertEquals("座位 10A 已被占用", text(row, R.id.desc));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_f).getVisibility());
        assertEquals(0, result.successLayout.getChildCount());
        // The refusal reaches the host through onFail, with the service's reason and text; no
        // result is reported and the ticket stays open.
        assertEquals("[fail 2008 座位 10A 已被占用]", events.toString());
        assertTrue(results.isEmpty());
        assertEquals(CheckinService.OPEN, ticket.status);
    }

    @Test
    public void theFrequentFlyerCardGoesBackToTheSeatScreen() throws Exception {
        CheckInfoSelectSeats seats = seats(ticket);
        tap(seats.findViewById(R.id.iv_add_ckk));
        ShadowActivity.IntentForResult toCard = shadowOf(seats).getNextStartedActivityForResult();
        // The card screen is started for result 199, the code that onActivityResult treats as a
        // returned card.
        assertEquals(199, toCard.requestCode);
        CheckinfoFrequentFlyerCardActivity card = start(CheckinfoFrequentFlyerCardActivity.class, toCard.intent);

        tap(card.findViewById(R.id.rl_type));
        ShadowActivity.IntentForResult toList = shadowOf(card).getNextStartedActivityForResult();
        CheckinfoFrequentFlyerCardListActivity types = start(CheckinfoFrequentFlyerCardListActivity.class, toList.intent);
        ListView rows = types.findViewById(R.id.listview);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("ZH", ((TextView) rows.getChildAt(1)).getText().toString());
        tap(rows.getChildAt(1));
        assertTrue(types.isFinishing());
        // Robolectric does not deliver results between activities, so the type list's result is
        // fed into the card screen by hand.
        shadowOf(card).receiveResult(toList.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("ZH", text(card, R.id.tv_cardtype));

        type(card, R.id.et_cardno, "880012345");
        tap(card.findViewById(R.id.system_title_right));
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        // The card screen's result is passed to the seat screen the same way, and the screen then
        // swaps the add icon for the card text.
        shadowOf(seats).receiveResult(toCard.intent, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        assertEquals("ZH 880012345", text(seats, R.id.tv_ckcontent));
        assertEquals(View.VISIBLE, seats.findViewById(R.id.tv_ckcontent).getVisibility());
        assertEquals(View.GONE, seats.findViewById(R.id.iv_add_ckk).getVisibility());
    }

    @Test
    public void theCancelPageLoadsAndCancellingFreesTheSeat() throws Exception {
        checkIn10A();
        CancelCheckActivity cancel = start(CancelCheckActivity.class, record(CancelCheckActivity.class, ticket));
        WebView web = cancel.findViewById(R.id.cancel_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The cancel page lives on the same server, with "/SDK/api/msky/p3/" in base_url replaced
        // by "/cancel/"; loading it reports cancel 0 to the host.
        assertTrue(page, page.startsWith(Global.base_url.replace("/SDK/api/msky/p3/", "/cancel/")));
        assertEquals("cancel 0", events.get(events.size() - 1));

        // The page's form posts back to the page itself.
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        // Robolectric's WebView does not run the page, so its form post is sent directly; it
        // reopens the ticket and frees 10A.
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        form.getOutputStream().close();
        assertEquals(200, form.getResponseCode());
        assertEquals(CheckinService.OPEN, ticket.status);
        assertFalse(flight.seatOwner.containsKey("10A"));

        CancelCheckActivity again = start(CancelCheckActivity.class, record(CancelCheckActivity.class, ticket));
        // For a ticket that is no longer checked in, the screen toasts, loads no page and reports
        // cancel 1.
        waitFor(() -> "客票未值机".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) again.findViewById(R.id.cancel_webview)).getLastLoadedUrl());
        assertEquals("cancel 1", events.get(events.size() - 1));
    }

    @Test
    public void theBoardingPassOfACheckedInTicketOrItsMessage() throws Exception {
        BoardingCardActivity none = start(BoardingCardActivity.class, record(BoardingCardActivity.class, ticket));
        // Before check-in the service has no pass; the screen toasts and hides its progress view.
        waitFor(() -> "暂无登机牌".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, none.findViewById(R.id.progress).getVisibility());

        checkIn10A();
        BoardingCardActivity pass = start(BoardingCardActivity.class, record(BoardingCardActivity.class, ticket));
        // The prompt message stays visible until the pass arrives, so its hiding marks the reply.
        waitFor(() -> pass.findViewById(R.id.tv_prompt_message).getVisibility() != View.VISIBLE);
        assertEquals("CA", text(pass, R.id.tv_aircorp_name));
        assertEquals("CA1501", text(pass, R.id.tv_flight_no));
        assertEquals("2024-05-01  08:00", text(pass, R.id.tv_flight_date));
        assertEquals("PEK", text(pass, R.id.tv_dept_airport));
        assertEquals("SHA", text(pass, R.id.tv_dest_airport));
        assertEquals("张三", text(pass, R.id.tv_content1));
        assertEquals("10A", text(pass, R.id.tv_content2));
        assertEquals("001", text(pass, R.id.tv_content3));
    }
}
