/*
 * Asks for one hotel by its uuid and turns the reply's "hotel" object into a Hotel through Gson,
 * which matches JSON keys to Hotel's field names. parseData returns null unless the reply's b
 * object has rc "000", and also after a JSONException.
 */
package com.valreren.psp.jsonutil;

import com.google.gson.Gson;
import com.valreren.psp.bean.Hotel;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelItProtocol extends AbstractAppProtocal {

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#packData(java.lang.Object)
	 */
	@Override
	public String packData(Object obj) {
		// {"mt":"037","c":"","b":{"uuid":""}}
		pack.pushStr("mt", ProtocolCommon.FLAG_37);
		pack.pushStr("c", "");
		// The argument must be the uuid as a String; the cast in the callback throws
		// ClassCastException for any other type.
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
		return ProtocolCommon.SYS_POST_37;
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
				JSONObject hotelObject=object.getJSONObject("hotel");
				Gson gson = new Gson();
				return gson.fromJson(hotelObject.toString(), Hotel.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
