/*
 * Posts a Register's aid, iata, ct and fc values and reads the reply's "vipods" array into a list
 * of Vipod beans, each filled from seven string keys. The list is returned only when rc is "000".
 * A missing key anywhere, even inside one element, discards the whole list and yields null.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Register;
import com.valreren.psp.bean.Vipod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约——获取预约列表
 * 
 * @FileName VipBespeakListProtocol.java
 */
public class VipBespeakListProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_47);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// packData's argument must be a Register; its four getters supply the body in this
				// order.
				Register r = (Register) obj;
				pack.pushStr("aid", r.getAid());
				pack.pushStr("iata", r.getIata());
				pack.pushStr("ct", r.getCt());
				pack.pushStr("fc", r.getFc());
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_47;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject b = new JSONObject(netDataStr).getJSONObject("b");
			String rc = b.getString("rc");
			if (rc.equals("000")) {
				JSONArray arr = b.getJSONArray("vipods");
				List<Vipod> list = new ArrayList<Vipod>();
				// Beans keep the array's order, and an empty array yields an empty list rather
				// than null. An element that is not a JSON object throws ClassCastException, which
				// falls outside the JSONException handler.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = (JSONObject) arr.get(i);
					Vipod vip = new Vipod();
					vip.setUuid(obj.getString("uuid"));
					vip.setCan(obj.getString("can"));
					vip.setCtel(obj.getString("ctel"));
					vip.setCgen(obj.getString("cgen"));
					vip.setFollow(obj.getString("follow"));
					vip.setSta(obj.getString("sta"));
					vip.setStup(obj.getString("stup"));
					list.add(vip);
				}
				return list;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
