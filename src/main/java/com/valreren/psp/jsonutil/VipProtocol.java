/*
 * Sends one string under "iata" and maps the reply's "vipsv" object into a Vip bean with uuid,
 * name, desc, pc and tele. Null comes back when rc is not "000", when "vipsv" is absent, or when
 * any of its five keys is missing.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Vip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP服务
 * 
 * @FileName VipProtocol.java
 */
public class VipProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_45);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// packData's argument must be a String; it is cast directly, and any other type
				// throws ClassCastException.
				pack.pushStr("iata", (String) obj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_45;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject b = new JSONObject(netDataStr).getJSONObject("b");
			String rc = b.getString("rc");
			if (rc.equals("000")) {
				// Only the single "vipsv" object is read, and any other fields in the body are
				// ignored.
				JSONObject obj = b.getJSONObject("vipsv");
				Vip vip = new Vip();
				vip.setUuid(obj.getString("uuid"));
				vip.setName(obj.getString("name"));
				vip.setDesc(obj.getString("desc"));
				vip.setPc(obj.getString("pc"));
				vip.setTele(obj.getString("tele"));
				return vip;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
