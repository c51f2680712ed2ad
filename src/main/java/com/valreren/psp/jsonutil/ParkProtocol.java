/*
 * Requests the parks for an airport code, sent as a String under key iata, and converts the
 * reply's "parks" array into a List of Park beans field by field. parseData returns the list only
 * for rc "000"; otherwise, or when any element lacks one of the eight fields, it returns null.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Park;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkProtocol extends AbstractAppProtocal {

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#packData(java.lang.Object)
	 */
	@Override
	public String packData(Object obj) {
		// {"mt":"030","c":"","b":{"iata":"PEK"}}
		pack.pushStr("mt", ProtocolCommon.FLAG_30);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object obj, Pack pack) {
				// {"iata":"PEK"}
				pack.pushStr("iata", (String) obj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_30;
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
				JSONArray jsonArray=object.getJSONArray("parks");
				List<Park> parks=new ArrayList<Park>();
				// An empty parks array gives an empty list, not null; an array element that is not
				// a JSON object throws ClassCastException at the cast below, outside the
				// JSONException handler.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2=(JSONObject) jsonArray.get(i);
					Park park = new Park();
					park.setUuid(jsonObject2.getString("uuid"));
					park.setName(jsonObject2.getString("name"));
					park.setLoca(jsonObject2.getString("loca"));
					park.setDesc(jsonObject2.getString("desc"));
					park.setPc(jsonObject2.getString("pc"));
					park.setSta(jsonObject2.getString("sta"));
					park.setSutd(jsonObject2.getString("sutd"));
					park.setBhr(jsonObject2.getString("bhr"));
					parks.add(park);
				}
				// Parks keep the order of the reply array.
				return parks;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
