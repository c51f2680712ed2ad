/*
 * Posts a Register's ct and fc values and reads the reply's "types" array into a list of maps, one
 * per element. Each map holds the string values found under "timg", "tpc" and "tnm". The result is
 * null unless rc is "000" and every element carries all three keys.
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
 * 获取旅游类型
 * 
 * @FileName TravelProtocol.java
 */
public class TravelProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_38);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// The object given to packData must be a Register; only its ct and fc values are
				// sent.
				Register bean = ((Register) srcObj);
				pack.pushStr("ct", bean.getCt());
				pack.pushStr("fc", bean.getFc());
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_38;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject json = new JSONObject(netDataStr).getJSONObject("b");
			String rc = json.getString("rc");
			if (rc.equals("000")) {
				JSONArray arr = json.getJSONArray("types");
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				// An empty "types" array yields an empty list rather than null, so callers can
				// tell "no entries" apart from failure. Each map reuses the JSON key names, so
				// callers read values back with these same literals.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("timg", obj.getString("timg"));
					map.put("tpc", obj.getString("tpc"));
					map.put("tnm", obj.getString("tnm"));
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
