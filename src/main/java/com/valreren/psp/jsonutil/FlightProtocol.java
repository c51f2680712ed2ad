/*
 * Searches flights and returns one page of results. packData copies flight number, departure,
 * arrival, date and the page value pg from a Flight into b; parseData, on rc "000" with a
 * non-empty b.fas, maps each element to a Flight and stamps it with the reply's tp value. An empty
 * page, another code or a JSON error all return null.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Flight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取机票列表数据
 *
 */
public class FlightProtocol extends AbstractAppProtocal {

    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_FLIGHTLIST);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be a Flight used as a query holder; only these five fields are sent,
                // and any null among them reaches pushStr as null.
                Flight f = (Flight) obj;
                pack.pushStr("fn", f.getFn());
                pack.pushStr("da", f.getDa());
                pack.pushStr("ea", f.getEa());
                pack.pushStr("date", f.getDate());
                pack.pushStr("pg", f.getPg());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_FLIGHTLIST;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b = jsonObject.getJSONObject("b");
            String rc = b.getString("rc");//解析返回值
            // tp is read before rc is checked, so a reply without tp throws and returns null even
            // when rc is "000".
            String tp = b.getString("tp");
            if (rc.equals("000")) {
                List list = new ArrayList();
                JSONArray jsonArray = b.getJSONArray("fas");
                // With zero results this test fails and control falls through to the null return,
                // so an empty search looks the same as a failure to the caller.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject one = (JSONObject) jsonArray.get(i);

                        Flight flight = new Flight();
                        flight.setUuid(one.getString("uuid"));//航班ID
                        flight.setFn(one.getString("fn"));//航班号
                        flight.setImg(one.getString("img"));//航空图标
                        flight.setStd(one.getString("std"));//起飞时间
                        flight.setDt(one.getString("dt"));//起飞航站楼
                        flight.setSta(one.getString("sta"));//到达时间
                        flight.setFs(one.getString("fs"));//航班状态
                        flight.setPf(one.getString("pf"));//价格
                        flight.setDan(one.getString("dan"));//出发地
                        flight.setEan(one.getString("ean"));//到达地
                        flight.setPs(one.getString("ps"));//上一站信息
                        flight.setAn(one.getString("an"));//航空公司
                        // Every Flight on the page gets the same tp string, since it is read once
                        // per reply rather than per element.
                        flight.setTp(tp);//当前页（供自己判断）
                        list.add(flight);
                    }
                   // Reached only after the loop over a non-empty fas; a missing key in any
                   // element instead throws and yields null.
                   return list;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
