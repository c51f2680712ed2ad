/*
 * Posts a Register's cid, rn, cty and cnu values and reports the outcome as the string "OK" when
 * rc is "000", and null otherwise. The reply is read no further than rc, so any other fields in
 * the body are ignored.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证件
 * 
 * @FileName ValidateIdProtocol.java
 */
public class ValidateIdProtocol extends AbstractAppProtocal {
	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_50);
		pack.pushStr("c", "");

		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// packData's argument must be a Register; its four getters supply the body values
				// in this order.
				Register r = (Register) obj;
				pack.pushStr("cid", r.getCid());
				pack.pushStr("rn", r.getRn());
				pack.pushStr("cty", r.getCty());
				pack.pushStr("cnu", r.getCnu());
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_50;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject b = new JSONObject(netDataStr).getJSONObject("b");
			String rc = b.getString("rc");
			if (rc.equals("000")) {
				return "OK";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
