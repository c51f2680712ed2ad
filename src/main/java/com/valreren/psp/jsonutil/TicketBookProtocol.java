/*
 * Sends a booking query built from a TicketBook bean and collects the reply into a map of two
 * lists. packData writes seven string fields under b with mt FLAG_TICKETBOOK. On rc "000",
 * parseData reads the pcs and ins arrays into PCS and INS beans and returns them under the keys
 * "pcs" and "ins". Any other rc, a reply without b, or a missing field gives null.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.INS;
import com.valreren.psp.bean.PCS;
import com.valreren.psp.bean.TicketBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description 机票预订
 */
public class TicketBookProtocol extends AbstractAppProtocal{

	@Override
	public String packData(Object obj) {
		pack.pushStr(ProtocolCommon.RETUREN_MT,
				ProtocolCommon.FLAG_TICKETBOOK);

		pack.pushStr(ProtocolCommon.RETUREN_C, "");

		pack.packObject(ProtocolCommon.RETUREN_B, obj, new IPackObject() {

			@Override
			public void packObject(Object obj, Pack pack) {

				// The inner parameter obj shadows the packData argument; it is the callback's own
				// parameter and must be a TicketBook.
				TicketBook book = (TicketBook) obj;

				// 飞行日期
				pack.pushStr("yp",
						book.getYp());
				//航空公司
				pack.pushStr("pc",
						book.getPc());
				//往返标识
				pack.pushStr("rt",
						book.getRt());
				//承运航司
				pack.pushStr("ac",
						book.getAc());
				//返回航班所需的日期
				pack.pushStr("cd",
						book.getCd());
				//校验类型（02）
				pack.pushStr("dt",
						book.getDt());
				//承运航司
				pack.pushStr("ty",
						book.getTy());
			}
		});

		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_TICKETBOOK;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);

		String validateRc = "";

		try {
			JSONObject json = new JSONObject(netDataStr);
			if (json.has("b")) {
				JSONObject jsonB = json.getJSONObject("b");

				// rc is optional here; without it validateRc stays "" and the else branch returns
				// null.
				if (jsonB.has("rc")) {
					validateRc = jsonB.getString("rc");
				}

				if (validateRc.equals("000")) {
					List<PCS> pcsList = new ArrayList<PCS>();
					List<INS> insList = new ArrayList<INS>();
					Map<String,Object> map = new HashMap<String,Object>();
					//机票信息的数量
					JSONArray pcsJsonArray = jsonB.getJSONArray("pcs");
					//机票信息
					JSONArray insJsonArray = jsonB.getJSONArray("ins");
					
					// The length check only skips the loop. An empty pcs array still yields an
					// empty list in the map, whereas the other ticket codecs return null for an
					// empty array.
					if (pcsJsonArray.length() > 0){
						for (int i = 0; i < pcsJsonArray.length(); i++) {
							// A non-object element throws ClassCastException, which the
							// JSONException catch does not handle, so it reaches the caller.
							JSONObject pcsJson = (JSONObject) pcsJsonArray.get(i);
							
							PCS p = new PCS();
							//tx
							p.setTx(pcsJson.getString("tx"));
							//tp
							p.setTp(pcsJson.getString("tp"));
							//pc
							p.setPc(pcsJson.getString("pc"));
							//js
							p.setJs(pcsJson.getString("js"));	
							pcsList.add(p);
						}						
					}
					
					if (insJsonArray.length() > 0){
						for (int i = 0; i < insJsonArray.length(); i++) {
							JSONObject insJson = (JSONObject) insJsonArray.get(i);
							INS ins = new INS();
							//宣誓
							ins.setYx(insJson.getString("yx"));
							//取值范围 0可选1必选
							ins.setTp(insJson.getString("tp"));
							//指赔偿标识
							ins.setPc(insJson.getString("pc"));
							//ins
							ins.setIn(insJson.getString("in"));
							//必选保险
							ins.setDs(insJson.getString("ds"));
							//保险编号
							ins.setEd(insJson.getString("ed"));	
							insList.add(ins);
						}			
					}
					// On success both keys are present, and each holds a list that may be empty.
					map.put("pcs", pcsList);
					map.put("ins", insList);
					
					return map;

				} else {
					return null;
				}
				

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
