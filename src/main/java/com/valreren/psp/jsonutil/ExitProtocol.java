/*
 * Logs the user out. packData sends cid, lt, imei and pid taken from a Register; parseData returns
 * the reply's whole b JSONObject when rc is "000", leaving its fields to the caller, and null
 * otherwise.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出登录
 */
public class ExitProtocol extends AbstractAppProtocal {

    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_61);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be a Register; only these four of its fields are sent.
                Register rbean = (Register) obj;
                pack.pushStr("cid",rbean.getCid());
                pack.pushStr("lt", rbean.getLt());
                pack.pushStr("imei",rbean.getImei());
                pack.pushStr("pid",rbean.getPid());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_61;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b= jsonObject.getJSONObject("b");
            String rc=b.getString("rc");//解析返回值
            if(rc.equals("000")){
                // The returned object still contains rc along with any other fields the server
                // sent in b.
                return  b;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null covers both a failure code and an unparsable reply.
        return null;
    }
}
