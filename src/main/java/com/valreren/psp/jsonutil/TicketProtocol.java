/*
 * Searches tickets between two airports on a date and returns each flight offer as a Ticket bean.
 * packData sends da, ea, date and qkey from a Ticket under mt FLAG_TICKET. On rc "000", parseData
 * turns every element of b.fas into a Ticket with twenty-eight string fields and returns the list;
 * otherwise it returns null.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Ticket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description 机票查询
 */
public class TicketProtocol extends AbstractAppProtocal{

	@Override
	public String packData(Object obj) {

		pack.pushStr(ProtocolCommon.RETUREN_MT,
				ProtocolCommon.FLAG_TICKET);

		pack.pushStr(ProtocolCommon.RETUREN_C, "");

		pack.packObject(ProtocolCommon.RETUREN_B, obj, new IPackObject() {

			@Override
			public void packObject(Object obj, Pack pack) {

				// The same Ticket type is used for the request and for each parsed result; the
				// request reads only four of its fields.
				Ticket ticket = (Ticket) obj;

				// 到达机场
				pack.pushStr("da",
						ticket.getDa());
				//起飞机场
				pack.pushStr("ea",
						ticket.getEa());
				//飞行日期
				pack.pushStr("date",
						ticket.getDate());				
				//请求数据唯一标识
				pack.pushStr("qkey",
						ticket.getQkey());
			}
		});

		return pack.getData();
		
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_TICKET;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		try {
			
				JSONObject json = new JSONObject(netDataStr);
				if (json.has("b")) {
					
					JSONObject jsonB = json.getJSONObject("b");

					// getString throws if rc is absent, and the catch turns that into null.
					String validateRc = jsonB.getString("rc");

					if (validateRc.equals("000")) {
						List<Ticket> ticketList = new ArrayList<Ticket>();
						//机票信息的数量
						JSONArray jsonArray = jsonB.getJSONArray("fas");
						
						// An empty fas array returns null instead of an empty list, so "no
						// matching flights" and a failed request look the same to the caller.
						if (jsonArray.length() > 0){
							
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject j = (JSONObject) jsonArray.get(i);
								
								// Every listed key must be present in each element. One missing
								// key throws JSONException and discards the whole list, so the
								// method returns null.
								Ticket t = new Ticket();
								//起飞时刻
								t.setSta(j.getString("sta"));
								//预达时刻
								t.setStd(j.getString("std"));
								//机票类型
								t.setTp(j.getString("tp"));
								//实际起飞机场
								t.setEda(j.getString("eda"));
								//承运航空公司
								t.setCs(j.getString("cs"));
								//航空公司
								t.setTy(j.getString("ty"));
								//实际起飞机场
								t.setSda(j.getString("sda"));
								//实际达到机场
								t.setTc(j.getString("tc"));	
								//优惠件数
								t.setDis(j.getString("dis"));	
								//机场名称
								t.setAn(j.getString("an"));
								//飞行日期
								t.setYp(j.getString("yp"));	
								//燃油附加费
								t.setPt(j.getString("pt"));		
								t.setUuid(j.getString("uuid"));	
								//机建费
								t.setRv(j.getString("rv"));	
								//航班号
								t.setFn(j.getString("fn"));	
								//起飞机场
								t.setDp(j.getString("dp"));	
								//达到机场
								t.setAr(j.getString("ar"));	
								//航空公司二字码
								t.setAc(j.getString("ac"));	
								//机票价格（照顾性优惠后）。从经济舱开始
								t.setIrate(j.getString("irate"));	
								//燃油附加费
								t.setFt(j.getString("ft"));	
								//机建费
								t.setBt(j.getString("bt"));	
								//返点佣金金额
								t.setCaf(j.getString("caf"));	
								//是否支持选位
								t.setStov(j.getString("stov"));	
								//实际起飞时刻
								t.setTpt(j.getString("tpt"));	
								//实际起飞时刻
								t.setDpt(j.getString("dpt"));	
								//预达时刻
								t.setArt(j.getString("art"));	
								//实际起飞机场
								t.setDpcn(j.getString("dpcn"));	
								//实际到达机场
								t.setArcn(j.getString("arcn"));	
								ticketList.add(t);
							}
							// The result preserves the order of the fas array.
							return ticketList;
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return null;
	}

}
