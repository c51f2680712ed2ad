/*
 * Asks for the cabin options of one flight and returns them as a list of TicketInfo beans.
 * packData sends fn, qkey and auid from a Ticket under mt FLAG_TICKETINFO, and parseData reads
 * b.cws when rc is "000".
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Ticket;
import com.valreren.psp.bean.TicketInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description 机票信息查询
 */
public class TicketInfoProtocol extends AbstractAppProtocal{

	@Override
	public String packData(Object obj) {

		pack.pushStr(ProtocolCommon.RETUREN_MT,
				ProtocolCommon.FLAG_TICKETINFO);

		pack.pushStr(ProtocolCommon.RETUREN_C, "");

		pack.packObject(ProtocolCommon.RETUREN_B, obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {

				// Casts the packData argument obj, not srcObj, so the caller must pass a Ticket.
				Ticket ticket = (Ticket) obj;

				// 航班号
				pack.pushStr("fn",
						ticket.getFn());
				//飞行日期
				pack.pushStr("qkey",
						ticket.getQkey());
				//请求数据唯一标识
				pack.pushStr("auid",
						ticket.getAuid());
			}
		});

		return pack.getData();
		
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_TICKETINFO;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		try {
			
				JSONObject json = new JSONObject(netDataStr);
				if (json.has("b")) {
					
					JSONObject jsonB = json.getJSONObject("b");

					// Unlike the booking codec, rc is required here: a b without it throws, and
					// the method returns null.
					String validateRc = jsonB.getString("rc");

					if (validateRc.equals("000")) {
						List<TicketInfo> ticketInfos = new ArrayList<TicketInfo>();
						//机票信息的数量
						JSONArray jsonArray = jsonB.getJSONArray("cws");
						
						// An empty cws array skips the return below, so the method returns null,
						// the same as for a failed request. Callers therefore cannot tell "no
						// cabins" from an error.
						if (jsonArray.length() > 0){
							
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject j = (JSONObject) jsonArray.get(i);
								
								TicketInfo t = new TicketInfo();
								//舱位号
								t.setCwn(j.getString("cwn"));
								//仓位类型
								t.setTy(j.getString("ty"));
								//仓位等级
								t.setQz(j.getString("qz"));
								//旅行类型
								t.setTp(j.getString("tp"));
								//价格
								t.setPc(j.getString("pc"));
								//最小可用座位数
								t.setSc(j.getString("sc"));	
								//预达时分
								t.setSt(j.getString("st"));	
								//折扣
								t.setZk(j.getString("zk"));
								//舱位
								t.setCd(j.getString("cd"));	
								ticketInfos.add(t);
							}
							// The list keeps the order of the cws array.
							return ticketInfos;
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return null;
	}

}
