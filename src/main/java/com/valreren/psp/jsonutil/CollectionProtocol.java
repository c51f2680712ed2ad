/*
 * Adds a flight to the customer's favourites. packData sends cid, fuid, imei, lt and pid from a
 * Collection; parseData returns the cid from the reply's b when rc is "000", and an empty string
 * otherwise.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏航班
 *
 */

public class CollectionProtocol extends AbstractAppProtocal {
    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_COLLECTION);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be a Collection; this request carries the imei, lt and pid fields that
                // the cancel request omits.
                Collection collection = (Collection) obj;
                pack.pushStr("cid", collection.getCid());
                pack.pushStr("fuid", collection.getFuid());
                pack.pushStr("imei", collection.getImei());
                pack.pushStr("lt", collection.getLt());
                pack.pushStr("pid", collection.getPid());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_COLLECTION;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b= jsonObject.getJSONObject("b");
            String rc=b.getString("rc");//解析返回值
            if(rc.equals("000")){
                // Success returns the reply's cid rather than a fixed marker; if rc is "000" but
                // cid is absent, getString throws and the method returns the empty string.
                return b.getString("cid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
