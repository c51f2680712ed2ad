/*
 * Posts six Register values, from svid through follow, and returns "OK" when the reply's rc is
 * "000", and null otherwise. Only rc is read from the reply, so nothing else in the body reaches
 * the caller.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP服务预约
 * 
 * @FileName VipBespeakProtocol.java
 */
public class VipBespeakProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_46);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// packData's argument must be a Register. The six keys are written in this order,
				// and each getter's value goes to pushStr unchanged, including null.
				Register r = (Register) obj;
				pack.pushStr("svid", r.getSvid());
				pack.pushStr("aid", r.getAid());
				pack.pushStr("can", r.getCan());
				pack.pushStr("ctel", r.getCtel());
				pack.pushStr("cgen", r.getCgen());
				pack.pushStr("follow", r.getFollow());
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_46;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject b = new JSONObject(netDataStr).getJSONObject("b");
			String rc = b.getString("rc");
			// A missing "rc" throws JSONException and therefore also yields null, just like any
			// code other than "000".
			if (rc.equals("000")) {
				return "OK";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
