/*
 * Exercises the protocols that no screen drives. Each test builds request beans and sends them
 * through call(), which wraps the protocol found by its id in a NetTask, then checks the beans,
 * lists, maps or strings the reply turns into. The server from PspScreens keeps its state across
 * the calls of one test, so sequences such as collect, list, cancel or book, pay, reread depend on
 * their order. Several steps expect null for a page, code or id that does not exist. Two tests
 * bypass call(): one calls Parse directly, and one stops the server to watch a NetTask give up.
 */
package com.valreren.psp.jsonutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.Gson;
import com.valreren.psp.PspScreens;
import com.valreren.psp.activity.AboutActivity;
import com.valreren.psp.bean.AddressBean;
import com.valreren.psp.bean.CJS;
import com.valreren.psp.bean.CheckInfoResponseBean;
import com.valreren.psp.bean.Collection;
import com.valreren.psp.bean.FAS;
import com.valreren.psp.bean.Flight;
import com.valreren.psp.bean.INS;
import com.valreren.psp.bean.OrderItem;
import com.valreren.psp.bean.PCS;
import com.valreren.psp.bean.Register;
import com.valreren.psp.bean.Taxi;
import com.valreren.psp.bean.Ticket;
import com.valreren.psp.bean.TicketBook;
import com.valreren.psp.bean.TicketInfo;
import com.valreren.psp.bean.TicketSubmit;
import com.valreren.psp.bean.Vipod;
import com.valreren.psp.bean.Weather;
import com.valreren.psp.network.NetTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data calls no screen makes, each family through its protocol and NetTask to the PSP stand-in. */
public class DataCallsTest extends PspScreens {

	/**
	 * A sentinel distinct from every possible result, null included, so call() can tell a null
	 * reply from no reply yet.
	 */
	private static final Object NONE = new Object();

