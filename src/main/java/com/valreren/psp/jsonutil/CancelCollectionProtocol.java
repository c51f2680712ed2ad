/*
 * Removes one flight favourite. packData sends the customer id and the flight id (cid and fuid)
 * taken from a Collection; parseData returns "OK" when b.rc is "000" and an empty string
 * otherwise, including for malformed replies.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消单个机票收藏
 */
public class CancelCollectionProtocol extends AbstractAppProtocal {

    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_CANCELCOLLECTION);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be a Collection; only cid and fuid are sent, whereas the add request
                // also sends imei, lt and pid.
                Collection collection = (Collection) obj;
                pack.pushStr("cid",collection.getCid());
                pack.pushStr("fuid", collection.getFuid());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_CANCELCOLLECTION;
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
