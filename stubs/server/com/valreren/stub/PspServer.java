package com.valreren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
		catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOGUE)), "UTF-8"));
		server.createContext("/pic/", this::picture);
		on("036", this::hotels);
		on("037", this::hotel);
		on("038", this::travelTypes);
		on("039", this::trips);
		on("040", this::trip);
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

	/** A fresh client id, for any handler that hands one out. */
	public synchronized String newCid() {
		return UUID.randomUUID().toString().replace("-", "");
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
		JSONObject h = find(catalogue.getJSONArray("hotels"), b.optString("uuid"));
		return h == null ? fail("001") : ok().put("hotel", h);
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
		JSONObject t = find(catalogue.getJSONArray("trips"), b.optString("uuid"));
		return t == null ? fail("001") : ok().put("ctrip", t);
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

	private JSONObject find(JSONArray all, String uuid) throws JSONException {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("uuid").equals(uuid))
				return pictured(all.getJSONObject(i));
		}
		return null;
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
		return "https://127.0.0.1:" + server.getAddress().getPort() + "/pic/" + colour + ".png";
	}

	/** GET /pic/RRGGBB.png: a 60x45 PNG of that one colour; anything else is not found. */
	private void picture(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/pic/".length());
		byte[] out = null;
		if (name.matches("[0-9a-fA-F]{6}\\.png")) {
			BufferedImage img = new BufferedImage(60, 45, BufferedImage.TYPE_INT_RGB);
			int rgb = Integer.parseInt(name.substring(0, 6), 16);
			for (int y = 0; y < img.getHeight(); y++)
				for (int x = 0; x < img.getWidth(); x++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			out = png.toByteArray();
			ex.getResponseHeaders().set("Content-Type", "image/png");
		}
		ex.sendResponseHeaders(out != null ? 200 : 404, out != null ? out.length : -1);
		if (out != null)
			ex.getResponseBody().write(out);
		ex.close();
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