	/** Sends obj through the protocol of pid as screens do, and returns what onResponse got. */
	private Object call(int pid, Object obj) throws InterruptedException {
		// A one-slot array, because the anonymous NetTask can only capture effectively final
		// locals and must write its result through one.
		final Object[] out = { NONE };
		new NetTask(ProtocolCommon.getProtocalByPID(pid), obj, "") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				out[0] = result;
			}
		}.send();
		// Waits until onResponse has stored something. Any value, including null, ends the wait.
		waitFor(() -> out[0] != NONE);
		return out[0];
	}

	/** A bean's field that has no getter. */
	private static String field(Object bean, String name) {
		// Gson serialises private fields too, so a value with no getter can be read by name. A
		// missing field makes get return null, and getAsString then throws.
		return new Gson().toJsonTree(bean).getAsJsonObject().get(name).getAsString();
	}

	private static Collection collection(String cid, String fuid) {
		Collection c = new Collection();
		c.setCid(cid);
		c.setFuid(fuid);
		return c;
	}

	@Test
	public void flightsAreFoundPagedAndShown() throws Exception {
		Flight q = new Flight();
		q.setDa("PEK");
		q.setDate("2024-06-01");
		q.setPg("1");
		// Page 1 of the PEK flights on that date holds two. Asking for page 2 gives null, not an
		// empty list.
		List<Flight> found = (List<Flight>) call(ProtocolCommon.SYS_POST_FLIGHTLIST, q);
		assertEquals(2, found.size());
		assertEquals("CA1501", found.get(0).getFn());
		assertEquals("北京首都国际机场", found.get(0).getDan());
		assertEquals("1", found.get(1).getTp());
		q.setPg("2");
		assertNull(call(ProtocolCommon.SYS_POST_FLIGHTLIST, q));

		Flight f = (Flight) call(ProtocolCommon.SYS_POST_FLIGHTSELECT, found.get(1).getUuid());
		assertEquals("CZ3102", f.getFn());
		assertEquals("白云", f.getEans());
		// luid holds a collection id only while the flight is collected, as the next test shows;
		// an empty string means none.
		assertEquals("", f.getLuid());
	}

	@Test
	public void collectionsAreKeptPerUser() throws Exception {
		// Collecting returns the new collection id, which the flight then reports as its luid. An
		// unknown flight id returns an empty string instead of an id.
		String id = (String) call(ProtocolCommon.SYS_POST_COLLECTION, collection("u1", "FL01"));
		assertEquals(id, ((Flight) call(ProtocolCommon.SYS_POST_FLIGHTSELECT, "FL01")).getLuid());
		call(ProtocolCommon.SYS_POST_COLLECTION, collection("u1", "FL02"));
		assertEquals("", call(ProtocolCommon.SYS_POST_COLLECTION, collection("u1", "nosuch")));
		List<?> mine = (List<?>) call(ProtocolCommon.SYS_POST_COLLECTIONLIST, "u1");
		// FL01, collected first, comes first. Its items are flight beans read by field, with eda
		// filled in by the server.
		assertEquals("FL01", field(mine.get(0), "uuid"));
		assertEquals("上海虹桥国际机场", field(mine.get(0), "eda"));
		assertEquals(0, ((List<?>) call(ProtocolCommon.SYS_POST_COLLECTIONLIST, "u2")).size());

		// Cancelling one flight clears its luid and leaves the other collected. Cancelling all
		// takes only the user id.
		assertEquals("OK", call(ProtocolCommon.SYS_POST_CANCELCOLLECTION, collection("u1", "FL01")));
		assertEquals("", ((Flight) call(ProtocolCommon.SYS_POST_FLIGHTSELECT, "FL01")).getLuid());
		assertEquals(1, ((List<?>) call(ProtocolCommon.SYS_POST_COLLECTIONLIST, "u1")).size());
		assertEquals("OK", call(ProtocolCommon.SYS_POST_CANCELCOLLECTIONALL, "u1"));
		assertEquals(0, ((List<?>) call(ProtocolCommon.SYS_POST_COLLECTIONLIST, "u1")).size());
	}

	@Test
	public void weatherByCityCode() throws Exception {
		Weather w = (Weather) call(ProtocolCommon.SYS_POST_WEATHER, "BJS");
		assertEquals("晴", w.getWe());
		assertEquals("26℃", w.getTe());
		// An unknown city code gives null rather than empty weather.
		assertNull(call(ProtocolCommon.SYS_POST_WEATHER, "XXX"));
	}

	@Test
	public void ticketIsFoundPricedOrderedAndPaid() throws Exception {
		Ticket q = new Ticket();
		q.setDa("PEK");
		q.setEa("SHA");
		q.setDate("2024-06-02");
		q.setQkey("q1");
		// qkey ties the follow-up cabin query to this search; an unknown key there gives null.
		List<Ticket> tickets = (List<Ticket>) call(ProtocolCommon.SYS_POST_TICKET, q);
		assertEquals(2, tickets.size());
		assertEquals("2024-06-02", tickets.get(0).getYp());
		assertEquals("北京首都国际机场", tickets.get(0).getDpcn());

		q.setFn(tickets.get(0).getFn());
		// Setting fn from the first result asks for that flight's cabins. The price of the second
		// cabin, 1240, feeds the booking call.
		List<TicketInfo> cabins = (List<TicketInfo>) call(ProtocolCommon.SYS_POST_TICKETINFO, q);
		assertEquals("1240", cabins.get(1).getPc());
		q.setQkey("unknown");
		assertNull(call(ProtocolCommon.SYS_POST_TICKETINFO, q));

		TicketBook book = new TicketBook();
		book.setPc(cabins.get(1).getPc());
		// The booking reply is a map of lists, keyed pcs and ins. Index 1 of pcs carries 620, and
		// the first ins entry is the insurance name.
		Map<String, List<?>> prices = (Map<String, List<?>>) call(ProtocolCommon.SYS_POST_TICKETBOOK, book);
		PCS child = (PCS) prices.get("pcs").get(1);
		assertEquals("620", child.getPc());
		assertEquals("航空意外险", ((INS) prices.get("ins").get(0)).getIn());

		TicketSubmit order = new TicketSubmit();
		FAS leg = new FAS();
		leg.setFn("CA1501");
		leg.setDp("PEK");
		leg.setAr("SHA");
		leg.setCw("Y");
		ArrayList<FAS> legs = new ArrayList<FAS>();
		legs.add(leg);
		order.setFasList(legs);
		CJS p = new CJS();
		p.setPn("张三");
		p.setInn("110101199001011234");
		p.setGpc("1240");
		p.setGjs("50");
		ArrayList<CJS> people = new ArrayList<CJS>();
		people.add(p);
		order.setCjsList(people);
		order.setBxp("20");
		// The submit reply is raw JSON, not a bean. Its odn is the order number the calls below
		// depend on.
		String odn = ((JSONObject) call(ProtocolCommon.SYS_POST_TICKETSUBMIT, order)).getString("odn");

		OrderItem item = (OrderItem) call(ProtocolCommon.SYS_POST_ORDERITEM, odn);
		assertEquals("0", item.getPy());
		// 1310 is 1240 + 50 + 20, the gpc, gjs and bxp sent, so pt is their sum.
		assertEquals("1310", item.getPt());
		// The id number sent as inn comes back in the field inp. The leg's arrival name is filled
		// in from SHA.
		assertEquals("110101199001011234", field(item.getCjsList().get(0), "inp"));
		assertEquals("上海虹桥国际机场", field(item.getFasList().get(0), "arn"));

		// The pay argument is two parts joined by %%, and the order number after it must exist or
		// the reply is null. A return URL with trade_status=TRADE_SUCCESS marks the order paid,
		// turning py from 0 to 1.
		assertNull(call(ProtocolCommon.SYS_POST_PAY, "re%%nosuch"));
		assertEquals("OK", call(ProtocolCommon.SYS_POST_PAY, "https://pay/return?trade_status=TRADE_SUCCESS%%" + odn));
		assertEquals("1", ((OrderItem) call(ProtocolCommon.SYS_POST_ORDERITEM, odn)).getPy());
	}

	@Test
	public void noticeByUuid() throws Exception {
		assertEquals("6月1日起首都机场T3航站楼国内出发值机柜台调整至B、C区。", call(ProtocolCommon.SYS_POST_28, "NT01"));
	}

	@Test
	public void parksBusesAndTaxisOfAnAirport() throws Exception {
		// Parks, buses and taxis are all keyed by airport code. Only PEK has taxi data, and each
		// napc entry joins two values with &&.
		assertEquals("T3停车楼", field(((List<?>) call(ProtocolCommon.SYS_POST_30, "PEK")).get(0), "name"));
		assertEquals("BS01", field(((List<?>) call(ProtocolCommon.SYS_POST_31, "PEK")).get(0), "buid"));
		Taxi taxi = (Taxi) call(ProtocolCommon.SYS_POST_35, "PEK");
		assertArrayEquals(new String[] { "国贸&&100", "西单&&120" }, taxi.getNapc());
		assertNull(call(ProtocolCommon.SYS_POST_35, "SHA"));
	}

	@Test
	public void vipServiceIsBookedListedCancelledAndDeleted() throws Exception {
		Object service = call(ProtocolCommon.SYS_POST_45, "PEK");
		Register r = new Register();
		// The uuid of the service found for PEK is what a booking names as svid.
		r.setSvid(field(service, "uuid"));
		r.setAid("u1");
		r.setCan("李四");
		r.setFollow("2");
		assertEquals("OK", call(ProtocolCommon.SYS_POST_46, r));
		// Booking the same service twice succeeds both times, so repeats are not refused. An
		// unknown svid gives null.
		assertEquals("OK", call(ProtocolCommon.SYS_POST_46, r));
		r.setSvid("nosuch");
		assertNull(call(ProtocolCommon.SYS_POST_46, r));

		r.setIata("PEK");
		r.setCt("1");
		r.setFc("0");
		// With ct 1 and fc 0 one booking is listed, in state 1; with fc 1 the other one is listed.
		List<Vipod> first = (List<Vipod>) call(ProtocolCommon.SYS_POST_47, r);
		assertEquals(1, first.size());
		assertEquals("1", first.get(0).getSta());
		r.setFc("1");
		String second = ((List<Vipod>) call(ProtocolCommon.SYS_POST_47, r)).get(0).getUuid();

		assertEquals("OK", call(ProtocolCommon.SYS_POST_48, first.get(0).getUuid()));
		r.setCt("");
		r.setFc("");
		// After the first booking is cancelled, it is listed first with state 3 once the ct and fc
		// filters are blank. Another aid sees none.
		assertEquals("3", ((List<Vipod>) call(ProtocolCommon.SYS_POST_47, r)).get(0).getSta());
		r.setAid("u2");
		assertEquals(0, ((List<?>) call(ProtocolCommon.SYS_POST_47, r)).size());

		// Deleting takes uuids joined by commas. After that u1's list is empty, and deleting the
		// second one again gives null.
		assertEquals("OK", call(ProtocolCommon.SYS_POST_49, first.get(0).getUuid() + "," + second));
		r.setAid("u1");
		assertEquals(0, ((List<?>) call(ProtocolCommon.SYS_POST_47, r)).size());
		assertNull(call(ProtocolCommon.SYS_POST_49, second));
	}

	@Test
	public void checkInRecordsAreListedWithoutWritingThemToTheLog() throws Exception {
		// The record is put into the server directly, then read back through the protocol by cid.
		server.addCheckIn(new JSONObject().put("cid", "u1").put("fn", "CA1501").put("al", "CA").put("da", "PEK").put("ea", "SHA")
				.put("mob", "13800000000"));
		assertEquals("13800000000", ((List<CheckInfoResponseBean>) call(ProtocolCommon.SYS_POST_CHECK_IN_INFO, "u1")).get(0).getMob());
		// ShadowLog holds everything logged during the test, so the mobile number must not appear
		// in any message.
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			assertFalse(l.msg, l.msg.contains("13800000000"));
	}

	@Test
	public void aCallThatFailsThreeTimesShowsItsErrorAndItsThreadEnds() throws Exception {
		AboutActivity about = start(AboutActivity.class, new Intent());
		// With the server stopped, every attempt fails. The error toast must appear on the context
		// set below, and the task, a thread, must then end within five seconds.
		server.stop();
		NetTask task = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_WEATHER), "BJS", "") {
			@Override
			protected void onResponse(NetTask task, Object result) {
			}
		};
		// AboutActivity is started only to give the task a context to show its toast on.
		task.setContext(about);
		task.send();
		waitForToast("连接异常,请稍后再试!");
		task.join(5000);
		assertFalse(task.isAlive());
	}

	@Test
	public void headerAndSessionAreRemovedLeavingTheRestOfTheMessage() {
		// removeHeader drops protocolID and keeps the rest. removeAuthentication drops only
		// sessionID, leaving protocolID.
		assertEquals("{\"b\":1}", Parse.removeHeader("{\"protocolID\":4196,\"b\":1}"));
		assertEquals("{\"protocolID\":4196}", Parse.removeAuthentication("{\"protocolID\":4196,\"sessionID\":\"s1\"}"));
	}

	@Test
	public void addressesAreKeptPerUser() throws Exception {
		AddressBean a = new AddressBean();
		a.setCid("u1");
		a.setName("王五");
		a.setTel("13800000000");
		a.setAddress("北京市朝阳区");
		assertEquals("OK", call(ProtocolCommon.SYS_POST_56, a));
		List<AddressBean> mine = (List<AddressBean>) call(ProtocolCommon.SYS_POST_55, "u1");
		assertEquals("13800000000", mine.get(0).getTel());
		assertEquals("北京市朝阳区", mine.get(0).getAddress());
		// An address saved for u1 is listed only for u1.
		assertEquals(0, ((List<?>) call(ProtocolCommon.SYS_POST_55, "u2")).size());
	}
}
