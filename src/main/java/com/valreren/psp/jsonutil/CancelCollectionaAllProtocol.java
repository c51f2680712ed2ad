/*
 * Removes all flight favourites for one customer. packData sends only the customer id as b.cid;
 * parseData maps rc "000" to "OK".
 */
package com.valreren.psp.jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消所有机票收藏
 *
 */
public class CancelCollectionaAllProtocol extends AbstractAppProtocal {
    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_CANCELCOLLECTIONALL);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be the customer id as a String; a null obj passes the cast and reaches
                // pushStr as null.
                pack.pushStr("cid",(String)obj);
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_CANCELCOLLECTIONALL;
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
        // Any other return code or a JSON error gives the empty string.
        return "";
    }
}
