/*
 * Requests notice content for a uuid and returns the "co" string from the reply's nested "nots"
 * object. The uuid must be passed as a String, and parseData returns null for any rc other than
 * "000" or when b, rc, nots or co is missing.
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeItemProtocol extends AbstractAppProtocal {

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#packData(java.lang.Object)
	 */
	@Override
	public String packData(Object obj) {
		// {"mt":"028","c":"","b":{"uuid":""}}
		pack.pushStr("mt", ProtocolCommon.FLAG_28);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object obj, Pack pack) {
				// {"uuid":""}
				pack.pushStr("uuid", (String) obj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_28;
	}

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#parseData(java.lang.String)
	 */
	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		try {
			JSONObject jsonObject = new JSONObject(netDataStr);
			JSONObject object = jsonObject.getJSONObject("b");
			if (object.getString("rc").equals("000")) {
				// Both levels are required: a missing nots object or co field throws JSONException
				// and the method returns null.
				return object.getJSONObject("nots").getString("co");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
