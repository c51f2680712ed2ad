/*
 * Sends the cid, tel, un, lt, imei and pid of a Register under message type FLAG_08 and reports
 * the reply code. parseData passes through only "000" and "003" as strings; any other code, or a
 * reply without b or rc, gives null.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Register;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoSettingProtocol extends AbstractAppProtocal {

	public InfoSettingProtocol() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#packData(java.lang.Object)
	 */
	@Override
	public String packData(Object obj) {
		// {"mt":"008","c":"","b":{"cid":"","tel":"","un":"","lt":"","imei":
		// "","pid":""}}

		pack.pushStr("mt", ProtocolCommon.FLAG_08);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object obj, Pack pack) {
				// Any other type of argument makes this cast throw ClassCastException; getters
				// that return null become empty strings through pushStr.
				Register register = (Register) obj;
				// {"cid":"", "tel":"","un":"", "lt":"",
				// "imei":"","pid":""}
				pack.pushStr("cid", register.getCid());
				pack.pushStr("tel", register.getTel());
				pack.pushStr("un", register.getUn());
				pack.pushStr("lt", register.getLt());
				pack.pushStr("imei", register.getImei());
				pack.pushStr("pid", register.getPid());
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_08;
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
			// getString throws JSONException when rc is absent, which lands in the catch and
			// yields null.
			String rc = object.getString("rc");
			if (rc.equals("000")) {
				return "000";
			} else if (rc.equals("003")) {
				return "003";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
