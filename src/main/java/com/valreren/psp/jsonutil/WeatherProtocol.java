/*
 * Sends one string under "ccd" and maps the reply's "fa" object into a Weather bean built from
 * five string keys. The result is null for an rc other than "000", for malformed JSON, or for any
 * missing key.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取天气预报
 * 
 * @FileName WeatherProtocol.java
 */
public class WeatherProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_WEATHER);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// packData's argument must be a String, or this cast throws ClassCastException.
				pack.pushStr("ccd", (String) srcObj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_WEATHER;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		try {
			JSONObject b = new JSONObject(netDataStr).getJSONObject("b");
			String rc = b.getString("rc");
			if (rc.equals("000")) {
				// "fa" must be a JSON object. If it is absent or of another type, getJSONObject
				// throws, and the caught exception leads to a null result.
				JSONObject obj = b.getJSONObject("fa");
				Weather weather = new Weather();
				weather.setSd(obj.getString("sd"));
				weather.setWs(obj.getString("ws"));
				weather.setWd(obj.getString("wd"));
				weather.setWe(obj.getString("we"));
				weather.setTe(obj.getString("te"));
				return weather;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
