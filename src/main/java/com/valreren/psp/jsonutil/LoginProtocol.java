/*
 * Packs a Register's login fields into a request and, on a successful reply, copies the account's
 * nn, uuid, rn, idn and tel into the static fields of Constants, where other code can read them.
 * parseData reports the outcome as a message string: a success text for "000", a system-error text
 * for "001", a wrong-name-or-password text for "006", and an empty string for any other code or an
 * unreadable reply.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Constants;
import com.valreren.psp.bean.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 006登录请求协议的数据数据打包.
 * 
 * {"mt":"006","c":"","b":{"tel":"","pwd":"","lt":"","imei":"",pid:"","lnt":""}}
 */
public class LoginProtocol extends AbstractAppProtocal {

	public LoginProtocol() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#packData(java.lang.Object)
	 */
	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_LOGIN);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			/*
			 * (non-Javadoc)
			 * @see com.valreren.psp.jsonutil.IPackObject#packObject(java.lang.Object,
			 * com.valreren.psp.jsonutil.Pack)
			 */
			@Override
			public void packObject(Object obj, Pack pack) {
				Register bean = (Register) obj;
				// {"tel":"", "pwd":"", "lt":"", "imei":"", pid:"", "lnt":""}
				pack.pushStr("tel", bean.getTel());
				pack.pushStr("pwd", bean.getPwd());
				pack.pushStr("lt", bean.getLt());
				pack.pushStr("imei", bean.getImei());
				pack.pushStr("pid", bean.getPid());
				pack.pushStr("lnt", bean.getLnt());
			}
		});

		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_LOGIN;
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
			String rc = object.getString("rc");
			if (rc.equals("000")) {
				JSONObject accObject = object.getJSONObject("acc");
				// All five fields are read before any of them is stored, so a reply missing one of
				// them throws JSONException and leaves Constants as it was.
				String nn = accObject.getString("nn");
				String uuid = accObject.getString("uuid");
				String rn = accObject.getString("rn");
				String idn = accObject.getString("idn");
				String tel = accObject.getString("tel");
				Constants.NN = nn;
				Constants.UUID = uuid;
				Constants.RN = rn;
				Constants.IDN = idn;
				Constants.TEL = tel;
				return "登录成功";
			} else if (rc.equals("001")) {
				return "系统错误";
			} else if (rc.equals("006")) {
				return "用户名或者密码错误";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Callers can test for the empty string to tell an unknown code or a parse failure from
		// the three known outcomes.
		return "";
	}
}
