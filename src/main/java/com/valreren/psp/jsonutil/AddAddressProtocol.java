/*
 * Builds the add-address request and reads its reply. packData writes the header keys "mt" and
 * "c", then a "b" object holding the customer id and the name, phone and address from an
 * AddressBean; parseData returns "OK" when the reply's b.rc is "000".
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.AddressBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址协议
 *
 */

public class AddAddressProtocol extends AbstractAppProtocal {


    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_56);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be an AddressBean, or this cast throws ClassCastException.
                AddressBean bean = (AddressBean) obj;
                pack.pushStr("cid",bean.getCid());
                pack.pushStr("uname",bean.getName());
                pack.pushStr("upho",bean.getTel());
                pack.pushStr("add",bean.getAddress());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_56;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b= jsonObject.getJSONObject("b");
            String rc=b.getString("rc");//解析返回值

            if (rc.equals("000")) {

                return "OK";

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any other rc, malformed JSON, or a reply missing "b" or "rc" ends here with an empty
        // string, so callers test for "OK" rather than for null.
        return "";
    }
}
