/*
 * Lists a customer's flight favourites. packData sends the customer id as b.cid; parseData, on rc
 * "000", maps each element of b.fas to a CollectionList carrying the favourite id, flight number,
 * airline, airports, scheduled times, date and status, and returns them as a list; otherwise it
 * returns null.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.CollectionList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票收藏列表
 *
 */
public class CollectionListProtocol extends AbstractAppProtocal {

    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_COLLECTIONLIST);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be the customer id as a String.
                pack.pushStr("cid", (String)obj);
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_COLLECTIONLIST;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b= jsonObject.getJSONObject("b");
            String rc=b.getString("rc");//解析返回值
            if(rc.equals("000")){
                // An empty fas array yields an empty list, so "no favourites" (empty list) stays
                // distinct from failure (null).
                List list = new ArrayList();
                JSONArray jsonArray = b.getJSONArray("fas");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject one = (JSONObject) jsonArray.get(i);

                    // All nine keys are required; one missing key in any element throws
                    // JSONException, discarding the whole list and returning null.
                    CollectionList cl = new CollectionList();
                    cl.setUuid(one.getString("uuid"));//收藏ID
                    cl.setFn(one.getString("fn"));//航班号
                    cl.setAn(one.getString("an"));//航空公司
                    cl.setSda(one.getString("sda"));//出发机场
                    cl.setEda(one.getString("eda"));//到达机场
                    cl.setStd(one.getString("std"));//计划离港
                    cl.setSta(one.getString("sta"));//计划到港
                    cl.setDate(one.getString("date"));//飞机日期
                    cl.setFs(one.getString("fs"));//航班状态
                    list.add(cl);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
