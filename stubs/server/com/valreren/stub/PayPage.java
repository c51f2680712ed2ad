package com.valreren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the payment provider's page at Constants.PAY_URL (a billing stand-in, served on the
 * PSP stand-in's host). PAGE?odn=X shows order X unpaid, unless a test's own call to setPaid(X) has
 * paid it: then the page returns the browser to the PSP's return page RETURN (same host) with
 * trade_status=TRADE_SUCCESS, as the provider does after a payment. Nothing else pays an order.
 */
public class PayPage implements HttpHandler {

	public static final String PAGE = "/PSPServer/pay/order.html";
	public static final String RETURN = "/init/VeReturnOnlinePay.shtml";

	private final Set<String> paid = new HashSet<String>();

	/** For a test's own call only: the provider has been paid for order odn. */
	public synchronized void setPaid(String odn) {
		paid.add(odn);
	}

	private synchronized boolean isPaid(String odn) {
		return paid.contains(odn);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), odn = "", status = "";
		String query = ex.getRequestURI().getRawQuery();
		for (String kv : query == null ? new String[0] : query.split("&")) {
			String[] p = kv.split("=", 2);
			String v = p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "";
			if (p[0].equals("odn") || p[0].equals("out_trade_no"))
				odn = v;
			else if (p[0].equals("trade_status"))
				status = v;
		}
		if (path.equals(PAGE) && isPaid(odn)) {
			ex.getResponseHeaders().set("Location", "https://" + ex.getRequestHeaders().getFirst("Host") + RETURN
					+ "?out_trade_no=" + URLEncoder.encode(odn, "UTF-8") + "&trade_status=TRADE_SUCCESS");
			PspServer.page(ex, 302, "");
		} else if (path.equals(PAGE)) {
			PspServer.page(ex, 200, "<p>订单 " + odn + " 待支付</p>");
		} else if (path.equals(RETURN)) {
			PspServer.page(ex, 200, "<p>订单 " + odn + (status.equals("TRADE_SUCCESS") ? " 已支付" : " 未支付") + "</p>");
		} else {
			PspServer.page(ex, 404, "");
		}
	}
}
