/*
 * Sends one id string as "orid" together with a fixed "sta" value of "3". It returns "OK" when the
 * reply's rc is "000", and null for any other code or for an unparsable reply.
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约——取消预约
 * 
 * @FileName VipBespeakCancelProtocol.java
 */
public class VipBespeakCancelProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_48);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// The id comes from packData's argument, which must be a String. "sta" is always
				// "3" for this request, so the status sent never depends on the input.
				pack.pushStr("orid", (String) obj);
				pack.pushStr("sta", "3");
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_48;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject b = new JSONObject(netDataStr).getJSONObject("b");
			String rc = b.getString("rc");
			if (rc.equals("000")) {
				return "OK";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
