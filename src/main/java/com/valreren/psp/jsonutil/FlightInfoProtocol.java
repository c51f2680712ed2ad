/*
 * Fetches full details for one flight by its uuid. packData sends the id as b.uuid; parseData, on
 * rc "000", reads the single object b.fa and copies twenty-five string fields into one Flight,
 * covering times, gates, terminals, airport names, weather and favourite state. Any failure
 * returns null.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Flight;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个机票信息
 *
 */
public class FlightInfoProtocol extends AbstractAppProtocal {

    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_FLIGHTSELECT);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be the flight uuid as a String.
                pack.pushStr("uuid", (String) obj);
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_FLIGHTSELECT;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b = jsonObject.getJSONObject("b");
            String rc = b.getString("rc");//解析返回值
            if (rc.equals("000")) {
                // Every key below is read with getString, so all twenty-five must be present; one
                // missing key abandons the Flight and returns null.
                Flight f1 = new Flight();
                JSONObject fa = b.getJSONObject("fa");
                f1.setUuid(fa.getString("uuid"));//航班编号
                f1.setFn(fa.getString("fn"));//航班号
                f1.setDa(fa.getString("da"));//出发机场
                f1.setEa(fa.getString("ea"));//到达机场
                f1.setStd(fa.getString("std"));//计划离港
                f1.setAtd(fa.getString("atd"));//实际离港
                f1.setSta(fa.getString("sta"));//计划到港
                f1.setAta(fa.getString("ata"));//实际到港
                f1.setBg(fa.getString("bg"));//行李转盘
                f1.setLp(fa.getString("lp"));//登机口
                f1.setDate(fa.getString("date"));//飞行日期
                f1.setFf(fa.getString("ff"));//飞行时间
                f1.setFt(fa.getString("ft"));//飞行类型
                f1.setDan(fa.getString("dan"));//出发机场名称
                f1.setEan(fa.getString("ean"));//到达机场名称
                f1.setToda(fa.getString("toda"));//出发机场天气
                // fps and fs are stored in separate fields; neither overwrites the other.
                f1.setFps(fa.getString("fps"));//航班状态
                f1.setDans(fa.getString("dans"));//出发短名称
                f1.setEans(fa.getString("eans"));//到达短名称
                f1.setDt(fa.getString("dt"));//出发航站
                f1.setEt(fa.getString("et"));//到达航站
                f1.setEtd(fa.getString("etd"));//预计离港
                f1.setEta(fa.getString("eta"));//预计到港
                f1.setFs(fa.getString("fs"));//航班状态
                // luid is kept as the raw string; nothing here turns it into a boolean.
                f1.setLuid(fa.getString("luid"));//是否收藏
                return f1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
