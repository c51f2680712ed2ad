// Stands in for the check-in service that the check-in SDK (com.norsabex) talks to: a loopback HTTPS
// server (PspServer's keystore) speaking the SDK's protocol (POST .../query?encrypt=1, AES/ECB body
// in Base64, the key derived from an app id and app key that this service issued), with passengers,
// tickets, flights, seat maps, SMS codes, check-ins, cancel pages, boarding passes, frequent-flyer
// cards and user bindings kept as state. Tests seed it through the public methods below.
package com.norsabex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valreren.stub.PspServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CheckinService implements Closeable {

    public static final String OPEN = "OPEN FOR USE", CHECKED_IN = "CHECKED IN";
    private static final String PATH = "/SDK/api/msky/p3/";

    /** A flight with its cabins; seatOwner maps a seat number ("12A") to the ticket holding it. */
    public static final class Flight {
        public final String airline, flightNo, date, dept, dest, ptd, pta;
        public boolean chooseSeat = true;
        final List<List<String[]>> cabins = new ArrayList<>();
        public final Map<String, String> seatOwner = new LinkedHashMap<>();
        int checkedIn;

        Flight(String flightNo, String date, String dept, String dest, String ptd, String pta) {
            this.airline = flightNo.substring(0, 2);
            this.flightNo = flightNo; this.date = date; this.dept = dept; this.dest = dest;
            this.ptd = ptd; this.pta = pta;
        }

        /** Adds a cabin with rows firstRow..lastRow; a blank in letters is an aisle. */
        public Flight cabin(String letters, int firstRow, int lastRow) {
            List<String[]> rows = new ArrayList<>();
            rows.add(row("", letters, null));
            for (int r = firstRow; r <= lastRow; r++) rows.add(row(String.valueOf(r), letters, "*"));
            cabins.add(rows);
            return this;
        }

        /** Adds an exit row (no seats) to the last cabin. */
        public Flight exitRow() {
            List<String[]> rows = cabins.get(cabins.size() - 1);
            rows.add(row("E", new String(new char[rows.get(0).length - 2]).replace('\0', ' '), null));
            return this;
        }

        /** Marks a seat as taken by someone outside the service's tickets. */
        public Flight take(String seatNo) {
            seatOwner.put(seatNo, "-");
            return this;
        }

        private static String[] row(String label, String letters, String seat) {
            String[] cells = new String[letters.length() + 2];
            cells[0] = label;
            cells[cells.length - 1] = "";
            for (int i = 0; i < letters.length(); i++) {
                char c = letters.charAt(i);
                cells[i + 1] = c == ' ' ? (seat == null ? "" : "=") : seat == null ? String.valueOf(c) : seat;
            }
            return cells;
        }

        boolean hasSeat(String seatNo) {
            for (List<String[]> rows : cabins)
                for (String[] r : rows.subList(1, rows.size()))
                    for (int c = 1; c < r.length - 1; c++)
                        if ("*".equals(r[c]) && seatNo.equals(r[0] + rows.get(0)[c])) return true;
            return false;
        }

        /** The cabins as the SDK draws them: "*" free, "X" taken. */
        List<String[][]> seatMaps() {
            List<String[][]> maps = new ArrayList<>();
            for (List<String[]> rows : cabins) {
                String[][] map = new String[rows.size()][];
                for (int i = 0; i < rows.size(); i++) {
                    map[i] = rows.get(i).clone();
                    for (int c = 1; i > 0 && c < map[i].length - 1; c++)
                        if ("*".equals(map[i][c]) && seatOwner.containsKey(map[i][0] + map[0][c])) map[i][c] = "X";
                }
                maps.add(map);
            }
            return maps;
        }
    }

    /** A passenger's ticket (coupon) on a flight. */
    public static final class Ticket {
        public final String tktNo, coupon, name, certType, certNo, mobile;
        public final Flight flight;
        public String status = OPEN, seat, cancelToken;
        public int boardingNo;

        Ticket(String tktNo, String coupon, String name, String certType, String certNo, String mobile, Flight flight) {
            this.tktNo = tktNo; this.coupon = coupon; this.name = name; this.certType = certType;
            this.certNo = certNo; this.mobile = mobile; this.flight = flight;
        }
    }

    public final Map<String, String> certTypes = new LinkedHashMap<>();
    public final Map<String, List<String>> ffpCards = new LinkedHashMap<>();
    public final Map<String, String> boundUsers = new LinkedHashMap<>();
    private final Map<String, String> apps = new LinkedHashMap<>();
    private final Map<String, Flight> flights = new LinkedHashMap<>();
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpsServer server;
    private int requests;

    public CheckinService() throws IOException {
        certTypes.put("NI", "请输入身份证号");
        certTypes.put("TK", "请输入客票号");
        certTypes.put("PP", "请输入护照号");
        ffpCards.put("CA", Arrays.asList("CA", "ZH", "SC"));
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(PspServer.sslContext()));
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.createContext(PATH + "query", this::query);
        server.createContext("/cancel/", this::cancelPage);
        server.start();
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public synchronized void issueApp(String appId, String appKey) {
        apps.put(appId, appKey);
    }

    public synchronized Flight addFlight(String flightNo, String date, String dept, String dest, String ptd, String pta) {
        Flight f = new Flight(flightNo, date, dept, dest, ptd, pta);
        flights.put(flightNo + date, f);
        return f;
    }

    public synchronized Ticket addTicket(String tktNo, String coupon, String name, String certType, String certNo,
            String mobile, Flight flight) {
        Ticket t = new Ticket(tktNo, coupon, name, certType, certNo, mobile, flight);
        tickets.put(tktNo + "/" + coupon, t);
        return t;
    }

    public synchronized Ticket ticket(String tktNo, String coupon) {
        return tickets.get(tktNo + "/" + coupon);
    }

    /** The SMS code last sent to a phone, as the passenger would read it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Requests answered on .../query so far. */
    public synchronized int requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** The message key of an app: the first 16 hex digits of SHA-256("appId&appKey"). */
    static byte[] key(String appId, String appKey) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((appId + "&" + appKey).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) hex.append(String.format("%02x", d[i] & 0xff));
        return hex.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    private void query(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (!"POST".equals(ex.getRequestMethod()) || !"encrypt=1".equals(ex.getRequestURI().getQuery())) {
            send(ex, 400, "bad request");
            return;
        }
        byte[] sealed;
        try {
            sealed = Base64.getMimeDecoder().decode(body);
        } catch (IllegalArgumentException e) {
            send(ex, 400, "bad body");
            return;
        }
        synchronized (this) {
            requests++;
            // The body names no app: the key of the issued app that opens it into a request is the one.
            for (Map.Entry<String, String> app : apps.entrySet()) {
                JsonObject req;
                byte[] key;
                try {
                    key = key(app.getKey(), app.getValue());
                    req = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, key, sealed), StandardCharsets.UTF_8))
                            .getAsJsonObject();
                } catch (Exception e) {
                    continue;
                }
                JsonObject p = req.has("rparams") ? req.getAsJsonObject("rparams") : new JsonObject();
                Object reply = answer(str(req, "rsid"), p);
                if (reply == null) {
                    send(ex, 404, "no such service");
                    return;
                }
                try {
                    byte[] out = aes(Cipher.ENCRYPT_MODE, key, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                    send(ex, 200, Base64.getEncoder().encodeToString(out));
                } catch (Exception e) {
                    send(ex, 500, e.toString());
                }
                return;
            }
        }
        send(ex, 403, "unknown app");
    }

    private Object answer(String service, JsonObject p) {
        switch (service) {
            case "1049998": { // bound user?
                String session = boundUsers.get(str(p, "userIdentifier"));
                return obj("errCode", 0, "bound", session != null, "sessionId", session);
            }
            case "1049997": { // bind user
                if (str(p, "userIdentifier") == null || str(p, "userToken") == null || str(p, "userToken").isEmpty())
                    return obj("errCode", 1, "bindingSuccess", false, "bound", false);
                String session = UUID.randomUUID().toString();
                boundUsers.put(str(p, "userIdentifier"), session);
                return obj("errCode", 0, "bindingSuccess", true, "bound", true, "sessionId", session);
            }
            case "1049999": // init
                return obj("supportedCkiMethods", new ArrayList<>(certTypes.keySet()),
                        "markedWords", new ArrayList<>(certTypes.values()));
            case "200230": { // SMS code
                String mobile = str(p, "rmob");
                if (mobile == null || !mobile.matches("\\d{11}")) return obj("result", 1);
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return obj("result", 0);
            }
            case "300002": { // trips by cert no + phone + SMS code
                String mobile = str(p, "mobile"), code = smsCodes.get(mobile);
                if (code == null || !code.equals(str(p, "verifyCode")))
                    return obj("resultCode", 0, "resultMsg", "验证码错误");
                List<Object> trips = new ArrayList<>();
                for (Ticket t : tickets.values()) {
                    boolean cert = "TK".equals(str(p, "certType")) ? t.tktNo.equals(str(p, "certNo"))
                            : t.certType.equals(str(p, "certType")) && t.certNo.equals(str(p, "certNo"));
                    if (cert && t.mobile.equals(mobile)) trips.add(travel(t));
                }
                return obj("resultCode", trips.size(), "resultMsg", trips.isEmpty() ? "暂无可值机行程" : "",
                        "sessionKey", UUID.randomUUID().toString(), "checkinTravelInfoList", trips);
            }
            case "300003": { // seat maps
                Ticket t = ticket(str(p, "tktNo"), str(p, "coupon"));
                if (t == null) return obj("errorCode", -10903, "errorMsg", "旅客信息有误");
                JsonObject passenger = passenger(t);
                passenger.addProperty("reservedSeatNum", t.seat);
                return obj("errorCode", 0, "sessionKey", str(p, "sessionKey"), "seatMapInfo", t.flight.seatMaps(),
                        "passengerInfoForSDK", passenger, "isAllowedAddPeer", 0,
                        "isAllowedChooseSeat", t.flight.chooseSeat ? 1 : 0, "checkinTravelInfo", travel(t));
            }
            case "300005": { // check in, one message per passenger
                JsonArray messages = p.has("paCheckInMessages") ? p.getAsJsonArray("paCheckInMessages") : new JsonArray();
                if (messages.size() == 0) return obj("isAuthCodeCorrect", 1, "code", 1, "desc", "无值机旅客");
                List<Object> results = new ArrayList<>();
                Ticket first = null;
                for (JsonElement e : messages) {
                    JsonObject m = e.getAsJsonObject();
                    Ticket t = ticket(str(m, "tktNo"), str(m, "coupon"));
                    first = first == null ? t : first;
                    results.add(checkIn(t, str(m, "selectedSeatNum"), str(m, "tktNo")));
                }
                return obj("isAuthCodeCorrect", 1, "code", 0, "desc", "", "attention", "请于起飞前45分钟到达登机口",
                        "checkinTravelInfo", first == null ? null : travel(first), "passengerInfoForSDKs", results);
            }
            case "1040014": // frequent-flyer card types accepted by an airline
                List<Object> cards = new ArrayList<>();
                for (String c : ffpCards.getOrDefault(str(p, "airlineCode"), new ArrayList<>())) cards.add(obj("airlineCode", c));
                return obj("ffpInfos", cards);
            case "300006": { // cancel page of a checked-in ticket
                Ticket t = ticket(str(p, "tktNo"), str(p, "coupon"));
                if (t == null || !CHECKED_IN.equals(t.status)) return obj("errCode", 1, "errMsg", "客票未值机");
                t.cancelToken = UUID.randomUUID().toString();
                String url = baseUrl().replace(PATH, "/cancel/") + t.cancelToken;
                try {
                    return obj("errCode", 0, "pwPageUrl", URLEncoder.encode(url, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            case "300007": { // boarding pass
                Ticket t = ticket(str(p, "tktNo"), str(p, "coupon"));
                if (t == null || !CHECKED_IN.equals(t.status)) return obj("errCode", 1, "errMsg", "暂无登机牌");
                Flight f = t.flight;
                return obj("errCode", 0, "airline", f.airline, "flightNo", f.flightNo, "flightDate", f.date,
                        "deptAirportCode", f.dept, "destAirportCode", f.dest, "ptdTime", f.ptd, "passengerName", t.name,
                        "tktNo", t.tktNo, "seatNo", t.seat, "boardingNo", String.format("%03d", t.boardingNo));
            }
            default:
                return null;
        }
    }

    /** Gives the ticket the seat (the first free one when none is named), or says why not. */
    private JsonObject checkIn(Ticket t, String seat, String tktNo) {
        JsonObject r = t == null ? obj("tktNum", tktNo) : passenger(t);
        if (t == null) return set(r, "resultCode", "1", "resultMsg", "客票不存在");
        if (seat == null || seat.isEmpty()) {
            for (String[][] map : t.flight.seatMaps())
                for (int i = 1; seat == null && i < map.length; i++)
                    for (int c = 1; seat == null && c < map[i].length - 1; c++)
                        if ("*".equals(map[i][c])) seat = map[i][0] + map[0][c];
            if (seat == null) return set(r, "resultCode", "1", "resultMsg", "航班已无空余座位");
        }
        String owner = t.flight.seatOwner.get(seat);
        if (!t.flight.hasSeat(seat)) return set(r, "resultCode", "1", "resultMsg", "座位 " + seat + " 不存在");
        if (owner != null && !owner.equals(t.tktNo + "/" + t.coupon))
            return set(r, "resultCode", "1", "resultMsg", "座位 " + seat + " 已被占用");
        if (t.seat != null) t.flight.seatOwner.remove(t.seat);
        t.flight.seatOwner.put(seat, t.tktNo + "/" + t.coupon);
        if (!CHECKED_IN.equals(t.status)) t.boardingNo = ++t.flight.checkedIn;
        t.seat = seat;
        t.status = CHECKED_IN;
        return set(r, "resultCode", "0", "resultMsg", "值机成功", "paSeatNum", seat);
    }

    /** GET shows the cancel page of a checked-in ticket; POST cancels the check-in and frees the seat. */
    private void cancelPage(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        String token = ex.getRequestURI().getPath().substring("/cancel/".length());
        synchronized (this) {
            Ticket t = null;
            for (Ticket c : tickets.values()) if (token.equals(c.cancelToken) && CHECKED_IN.equals(c.status)) t = c;
            if (t == null) {
                send(ex, 404, "<html><head><title>取消值机</title></head><body>页面已失效</body></html>");
            } else if ("POST".equals(ex.getRequestMethod())) {
                t.flight.seatOwner.remove(t.seat);
                t.seat = null;
                t.status = OPEN;
                t.cancelToken = null;
                send(ex, 200, "<html><head><title>取消值机成功</title></head><body>" + t.name + " " + t.flight.flightNo
                        + " 已取消值机</body></html>");
            } else {
                send(ex, 200, "<html><head><title>取消值机</title></head><body><p>" + t.name + " " + t.flight.flightNo + " "
                        + t.flight.date + " 座位 " + t.seat + "</p><form method=\"post\"><button type=\"submit\">取消值机"
                        + "</button></form></body></html>");
            }
        }
    }

    private JsonObject travel(Ticket t) {
        Flight f = t.flight;
        return obj("tktStatus", t.status, "passengerName", t.name, "tktNo", t.tktNo, "coupon", t.coupon, "airline",
                f.airline, "flightNo", f.flightNo, "flightDate", f.date, "deptAirportCode", f.dept, "destAirportCode",
                f.dest, "ptdTime", f.ptd, "ptaTime", f.pta);
    }

    private JsonObject passenger(Ticket t) {
        return obj("passengerName", t.name, "tktNum", t.tktNo, "coupon", t.coupon, "flightNum", t.flight.flightNo,
                "mobile", t.mobile);
    }

    private JsonObject obj(Object... kv) {
        return set(new JsonObject(), kv);
    }

    private JsonObject set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("<html") ? "text/html; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
