package com.valreren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the PSP service that the app reaches at Constants.SERVER_URL: one HTTPS POST
 * endpoint on loopback taking {"mt","c","b"} and answering {"rc":"000","b":{"rc":...,...}}
 * (the top-level rc is NetTask's, b.rc the protocol's). Each mt is a Handler over the state kept
 * here; add one with {@link #on(String, Handler)} (or in the constructor for a built-in code).
 * Unknown mt or an unreadable request gets top-level rc "999".
 */
public class PspServer {

	/** Computes the reply's b for the request's b; put b.rc, e.g. through ok() or fail(). */
	public interface Handler {
		JSONObject handle(JSONObject b) throws JSONException;
	}

	public static final String KEYSTORE = "src/test/resources/stub.jks";
	public static final char[] PASSWORD = "changeit".toCharArray();

	private final HttpsServer server;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final List<String> requests = new ArrayList<String>();

	/** Anonymous clients: device (imei, else pid) → cid, and cid → the 062 request's b. */
	private final Map<String, String> deviceCid = new HashMap<String, String>();
	private final Map<String, JSONObject> clients = new HashMap<String, JSONObject>();

	private PspServer() throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/psp", this::exchange);
		on("062", this::freeRegister);
		on("002", this::update);
		server.createContext(ARTICLE, this::article);
		server.createContext(PayPage.PAGE, pay);
		server.createContext(PayPage.RETURN, pay);
		on("010", this::flights);
		on("011", this::flightInfo);
		on("012", this::collectionList);
		on("013", this::collect);
		on("014", catalogue("weather", "ccd", "fa"));
		on("015", b -> collections(b).remove(b.optString("fuid")) != null ? ok() : fail("001"));
		on("016", b -> { collections(b).clear(); return ok(); });
		on("017", this::tickets);
		on("018", this::cabins);
		on("019", this::prices);
		on("020", this::submit);
		on("021", this::orderList);
		on("022", b -> orders.containsKey(b.optString("odn"))
				? new JSONObject(orders.get(b.optString("odn")).toString()).put("rc", "000") : fail("001"));
		on("024", this::pay);
		on("028", catalogue("notices", "uuid", "nots"));
		on("030", catalogue("parks", "iata", "parks"));
		on("031", catalogue("buses", "iata", "buss"));
		on("035", catalogue("taxis", "iata", "taxi"));
		on("045", catalogue("vips", "iata", "vipsv"));
		on("046", this::bespeak);
		on("047", this::bespeaks);
		on("048", this::cancelBespeak);
		on("049", this::deleteBespeaks);
		on("055", b -> ok().put("adds", addresses(b)));
		on("056", b -> { addresses(b).put(pick(b, "uname", "upho", "add").put("uuid", newCid())); return ok(); });
		on("063", this::addCheckIn);
		on("064", this::listCheckIns);
		on("065", this::cancelCheckIn);
		on("066", this::deleteCheckIns);
		catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOGUE)), "UTF-8"));
		server.createContext("/pic/", this::picture);
		on("036", this::hotels);
		on("037", this::hotel);
		on("038", this::travelTypes);
		on("039", this::trips);
		on("040", this::trip);
		on("004", this::smsCode);
		on("005", this::telFree);
		on("003", this::register);
		on("006", this::login);
		on("061", this::logout);
		on("008", this::editInfo);
		on("050", this::realName);
		on("007", this::setPassword);
	}

	/** Starts a new server on 127.0.0.1 and a free port. */
	public static PspServer start() throws Exception {
		PspServer s = new PspServer();
		s.server.start();
		return s;
	}

	/** The endpoint, for Constants.SERVER_URL. */
	public String url() {
		return site() + "/psp";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void on(String mt, Handler handler) {
		handlers.put(mt, handler);
	}

	/** How many requests with this mt arrived. */
	public synchronized int count(String mt) {
		int n = 0;
		for (String r : requests) {
			if (r.equals(mt))
				n++;
		}
		return n;
	}

	/** The anonymous cid handed to a device, or null. */
	public synchronized String cidOf(String device) {
		return deviceCid.get(device);
	}

	public synchronized boolean isClient(String cid) {
		return clients.containsKey(cid);
	}

	public static JSONObject ok() throws JSONException {
		return fail("000");
	}

	public static JSONObject fail(String rc) throws JSONException {
		return new JSONObject().put("rc", rc);
	}

	/** 062: a device without an anonymous cid gets a new one; a known device keeps its own. */
	private JSONObject freeRegister(JSONObject b) throws JSONException {
		String device = b.optString("imei");
		if (device.isEmpty())
			device = b.optString("pid");
		String cid = device.isEmpty() ? null : deviceCid.get(device);
		if (cid == null) {
			cid = newCid();
			clients.put(cid, b);
			if (!device.isEmpty())
				deviceCid.put(device, cid);
		}
		return ok().put("cid", cid);
	}

	/** Check-in records (063-066): uuid → record, in the order they were made; each keeps its user's cid. */
	public static final String CHECKIN_NAMES = "stubs/server/com/valreren/stub/checkin_names.properties";
	private final Map<String, JSONObject> checkIns = new LinkedHashMap<String, JSONObject>();
	private final Properties checkInNames = names();

	private static Properties names() throws IOException {
		Properties p = new Properties();
		Reader in = new InputStreamReader(new FileInputStream(CHECKIN_NAMES), "UTF-8");
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	/** 063: records a finished check-in of the user cid as st "1"; the reply names the record (uuid). */
	public synchronized JSONObject addCheckIn(JSONObject b) throws JSONException {
		if (b.optString("cid").isEmpty())
			return fail("001");
		JSONObject r = new JSONObject();
		for (String k : new String[] { "cid", "fn", "dat", "da", "ea", "al", "mob", "sea", "tkno", "con" })
			r.put(k, b.optString(k));
		String uuid = newCid();
		r.put("uuid", uuid).put("st", "1").put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("aln", checkInNames.getProperty(r.getString("al"), r.getString("al")))
				.put("dan", checkInNames.getProperty(r.getString("da"), r.getString("da")))
				.put("ean", checkInNames.getProperty(r.getString("ea"), r.getString("ea")));
		checkIns.put(uuid, r);
		return ok().put("uuid", uuid);
	}

	/** The user's check-in records, oldest first. */
	public synchronized List<JSONObject> checkIns(String cid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : checkIns.values()) {
			if (r.optString("cid").equals(cid))
				list.add(r);
		}
		return list;
	}

	/** 064: the records of the user cid. */
	private JSONObject listCheckIns(JSONObject b) throws JSONException {
		return ok().put("flgs", new JSONArray(checkIns(b.optString("cid"))));
	}

	/** 065: the user's own record uuid becomes cancelled (st "2"). */
	public synchronized JSONObject cancelCheckIn(JSONObject b) throws JSONException {
		JSONObject r = checkIns.get(b.optString("uuid"));
		if (r == null || !r.getString("cid").equals(b.optString("cid")))
			return fail("001");
		r.put("st", "2");
		return ok();
	}

	/** 066: deletes the records named by uuid, one or a comma-separated list; none of them known → "001". */
	private JSONObject deleteCheckIns(JSONObject b) throws JSONException {
		int deleted = 0;
		for (String uuid : b.optString("uuid").split(",")) {
			if (checkIns.remove(uuid.trim()) != null)
				deleted++;
		}
		return deleted > 0 ? ok() : fail("001");
	}

	/** Accounts by phone: {tel, pwd, nn, uuid, rn, idn}; the last SMS code sent to each phone. */
	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();

	/** The account with this phone, or null. */
	public synchronized JSONObject account(String tel) {
		return accounts.get(tel);
	}

	/** Opens an account as 003 would, without its checks; returns its uuid (the user's cid). */
	public synchronized String addAccount(String tel, String pwd, String nn) throws JSONException {
		String uuid = newCid();
		accounts.put(tel, new JSONObject().put("tel", tel).put("pwd", pwd).put("nn", nn).put("uuid", uuid)
				.put("rn", "").put("idn", ""));
		return uuid;
	}

	/** The last SMS code sent to this phone, or null. */
	public synchronized String smsCode(String tel) {
		return smsCodes.get(tel);
	}

	private JSONObject accountByCid(String cid) {
		for (JSONObject a : accounts.values()) {
			if (a.optString("uuid").equals(cid))
				return a;
		}
		return null;
	}

	/** 004: a new six-digit code for the phone, handed back as b.cd. */
	private JSONObject smsCode(JSONObject b) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(b.optString("tel"), code);
		return ok().put("cd", code);
	}

	/** 005: c "2" when no account has the phone, else "1". */
	private JSONObject telFree(JSONObject b) throws JSONException {
		return ok().put("c", accounts.containsKey(b.optString("tel")) ? "1" : "2");
	}

	/** 003: nickname taken 002, phone taken 003, not the phone's last code 004, malformed ID 005. */
	private JSONObject register(JSONObject b) throws JSONException {
		String tel = b.optString("tel"), un = b.optString("un"), ic = b.optString("ic");
		for (JSONObject a : accounts.values()) {
			if (a.optString("nn").equals(un))
				return fail("002");
		}
		if (accounts.containsKey(tel))
			return fail("003");
		if (!b.optString("vc").equals(smsCodes.get(tel)))
			return fail("004");
		if (!ic.isEmpty() && !ic.matches("\\d{17}[\\dXx]|\\d{15}"))
			return fail("005");
		addAccount(tel, b.optString("pwd"), un);
		accounts.get(tel).put("rn", b.optString("name")).put("idn", ic);
		return ok();
	}

	/** 006: lnt "2" checks pwd against the phone's last SMS code, else against the password. */
	private JSONObject login(JSONObject b) throws JSONException {
		JSONObject a = accounts.get(b.optString("tel"));
		String pwd = b.optString("pwd");
		String expected = a == null ? null
				: b.optString("lnt").equals("2") ? smsCodes.get(a.getString("tel")) : a.getString("pwd");
		if (pwd.isEmpty() || !pwd.equals(expected))
			return fail("006");
		JSONObject acc = new JSONObject();
		for (String k : new String[] { "nn", "uuid", "rn", "idn", "tel" })
			acc.put(k, a.getString(k));
		return ok().put("acc", acc);
	}

	/** 061: the device leaves the account and gets a new anonymous cid. */
	private JSONObject logout(JSONObject b) throws JSONException {
		String cid = newCid();
		clients.put(cid, b);
		return ok().put("cid", cid);
	}

	/** 008: sets the account's non-empty nickname and phone; a phone of another account gives 003. */
	private JSONObject editInfo(JSONObject b) throws JSONException {
		JSONObject a = accountByCid(b.optString("cid"));
		if (a == null)
			return fail("001");
		String tel = b.optString("tel"), un = b.optString("un");
		if (!tel.isEmpty() && !tel.equals(a.getString("tel"))) {
			if (accounts.containsKey(tel))
				return fail("003");
			accounts.remove(a.getString("tel"));
			accounts.put(tel, a.put("tel", tel));
		}
		if (!un.isEmpty())
			a.put("nn", un);
		return ok();
	}

	/** 050: the account's real name and ID number. */
	private JSONObject realName(JSONObject b) throws JSONException {
		JSONObject a = accountByCid(b.optString("cid"));
		if (a == null)
			return fail("001");
		a.put("rn", b.optString("rn")).put("idn", b.optString("cnu"));
		return ok();
	}

	/** 007: a new password for the phone's account. */
	private JSONObject setPassword(JSONObject b) throws JSONException {
		JSONObject a = accounts.get(b.optString("tel"));
		if (a == null || b.optString("pwd").isEmpty())
			return fail("001");
		a.put("pwd", b.optString("pwd"));
		return ok();
	}

	/** A fresh client id, for any handler that hands one out. */
	public synchronized String newCid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---- About: the version check (mt 002), the terms and disclaimer article, and the payment
	// page at Constants.PAY_URL with its return page (PayPage, the billing stand-in).

	/** The newest app version; 002 offers its download to an older one. */
	public static final String LATEST_VERSION = "1.0";
	/** Where the article is served (Constants.URL + ARTICLE), and its file, read by path like DATA. */
	public static final String ARTICLE = "/PSPServer/configure/article.html";
	public static final String ARTICLE_FILE = "stubs/server/com/valreren/stub/article.html";

	/** The billing stand-in on this host; only a test's own call pays an order there. */
	public final PayPage pay = new PayPage();

	/** This server's host, for Constants.URL, PAY_URL and PAY_RETURN_URL. */
	public String site() {
		return "https://127.0.0.1:" + server.getAddress().getPort();
	}

	/** 002: the latest version's download while the version ve sent is older, else "". */
	private JSONObject update(JSONObject b) throws JSONException {
		String[] sent = b.optString("ve").split("\\."), latest = LATEST_VERSION.split("\\.");
		for (int i = 0; i < Math.max(sent.length, latest.length); i++) {
			int s = i < sent.length ? number(sent[i]) : 0, l = i < latest.length ? number(latest[i]) : 0;
			if (s != l)
				return ok().put("url", s < l ? site() + "/PSPServer/download/psp-" + LATEST_VERSION + ".apk" : "");
		}
		return ok().put("url", "");
	}

	private void article(HttpExchange ex) throws IOException {
		page(ex, 200, new String(Files.readAllBytes(Paths.get(ARTICLE_FILE)), "UTF-8"));
	}

	/** Sends an HTML page with this status (no body when html is empty). */
	static void page(HttpExchange ex, int status, String html) throws IOException {
		send(ex, status, "text/html; charset=utf-8", html.getBytes("UTF-8"));
	}

	/** Answers with this status and body (none when out is empty). */
	private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	// ---- Data calls (mt 010-056): catalogues read from DATA (airports, flights, weather, fares,
	// passenger types, insurance, notices, parks, buses, taxis, VIP services); collections, ticket
	// queries, orders, VIP bookings and addresses kept here per user.

	/** The catalogues, read by path since stubs/server has no resources root. */
	public static final String DATA = "stubs/server/com/valreren/stub/psp-data.json";
	private static final int FLIGHT_PAGE = 10;

	private final JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8"));
	/** cid → (flight uuid → collection id), in the order collected. */
	private final Map<String, Map<String, String>> collections = new HashMap<String, Map<String, String>>();
	/** qkey → the fares (with their cabins) that 017 found under it, for 018. */
	private final Map<String, List<JSONObject>> queries = new HashMap<String, List<JSONObject>>();
	/** odn → the order as 022 answers it, in the order made. */
	private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** VIP booking uuid → booking (with its aid and the service's iata). */
	private final Map<String, JSONObject> bookings = new LinkedHashMap<String, JSONObject>();
	/** cid → its addresses. */
	private final Map<String, JSONArray> addresses = new HashMap<String, JSONArray>();

	/** 010: the flights matching each criterion sent (fn, da, ea, date), page pg of FLIGHT_PAGE, echoed as tp. */
	private JSONObject flights(JSONObject b) throws JSONException {
		JSONArray all = data.getJSONArray("flights"), found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			if (matches(f, b, "fn") && matches(f, b, "da") && matches(f, b, "ea") && matches(f, b, "date"))
				found.put(named(f));
		}
		int page = Math.max(1, number(b.optString("pg")));
		return ok().put("tp", String.valueOf(page)).put("fas", slice(found, (page - 1) * FLIGHT_PAGE, FLIGHT_PAGE));
	}

	/** 011: one flight; luid is a collection id of it ("" when none: the request carries no cid). */
	private JSONObject flightInfo(JSONObject b) throws JSONException {
		String uuid = b.optString("uuid");
		JSONObject f = flight(uuid);
		if (f == null)
			return fail("001");
		String luid = "";
		for (Map<String, String> mine : collections.values())
			if (mine.containsKey(uuid))
				luid = mine.get(uuid);
		return ok().put("fa", named(f).put("luid", luid));
	}

	/** 013: collects flight fuid for cid once; b.cid is the collection id. */
	private JSONObject collect(JSONObject b) throws JSONException {
		String fuid = b.optString("fuid");
		if (flight(fuid) == null)
			return fail("001");
		Map<String, String> mine = collections(b);
		if (!mine.containsKey(fuid))
			mine.put(fuid, newCid());
		return ok().put("cid", mine.get(fuid));
	}

	/** 012: cid's collected flights; uuid is the flight's, for 011 and 015. */
	private JSONObject collectionList(JSONObject b) throws JSONException {
		JSONArray fas = new JSONArray();
		for (String fuid : collections(b).keySet()) {
			JSONObject f = named(flight(fuid));
			fas.put(pick(f, "uuid", "fn", "an", "std", "sta", "date", "fs")
					.put("sda", f.getString("dan")).put("eda", f.getString("ean")));
		}
		return ok().put("fas", fas);
	}

	private Map<String, String> collections(JSONObject b) {
		Map<String, String> mine = collections.get(b.optString("cid"));
		if (mine == null)
			collections.put(b.optString("cid"), mine = new LinkedHashMap<String, String>());
		return mine;
	}

	/** 017: the fares from da to ea on date; kept under qkey for 018. */
	private JSONObject tickets(JSONObject b) throws JSONException {
		String date = b.optString("date");
		if (date.isEmpty())
			return fail("001");
		JSONArray all = data.getJSONArray("fares"), fas = new JSONArray();
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.getJSONObject(i);
			if (t.getString("dp").equals(b.optString("da")) && t.getString("ar").equals(b.optString("ea"))) {
				hits.add(t);
				JSONObject one = new JSONObject(t.toString()).put("yp", date)
						.put("dpcn", airport(t.getString("dp"), 0)).put("arcn", airport(t.getString("ar"), 0));
				one.remove("cws");
				fas.put(one);
			}
		}
		queries.put(b.optString("qkey"), hits);
		return ok().put("fas", fas);
	}

	/** 018: the cabins of flight fn among the fares that query qkey found. */
	private JSONObject cabins(JSONObject b) throws JSONException {
		List<JSONObject> hits = queries.get(b.optString("qkey"));
		if (hits != null)
			for (JSONObject t : hits)
				if (t.getString("fn").equals(b.optString("fn")))
					return ok().put("cws", t.getJSONArray("cws"));
		return fail("001");
	}

	/** 019: the price of cabin price pc per passenger type (rate %, to 10 yuan), and the insurances. */
	private JSONObject prices(JSONObject b) throws JSONException {
		int fare = number(b.optString("pc"));
		if (fare <= 0)
			return fail("001");
		JSONArray types = data.getJSONArray("passengerTypes"), pcs = new JSONArray();
		for (int i = 0; i < types.length(); i++) {
			JSONObject t = types.getJSONObject(i);
			pcs.put(pick(t, "tx", "tp", "js").put("pc", String.valueOf((fare * t.getInt("rate") / 100 + 5) / 10 * 10)));
		}
		return ok().put("pcs", pcs).put("ins", data.getJSONArray("insurance"));
	}

	/** 020: an unpaid order (py "0") of the flights fds for the passengers cjs, priced from their fares, taxes and bxp. */
	private JSONObject submit(JSONObject b) throws JSONException {
		JSONArray fds = b.optJSONArray("fds"), cjs = b.optJSONArray("cjs");
		if (fds == null || fds.length() == 0 || cjs == null || cjs.length() == 0)
			return fail("001");
		JSONObject order = pick(b, "auid", "ren", "po", "rea", "psa", "pst", "lxn", "lxm", "lxp")
				.put("odn", "OD" + (100001 + orders.size())).put("py", "0").put("ot", now())
				.put("fn", fds.getJSONObject(0).optString("fn")).put("rdt", b.optString("rd"))
				.put("psc", "").put("psr", "").put("it", b.optString("bxt"));
		JSONArray flights = new JSONArray(), people = new JSONArray();
		for (int i = 0; i < fds.length(); i++) {
			JSONObject f = fds.getJSONObject(i);
			flights.put(pick(f, "dp", "ar", "dpt", "art", "fn", "cw", "tp").put("dpn", airport(f.optString("dp"), 0))
					.put("arn", airport(f.optString("ar"), 0)).put("cwc", "").put("tc", "").put("tpgd", ""));
		}
		int total = 0;
		for (int i = 0; i < cjs.length(); i++) {
			JSONObject p = cjs.getJSONObject(i);
			int js = number(p.optString("gjs")) + number(p.optString("rjs"));
			total += number(p.optString("gpc")) + number(p.optString("rpc")) + js + number(p.optString("gys"))
					+ number(p.optString("rys")) + number(b.optString("bxp"));
			// The submit names the ID number inn, the order reply inp (what OrderItemProtocol reads).
			people.put(pick(p, "pn", "dn", "ptp", "rys").put("inp", p.optString("inn"))
					.put("js", String.valueOf(js)).put("ys", p.optString("gys")));
		}
		order.put("pt", String.valueOf(total)).put("fds", flights).put("cjs", people);
		orders.put(order.getString("odn"), order);
		return ok().put("odn", order.getString("odn")).put("pt", order.getString("pt"));
	}

	/** 021 (the order list page's call, ProtocolCommon.FLAG_ORDERLIST): user cid's orders (its auid), oldest first. */
	private JSONObject orderList(JSONObject b) throws JSONException {
		JSONArray ods = new JSONArray();
		for (JSONObject o : orders.values()) {
			if (o.optString("auid").equals(b.optString("cid")))
				ods.put(pick(o, "odn", "fn", "ot", "py"));
		}
		return ok().put("ods", ods);
	}

	/** 024: marks order uuid (its odn) paid; re is the payment's return page. */
	private JSONObject pay(JSONObject b) throws JSONException {
		JSONObject order = orders.get(b.optString("uuid"));
		if (order == null)
			return fail("001");
		order.put("py", "1");
		return ok().put("rcc", "OK");
	}

	/** 046: books VIP service svid for aid (sta "1"). */
	private JSONObject bespeak(JSONObject b) throws JSONException {
		JSONObject vips = data.getJSONObject("vips");
		for (Iterator<String> it = vips.keys(); it.hasNext();) {
			String iata = it.next();
			if (vips.getJSONObject(iata).getString("uuid").equals(b.optString("svid"))) {
				String uuid = newCid();
				bookings.put(uuid, pick(b, "svid", "aid", "can", "ctel", "cgen", "follow")
						.put("uuid", uuid).put("iata", iata).put("sta", "1").put("stup", now()));
				return ok();
			}
		}
		return fail("001");
	}

	/** 047: aid's bookings (at iata when sent), ct from offset fc. */
	private JSONObject bespeaks(JSONObject b) throws JSONException {
		JSONArray mine = new JSONArray();
		for (JSONObject o : bookings.values())
			if (o.getString("aid").equals(b.optString("aid")) && matches(o, b, "iata"))
				mine.put(o);
		int ct = number(b.optString("ct"));
		return ok().put("vipods", slice(mine, number(b.optString("fc")), ct > 0 ? ct : mine.length()));
	}

	/** 048: sets booking orid's state to the sta sent ("3", cancelled). */
	private JSONObject cancelBespeak(JSONObject b) throws JSONException {
		JSONObject o = bookings.get(b.optString("orid"));
		if (o == null)
			return fail("001");
		o.put("sta", b.optString("sta")).put("stup", now());
		return ok();
	}

	/** 049: deletes the bookings orids (comma-separated). */
	private JSONObject deleteBespeaks(JSONObject b) throws JSONException {
		boolean any = false;
		for (String orid : b.optString("orids").split(","))
			any |= bookings.remove(orid.trim()) != null;
		return any ? ok() : fail("001");
	}

	private JSONArray addresses(JSONObject b) {
		JSONArray mine = addresses.get(b.optString("cid"));
		if (mine == null)
			addresses.put(b.optString("cid"), mine = new JSONArray());
		return mine;
	}

	/** 014/028/030/031/035/045: the entry of catalogue key under the request's field, as reply; none gives "001". */
	private Handler catalogue(String key, String field, String reply) {
		return b -> {
			Object v = data.getJSONObject(key).opt(b.optString(field));
			return v == null ? fail("001") : ok().put(reply, v);
		};
	}

	private JSONObject flight(String uuid) throws JSONException {
		return byUuid(data.getJSONArray("flights"), uuid);
	}

	/** The entry of all whose uuid this is, or null. */
	private static JSONObject byUuid(JSONArray all, String uuid) throws JSONException {
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("uuid").equals(uuid))
				return all.getJSONObject(i);
		return null;
	}

	/** A copy of flight f with its airports' names (dan, ean) and short names (dans, eans). */
	private JSONObject named(JSONObject f) throws JSONException {
		return new JSONObject(f.toString())
				.put("dan", airport(f.getString("da"), 0)).put("dans", airport(f.getString("da"), 1))
				.put("ean", airport(f.getString("ea"), 0)).put("eans", airport(f.getString("ea"), 1));
	}

	private String airport(String code, int name) throws JSONException {
		JSONArray a = data.getJSONObject("airports").optJSONArray(code);
		return a == null ? code : a.getString(name);
	}

	/** Whether o has the request's value of key, or the request left it empty. */
	private static boolean matches(JSONObject o, JSONObject b, String key) {
		String want = b.optString(key);
		return want.isEmpty() || want.equalsIgnoreCase(o.optString(key));
	}

	private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys)
			o.put(k, src.optString(k));
		return o;
	}

	private static JSONArray slice(JSONArray all, int from, int count) throws JSONException {
		JSONArray part = new JSONArray();
		for (int i = Math.max(0, from); i < all.length() && i < from + count; i++)
			part.put(all.get(i));
		return part;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	// Hotel and travel guides (036-040): the catalogue's hotels, travel types and trips, and their pictures.

	public static final String CATALOGUE = "stubs/server/com/valreren/stub/catalogue.json";

	private final JSONObject catalogue;

	/** 036: the hotels from offset fc, ct of them; past the end an empty page. */
	private JSONObject hotels(JSONObject b) throws JSONException {
		return ok().put("hotels", page(catalogue.getJSONArray("hotels"), b, null));
	}

	/** 037: the hotel with b.uuid. */
	private JSONObject hotel(JSONObject b) throws JSONException {
		JSONObject h = byUuid(catalogue.getJSONArray("hotels"), b.optString("uuid"));
		return h == null ? fail("001") : ok().put("hotel", pictured(h));
	}

	/** 038: the travel types, paged like 036. */
	private JSONObject travelTypes(JSONObject b) throws JSONException {
		return ok().put("types", page(catalogue.getJSONArray("types"), b, null));
	}

	/** 039: the trips of type b.tpc, paged like 036. */
	private JSONObject trips(JSONObject b) throws JSONException {
		return ok().put("ctrips", page(catalogue.getJSONArray("trips"), b, b.optString("tpc")));
	}

	/** 040: the trip with b.uuid, with its routes. */
	private JSONObject trip(JSONObject b) throws JSONException {
		JSONObject t = byUuid(catalogue.getJSONArray("trips"), b.optString("uuid"));
		return t == null ? fail("001") : ok().put("ctrip", pictured(t));
	}

	/** Entries fc to fc+ct-1 of those of type tpc (all if null), with picture URLs. */
	private JSONArray page(JSONArray all, JSONObject b, String tpc) throws JSONException {
		int fc = Integer.parseInt(b.optString("fc", "0"));
		int ct = Integer.parseInt(b.optString("ct", "10"));
		JSONArray out = new JSONArray();
		for (int i = 0, n = 0; i < all.length() && out.length() < ct; i++) {
			JSONObject e = all.getJSONObject(i);
			if ((tpc == null || tpc.equals(e.getString("tpc"))) && n++ >= fc)
				out.put(pictured(e));
		}
		return out;
	}

	/** A copy of e whose pictures (mimg, timg, dimg: colours, comma-separated) are this server's URLs. */
	private JSONObject pictured(JSONObject e) throws JSONException {
		JSONObject c = new JSONObject(e.toString());
		for (String key : new String[] { "mimg", "timg", "dimg" }) {
			if (!c.has(key))
				continue;
			StringBuilder urls = new StringBuilder();
			for (String colour : c.getString(key).split(","))
				urls.append(urls.length() > 0 ? "," : "").append(pictureUrl(colour));
			c.put(key, urls.toString());
		}
		return c;
	}

	/** Where this server serves the picture of that colour (RRGGBB). */
	public String pictureUrl(String colour) {
		return site() + "/pic/" + colour + ".png";
	}

	/** GET /pic/RRGGBB.png: a 60x45 PNG of that one colour; anything else is not found. */
	private void picture(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/pic/".length());
		if (!name.matches("[0-9a-fA-F]{6}\\.png")) {
			page(ex, 404, "");
			return;
		}
		BufferedImage img = new BufferedImage(60, 45, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(name.substring(0, 6), 16);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	private void exchange(HttpExchange ex) throws IOException {
		String reply;
		try {
			reply = answer(new String(readAll(ex.getRequestBody()), "UTF-8"));
		} catch (Exception e) {
			reply = "{\"rc\":\"999\"}";
		}
		send(ex, 200, "application/json; charset=utf-8", reply.getBytes("UTF-8"));
	}

	private synchronized String answer(String body) throws JSONException {
		JSONObject req = new JSONObject(body);
		String mt = req.getString("mt");
		requests.add(mt);
		Handler h = handlers.get(mt);
		if (h == null)
			return "{\"rc\":\"999\"}";
		JSONObject b = req.optJSONObject("b");
		return new JSONObject().put("rc", "000")
				.put("b", h.handle(b != null ? b : new JSONObject())).toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	public static SSLContext sslContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = PspServer.class.getResourceAsStream("/stub.jks");
		if (in == null)
			in = new FileInputStream(KEYSTORE);
		try {
			ks.load(in, PASSWORD);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, PASSWORD);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		// Under Robolectric Conscrypt is the first provider, and the JDK's TLS tables fail to load
		// through it (binary EC curves): load them once with the JDK's own providers.
		Provider first = Security.getProviders()[0];
		if (first.getName().equals("Conscrypt")) {
			Security.removeProvider(first.getName());
			try {
				ctx.createSSLEngine().getSupportedCipherSuites();
			} finally {
				Security.insertProviderAt(first, 1);
			}
		}
		return ctx;
	}
}
