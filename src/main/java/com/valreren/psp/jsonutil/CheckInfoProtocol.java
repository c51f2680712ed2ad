/*
 * Fetches the customer's check-in reminders. packData sends obj.toString() as b.cid; parseData, on
 * rc "000", turns each element of b.flgs into a CheckInfoResponseBean with fifteen string fields
 * and returns them as a list. Any other code or a JSON error returns null.
 */
package com.valreren.psp.jsonutil;

import android.util.Log;

import com.valreren.psp.bean.CheckInfoResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取值机提醒列表
 *
 */

public class CheckInfoProtocol extends AbstractAppProtocal {


    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_64);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                pack.pushStr("cid", obj.toString());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_CHECK_IN_INFO;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        // The raw reply holds phones, ticket numbers and names: logged only where this tag is set loggable at DEBUG.
        if (Log.isLoggable("-------------", Log.DEBUG))
            Log.e("-------------",json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b = jsonObject.getJSONObject("b");
            String rc = b.getString("rc");//解析返回值
            if (rc.equals("000")) {
                // Raw list of CheckInfoResponseBean; an empty flgs array yields an empty list, not
                // null, so callers can tell "no reminders" from failure.
                List list = new ArrayList();
                JSONArray jsonArray = b.getJSONArray("flgs");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a JSON object for this cast to succeed.
                    JSONObject one = (JSONObject) jsonArray.get(i);

                    // All fifteen keys are read with getString, so one missing key in any element
                    // discards the whole list and returns null.
                    CheckInfoResponseBean bean = new CheckInfoResponseBean();
                    bean.setUuid(one.getString("uuid"));//收藏ID
                    bean.setFn(one.getString("fn"));//航班号
                    bean.setDat(one.getString("dat"));//出发日期
                    bean.setDa(one.getString("da"));//出发机场
                    bean.setEa(one.getString("ea"));//到达机场
                    bean.setAl(one.getString("al"));//航空公司
                    bean.setAln(one.getString("aln"));//航空公司名称
                    bean.setDan(one.getString("dan"));//出发机场名称
                    bean.setEan(one.getString("ean"));//到达机场名称
                    bean.setMob(one.getString("mob"));//值机手机号
                    bean.setSea(one.getString("sea"));//座位号
                    bean.setTkno(one.getString("tkno"));//票号
                    bean.setCon(one.getString("con"));//联系人
                    // st and time appear only in this reply, not in the add request.
                    bean.setSt(one.getString("st"));//状态
                    bean.setTime(one.getString("time"));//创建时间

                    list.add(bean);
                }
                    return list;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // null here covers both a non-"000" code and a malformed reply.
        return null;
    }
}
