/*
 * Requests a hotel list using the ct and fc values of a Register and maps the reply's "hotels"
 * array into a List of Hotel through Gson. The reply yields a list only when its "b" object
 * carries rc "000"; otherwise, or on a JSONException, parseData returns null.
 */
package com.valreren.psp.jsonutil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valreren.psp.bean.Hotel;
import com.valreren.psp.bean.Register;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelProtocol extends AbstractAppProtocal {

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#packData(java.lang.Object)
	 */
	@Override
	public String packData(Object obj) {
		// {"mt":"036","c":"","b":{"ct":"1","fc":"1"}}
		pack.pushStr("mt", ProtocolCommon.FLAG_36);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object obj, Pack pack) {
				// A null ct or fc goes out as an empty string, since pushStr replaces null with
				// "".
				Register register = (Register) obj;
				// {"ct":"1", "fc":"1"}
				pack.pushStr("ct", register.getCt());
				pack.pushStr("fc", register.getFc());
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_36;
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
				JSONArray hotels=object.getJSONArray("hotels");
				Gson gson = new Gson();
				// The TypeToken keeps the element type that erasure would drop, so Gson builds
				// Hotel objects instead of generic maps.
				java.lang.reflect.Type type = new TypeToken<List<Hotel>>() {
				}.getType();
				return gson.fromJson(hotels.toString(),type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
