/*
 * Deletes one check-in reminder by its uuid. packData sends obj.toString() as b.uuid, so any
 * object whose text form is the id works; parseData returns "OK" for rc "000".
 */
package com.valreren.psp.jsonutil;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除值机提醒
 *
 */

public class CheckInfoDeleteProtocol extends AbstractAppProtocal {
    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_66);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // Writes the id to the error log under the tag "delete" before packing it; a null
                // obj throws NullPointerException at this call.
                Log.e("delete",obj.toString());
                pack.pushStr("uuid", obj.toString());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_CHECK_IN_DELETE;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b = jsonObject.getJSONObject("b");
            String rc = b.getString("rc");//解析返回值
            if (rc.equals("000")) {
                return "OK";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Other return codes and JSON errors both come back as the empty string.
        return "";
    }
}
