/*
 * Serialises a Register bean into a registration request and turns the server's rc code in the
 * reply into a readable Chinese message. packData writes mt as FLAG_REGISTER, an empty c and a b
 * object of eight string fields. parseData reads b.rc and maps the codes 000 to 005 to fixed
 * texts.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         Description : 注册协议项
 */

public class RegisterProtocol extends AbstractAppProtocal {

	public String packData(Object obj) {

		pack.pushStr(ProtocolCommon.RETUREN_MT,
				ProtocolCommon.FLAG_REGISTER);

		pack.pushStr(ProtocolCommon.RETUREN_C, "");

		pack.packObject(ProtocolCommon.RETUREN_B, obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {

				// srcObj must be a Register; any other type throws ClassCastException here.
				Register register = (Register) srcObj;

				// 手机号
				pack.pushStr("tel",
						register.getTel());
				// 用户名
				pack.pushStr("un", register.getUn());
				// 密码
				pack.pushStr("pwd",
						register.getPwd());
				// 验证码
				pack.pushStr("vc",
						register.getVc());
				// 登陆方式
				pack.pushStr("lt",
						register.getLt());
				// 姓名
				pack.pushStr("name",
						register.getName());
				// 身份证
				pack.pushStr("ic",
						register.getIc());
				// imei
				pack.pushStr("imei",
						register.getImei());
			}
		});

		return pack.getData();

	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_REGISTER;
	}

	public Object parseData(String netDataStr) {

		super.parseData(netDataStr);

		// Defaults to the empty string, so a b object without rc falls through every comparison
		// and the method returns "".
		String validateRc = "";

		try {
			JSONObject json = new JSONObject(netDataStr);
			if (json.has("b")) {
				JSONObject jsonB = json.getJSONObject("b");

				if (jsonB.has("rc")) {
					validateRc = jsonB.getString("rc");
				}

				if (validateRc.equals("000")) {
					return "注册成功";
				} else if (validateRc.equals("001")) {
					return "系统错误";
				} else if (validateRc.equals("002")) {
					return "用户名已存在";
				} else if (validateRc.equals("003")) {
					return "手机号码已存在";
				} else if (validateRc.equals("004")) {
					return "验证码错误";
				} else if (validateRc.equals("005")) {
					return "用户名或者身份证等信息格式错误";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached for an unknown rc such as "006", for a reply without b, or for a JSON parse
		// failure; all of these give the empty string.
		return "";
	}
}
