/*
 * Sends a payment request built from one String and returns the reply's rcc value when rc is
 * "000", else null.
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayProtocol extends AbstractAppProtocal {

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#packData(java.lang.Object)
	 */
	@Override
	public String packData(Object obj) {
		// {"mt":"024","c":"","b":{"re":"1","uuid":""}}
		pack.pushStr("mt", ProtocolCommon.FLAG_PAY);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object obj, Pack pack) {
				// {"re":"1","uuid":""}
				String tmp=(String) obj;
				// The argument must hold the re and uuid values joined by "%%"; for "1%%abc" re is
				// "1" and uuid is "abc", and a string without "%%" makes index 1 throw
				// ArrayIndexOutOfBoundsException.
				pack.pushStr("re", tmp.split("%%")[0]);
				pack.pushStr("uuid", tmp.split("%%")[1]);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_PAY;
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
				return object.getString("rcc");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
