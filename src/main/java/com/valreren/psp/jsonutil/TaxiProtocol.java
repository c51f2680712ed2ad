/*
 * Requests taxi advice for an airport code and turns a successful reply into a Taxi bean. packData
 * sends mt FLAG_35 with the code as the iata field of b. parseData fills the bean from b.taxi and
 * returns null on any other outcome.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Taxi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         Description : 打车协议项
 */

public class TaxiProtocol extends AbstractAppProtocal {
	@Override
	public String packData(Object obj) {

		pack.pushStr(ProtocolCommon.RETUREN_MT, ProtocolCommon.FLAG_35);
		pack.pushStr(ProtocolCommon.RETUREN_C, "");
		// The callback reads the packData argument obj rather than srcObj, so obj must itself be a
		// String.
		pack.packObject(ProtocolCommon.RETUREN_B, obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// 二字码
				pack.pushStr("iata", (String)obj);
			}
		});

		return pack.getData();

	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_35;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		try {
			JSONObject json = new JSONObject(netDataStr);
			if (json.has("b")) {
				JSONObject jsonB = json.getJSONObject("b");
				// getString throws when rc is missing, and the catch below turns that into a null
				// result.
				String rc = jsonB.getString("rc");
				//打车信息存在
				if(rc.equals("000")){
					JSONObject taxiJson = jsonB.getJSONObject("taxi");
					Taxi taxi = new Taxi();
					//UUID
					taxi.setUuid(taxiJson.getString("uuid"));
					//起飞时刻
					taxi.setDat(taxiJson.getString("dat"));
					//距到达分钟数
					taxi.setNit(taxiJson.getString("nit"));
					//起飞机场
					taxi.setDap(taxiJson.getString("dap"));
					//距起飞到达机场所需分钟数
					taxi.setNip(taxiJson.getString("nip"));
					//推荐出租车
					taxi.setPce(taxiJson.getString("pce"));
					//推荐地点
					taxi.setPoi(taxiJson.getString("poi"));
					//推荐出租车所需费用
					taxi.setRe(taxiJson.getString("re"));
					//推荐理由
					JSONArray rpJson = taxiJson.getJSONArray("rp");
					// Each rp entry becomes one string that joins na and pc with "&&". For
					// example, {"na":"A","pc":"B"} is stored as "A&&B", and an empty rp gives an
					// empty array.
					String[] napcArray = new String[rpJson.length()];
					for (int i = 0; i < rpJson.length(); i++) {
						JSONObject npcJson = (JSONObject) rpJson.get(i);
						String na = npcJson.getString("na");
						String pc = npcJson.getString("pc");
						napcArray[i] = na+"&&"+pc;
					}
					taxi.setNapc(napcArray);

					return taxi;
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also returned for any rc other than "000", for a reply without b, or for any missing
		// taxi field.
		return null;
	}
}
