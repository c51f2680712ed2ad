/*
 * Sends a version string with a fixed "lt" of "1" and returns the reply's "url" string when rc is
 * "000". On any other code or parse failure it returns an empty string instead of null, so callers
 * test for "".
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测新版本
 * 
 * @FileName UpdateProtocol.java
 */
public class UpdateProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_UPDATE);
		pack.pushStr("c", "");

		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				pack.pushStr("lt", "1");
				pack.pushStr("ve", (String) srcObj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_UPDATE;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject b = new JSONObject(netDataStr).getJSONObject("b");
			String rc = b.getString("rc");
			if (rc.equals("000")) {
				// A missing "url" throws JSONException, so that case also ends with the empty
				// string.
				return b.getString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
