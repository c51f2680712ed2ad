package com.valreren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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
		return "https://127.0.0.1:" + server.getAddress().getPort() + "/psp";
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

	private void exchange(HttpExchange ex) throws IOException {
		String reply;
		try {
			reply = answer(new String(readAll(ex.getRequestBody()), "UTF-8"));
		} catch (Exception e) {
			reply = "{\"rc\":\"999\"}";
		}
		byte[] out = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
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

	private static SSLContext sslContext() throws Exception {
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
