/*
 * Posts a Register's iata, ct and fc values and reads the reply's "ctrips" array into a list of
 * string maps keyed "uuid", "cna", "mpc" and "mimg". Entries keep the array's order. An rc other
 * than "000", malformed JSON or any missing key produces null instead of a partial list.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取旅游线路
 * 
 * @FileName TravelTypeProtocol.java
 */
public class TravelTypeProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_39);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				Register bean = ((Register) srcObj);
				// The value sent under "tpc" comes from getIata, not from a getter with a matching
				// name, so callers must set the Register's iata field to supply it.
				pack.pushStr("tpc", bean.getIata());
				pack.pushStr("ct", bean.getCt());
				pack.pushStr("fc", bean.getFc());
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_39;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject json = new JSONObject(netDataStr).getJSONObject("b");
			String rc = json.getString("rc");
			if (rc.equals("000")) {
				JSONArray arr = json.getJSONArray("ctrips");
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				// An empty "ctrips" array returns an empty list. A single element that lacks any
				// of the four keys throws, and the whole result becomes null.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("uuid", obj.getString("uuid"));
					map.put("cna", obj.getString("cna"));
					map.put("mpc", obj.getString("mpc"));
					map.put("mimg", obj.getString("mimg"));
					list.add(map);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
