/*
 * Robolectric tests that drive NorsabexSdk and Business against an in-process CheckinService and
 * check what reaches a main-looper Handler. Each test issues an app id and key to a fresh service,
 * points Global.base_url at it, and closes it afterwards. Replies are copied into a list and
 * reply() waits for the next one. The bind tests check that a session, once stored, is answered
 * locally. The Business tests check a two-step query and that a request using a key the service
 * never issued comes back as a failure.
 */
package com.norsabex.umesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norsabex.stub.CheckinService;
import com.norsabex.umesdk.busz.Business;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sTravellerInfo;
import com.norsabex.umesdk.checkin.data.c2s.C2sVericode;
import com.norsabex.umesdk.checkin.data.s2c.AccountResponse;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.checkin.data.s2c.S2cUserBind;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.NorsabexSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckinSdkTest {

    private CheckinService service;
    private Activity activity;
    private final List<Message> replies = new ArrayList<>();
    /**
     * Built on the main looper, so messages arrive only while the test idles that looper;
     * Message.obtain copies each one because the looper recycles the original after handleMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        service = new CheckinService();
        // The Business tests pass these same credentials through Global.set_id and set_key; the
        // last test deliberately passes a different key.
        service.issueApp("app-1", "key-1");
        Global.base_url = service.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        service.close();
    }

    /** Waits for the next message the SDK hands the handler. */
    private Message reply() throws InterruptedException {
        // Polls up to 1000 times with 5 ms sleeps, about 5 s in total, idling the main looper each
        // time so posted messages get handled. Exactly one new message must have arrived.
        int seen = replies.size();
        for (int i = 0; i < 1000 && replies.size() == seen; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("no reply", seen + 1, replies.size());
        return replies.get(seen);
    }

    /**
     * Bind replies are expected with what 1 and requestid 100, whether they come from a check or
     * from a bind.
     */
    private static S2cUserBind bind(Message msg) {
        assertEquals(1, msg.what);
        assertEquals(100, msg.getData().getInt("requestid"));
        return (S2cUserBind) msg.getData().getSerializable("data");
    }

    @Test
    public void checkIsUserBoundAsksTheServiceUntilTheSessionIsStored() throws Exception {
        // Seeds the service so the first check finds a session for this user.
        service.boundUsers.put("alice", "session-a");
        NorsabexSdk.checkIsUserBound(activity, "alice", "app-1", "key-1", handler);
        Message first = reply();
        assertEquals("session-a", bind(first).getSessionId());
        assertTrue(NorsabexSdk.getBindResult(first.getData(), "alice"));

        NorsabexSdk.checkIsUserBound(activity, "alice", "app-1", "key-1", handler);
        Message second = reply();
        // The second check is answered from the stored session: what is still 1 but no data, and
        // the service counted only the first request.
        assertEquals(1, second.what);
        assertNull(second.getData().getSerializable("data"));
        assertEquals(1, service.requests());
    }

    @Test
    public void doUserBindBindsAndGetBindResultKeepsTheSession() throws Exception {
        NorsabexSdk.checkIsUserBound(activity, "bob", "app-1", "key-1", handler);
        Message check = reply();
        // A user the service has never seen is reported as not bound.
        assertFalse(bind(check).isBound());
        assertFalse(NorsabexSdk.getBindResult(check.getData(), "bob"));

        // An empty uid is refused with errCode 1, and getBindResult stays false afterwards.
        NorsabexSdk.doUserBind(activity, "bob", "", handler);
        Message refused = reply();
        assertEquals(1, bind(refused).getErrCode());
        assertFalse(NorsabexSdk.getBindResult(refused.getData(), "bob"));

        NorsabexSdk.doUserBind(activity, "bob", "uid-42", handler);
        Message bound = reply();
        assertTrue(bind(bound).isBindingSuccess());
        assertTrue(NorsabexSdk.getBindResult(bound.getData(), "bob"));
        // The returned session id must equal the one the service recorded, and getBindResult with
        // null data then reads the locally stored session.
        assertEquals(service.boundUsers.get("bob"), bind(bound).getSessionId());
        assertTrue(NorsabexSdk.getBindResult(null, "bob"));
    }

    @Test
    public void clearUserInfoForgetsTheStoredSession() throws Exception {
        service.boundUsers.put("carol", "session-c");
        NorsabexSdk.checkIsUserBound(activity, "carol", "app-1", "key-1", handler);
        assertTrue(NorsabexSdk.getBindResult(reply().getData(), "carol"));

        // Clearing drops the local session, so the next check goes back to the service, which
        // makes two requests in total.
        NorsabexSdk.clearUserInfo("carol");
        assertFalse(NorsabexSdk.getBindResult(null, "carol"));
        NorsabexSdk.checkIsUserBound(activity, "carol", "app-1", "key-1", handler);
        assertEquals("session-c", bind(reply()).getSessionId());
        assertEquals(2, service.requests());
    }

    @Test
    public void businessSendsEncryptedRequestsAndParsesTheDecryptedReply() throws Exception {
        // Seeds a flight and a ticket tied to one mobile number, so the traveller query has a trip
        // to return.
        CheckinService.Flight flight = service.addFlight("CA1501", "2024-05-01", "PEK", "SHA", "08:00", "10:10")
                .cabin("ABC DEF", 10, 20);
        service.addTicket("999-1234567890", "1", "张三", "NI", "110101199001011234", "13800000000", flight);
        // Business reads its credentials and context from Global rather than from its arguments.
        Global.set_id("app-1");
        Global.set_key("key-1");
        Global.context = activity;

        C2sVericode vericode = new C2sVericode();
        vericode.setRmob("13800000000");
        // The vericode request must end with result 0, and it also leaves an SMS code in the
        // service that the next request reads back.
        new Business(activity).doBusiness(new Req("query", "200230", vericode, 3, ""),
                new Resp(231, "", AccountResponse.class.getName(), handler), activity);
        assertEquals(0, ((AccountResponse) reply().getData().getSerializable("data")).getResult());

        C2sTravellerInfo traveller = new C2sTravellerInfo();
        traveller.setCertType("NI");
        traveller.setCertNo("110101199001011234");
        traveller.setMobile("13800000000");
        traveller.setVerifyCode(service.smsCode("13800000000"));
        // The traveller query carries that code; its reply must have what 1, requestid 2 and one
        // trip matching the seeded ticket.
        new Business(activity).doBusiness(new Req("query", "300002", traveller, 3, ""),
                new Resp(2, "", S2cCheckinTravels.class.getName(), handler), activity);
        Message msg = reply();
        assertEquals(1, msg.what);
        assertEquals(2, msg.getData().getInt("requestid"));
        S2cCheckinTravels travels = (S2cCheckinTravels) msg.getData().getSerializable("data");
        assertEquals(1, travels.getResultCode());
        S2cCheckinTravelInfo trip = travels.getCheckinTravelInfoList().get(0);
        assertEquals("999-1234567890", trip.getTktNo());
        assertEquals("张三", trip.getPassengerName());
        assertEquals("OPEN FOR USE", trip.getTktStatus());
    }

    @Test
    public void aRequestTheServiceCannotOpenReachesTheHandlerAsFailure() throws Exception {
        Global.set_id("app-1");
        // A key the service never issued makes it refuse the request, which reaches the handler
        // with what 2 and the caller's requestid 231, and no SMS code is created.
        Global.set_key("not-the-issued-key");
        Global.context = activity;
        C2sVericode vericode = new C2sVericode();
        vericode.setRmob("13800000000");
        new Business(activity).doBusiness(new Req("query", "200230", vericode, 3, ""),
                new Resp(231, "获取验证码失败", AccountResponse.class.getName(), handler), activity);
        Message msg = reply();
        assertEquals(2, msg.what);
        assertEquals(231, msg.getData().getInt("requestid"));
        assertNull(service.smsCode("13800000000"));
    }
}
