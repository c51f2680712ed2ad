/*
 * Sends a single uuid string and turns the reply's "ctrip" object into a Travel bean, including
 * its ordered "routes" list. Parsing returns null when rc is not "000" or when any expected key is
 * missing. In that case getString or getJSONObject throws JSONException, which is caught.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Travel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程明细信息
 * 
 * @FileName TravelDetailProtocol.java
 */
public class TravelDetailProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_40);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// packData's argument must be a String, or this cast throws ClassCastException.
				pack.pushStr("uuid", (String) srcObj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_40;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject json = new JSONObject(netDataStr).getJSONObject("b");
			String rc = json.getString("rc");
			if (rc.equals("000")) {
				JSONObject obj = json.getJSONObject("ctrip");
				Travel travel = new Travel();
				travel.setCna(obj.getString("cna"));
				travel.setMpc(obj.getString("mpc"));
				travel.setDesc(obj.getString("desc"));
				travel.setTel(obj.getString("tel"));
				travel.setPrai(obj.getString("prai"));
				travel.setServ(obj.getString("serv"));
				travel.setDimg(obj.getString("dimg"));
				travel.setMimg(obj.getString("mimg"));

				// Routes keep the array's order. An empty "routes" array gives a Travel with an
				// empty list, not null.
				JSONArray arr = obj.getJSONArray("routes");
				List<Travel.Routes> list = new ArrayList<Travel.Routes>();

				for (int i = 0; i < arr.length(); i++) {
					// An array element that is not a JSON object throws ClassCastException, which
					// the JSONException handler does not catch.
					JSONObject obj1 = (JSONObject) arr.get(i);
					Travel.Routes route = new Travel.Routes();
					route.setSort(obj1.getString("sort"));
					route.setTitle_s(obj1.getString("title_s"));
					route.setTitle_n(obj1.getString("title_n"));
					route.setDesc(obj1.getString("desc"));
					list.add(route);
				}
				travel.setRoutes(list);
				return travel;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
