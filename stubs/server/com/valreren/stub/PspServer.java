package com.valreren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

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
		on("063", this::addCheckIn);
		on("064", this::listCheckIns);
		on("065", this::cancelCheckIn);
		on("066", this::deleteCheckIns);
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
