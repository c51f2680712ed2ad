/*
 * Sends one string under "tel" and returns the reply's "cd" string when rc is "000". Any other
 * code or parse failure returns an empty string rather than null.
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码
 * 
 * @FileName VilidateProtocol.java
 */
public class VilidateProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_GETVILIDATE);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// packData's argument must be a String, or this cast throws ClassCastException.
				pack.pushStr("tel", (String) srcObj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_GETVILIDATE;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject json = new JSONObject(netDataStr).getJSONObject("b");
			String rc = json.getString("rc");
			if (rc.equals("000")) {
				// A missing "cd" throws JSONException, so that case also returns "".
				return json.getString("cd");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
