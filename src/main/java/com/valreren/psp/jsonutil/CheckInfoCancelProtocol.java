/*
 * Cancels one check-in reminder. The argument is a single "cid,uuid" string that packData splits
 * into b.cid and b.uuid; parseData returns "OK" for rc "000" and an empty string otherwise.
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消值机提醒，参数格式为 "cid,uuid"
 */
public class CheckInfoCancelProtocol extends AbstractAppProtocal {
    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_65);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // Example: "C1,U9" splits into ["C1","U9"]; an input with no comma leaves one
                // element, so reading split[1] throws ArrayIndexOutOfBoundsException.
                String[] split = obj.toString().split(",");
                pack.pushStr("cid",split[0]);
                // Text after a second comma is ignored: "a,b,c" sends uuid "b".
                pack.pushStr("uuid", split[1]);
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_CHECK_IN_CANCEL;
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
