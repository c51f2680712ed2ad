/*
 * Registers a check-in reminder. packData copies the customer id and nine more fields from a
 * CheckInAddBean into b, each as a string; parseData answers "OK" for rc "000" and an empty string
 * for any other code or JSON error.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.CheckInAddBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加值机提醒
 */
public class CheckInfoAddProtocol extends AbstractAppProtocal {
    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_63);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be a CheckInAddBean; these keys match those read back by the reminder
                // list reply, which adds airline and airport names, status and creation time.
                CheckInAddBean bean = (CheckInAddBean) obj;
                pack.pushStr("cid",bean.getCid());
                pack.pushStr("fn",bean.getFn());
                pack.pushStr("dat",bean.getDat());
                pack.pushStr("da",bean.getDa());
                pack.pushStr("ea",bean.getEa());
                pack.pushStr("al",bean.getAl());
                pack.pushStr("mob",bean.getMob());
                pack.pushStr("sea",bean.getSea());
                pack.pushStr("tkno",bean.getTkno());
                pack.pushStr("con",bean.getCon());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_CHECK_IN_ADD;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b= jsonObject.getJSONObject("b");
            String rc=b.getString("rc");//解析返回值
            if(rc.equals("000")){
                return "OK";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
