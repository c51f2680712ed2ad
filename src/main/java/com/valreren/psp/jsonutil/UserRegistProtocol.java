/*
 * Sends a UserInfo's lt, imei and pid values and returns the reply's "cid" value when rc is "000".
 * Any other code, and any parse error, gives an empty string instead.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 * 
 * @FileName UserRegistProtocol.java
 */
public class UserRegistProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_62);
		pack.pushStr("c", "");

		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				UserInfo bean = ((UserInfo) srcObj);
				pack.pushStr("lt", bean.getLt());
				pack.pushStr("imei", bean.getImei());
				pack.pushStr("pid", bean.getPid());
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_62;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject b = new JSONObject(netDataStr).getJSONObject("b");
			String rc = b.getString("rc");
			if (rc.equals("000")) {
				// get, unlike getString, returns whatever JSON type "cid" holds, such as a String
				// or a number, so callers cannot assume a String. A missing "cid" throws and
				// yields "".
				return b.get("cid");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
