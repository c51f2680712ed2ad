/*
 * Sends a phone number as b.tel under mt FLAG_05. It returns the c string from b when rc is "000",
 * and the empty string otherwise.
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

public class TelFlagProtocol extends AbstractAppProtocal {

	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_05);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {
			@Override
			public void packObject(Object srcObj, Pack pack) {

				// srcObj must be a String holding the number.
				String tel = (String) srcObj;
				pack.pushStr("tel", tel);
			}
		});

		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_05;
	}

	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		try {
			JSONObject json = new JSONObject(netDataStr);
			if (json.has("b")) {
				JSONObject jsonB = json.getJSONObject("b");
				String rc = jsonB.getString("rc");

				// 判断唯一标识
				if (rc.equals("000")) {
					// This c is read from inside b, not the top-level c that packData sends empty.
					return jsonB.getString("c");
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();

		}

		return "";
	}
}
