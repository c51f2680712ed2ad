/*
 * Sends one string under "orids" and returns "OK" when the reply's rc is "000". Any other code or
 * an unparsable reply gives null.
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约——删除预约
 * 
 * @FileName VipBespeakDelProtocol.java
 */
public class VipBespeakDelProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_49);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// packData's argument must be a String, and it is sent unchanged as the single
				// value of "orids".
				pack.pushStr("orids", (String) obj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_49;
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
