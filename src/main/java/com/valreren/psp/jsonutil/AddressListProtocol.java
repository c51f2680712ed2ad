/*
 * Requests every saved address for one customer id and turns the reply into a list of AddressBean.
 * packData sends the id as b.cid; parseData, on rc "000", maps each element of b.adds to a bean,
 * copying uuid, uname, upho and add.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有地址协议
 *
 */

public class AddressListProtocol extends AbstractAppProtocal {

    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_55);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // Here obj is the customer id itself and must be a String.
                pack.pushStr("cid",(String)obj);
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_55;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b= jsonObject.getJSONObject("b");
            String rc=b.getString("rc");//解析返回值
            if (rc.equals("000")) {
                JSONArray jsonArray = b.getJSONArray("adds");
                // Raw list; every element added is an AddressBean, and an empty adds array yields
                // an empty list.
                List list = new ArrayList();
                for (int i = 0;i < jsonArray.length();i++){
                    // A missing key in any element throws JSONException, which abandons the whole
                    // list and returns the empty string below.
                    JSONObject addressJson = (JSONObject) jsonArray.get(i);
                    AddressBean addressBean = new AddressBean();
                    addressBean.setUuid(addressJson.getString("uuid"));
                    addressBean.setName(addressJson.getString("uname"));
                    addressBean.setTel(addressJson.getString("upho"));
                    addressBean.setAddress(addressJson.getString("add"));
                    list.add(addressBean);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failure returns an empty String, not null, so callers must check for a List before
        // casting the result.
        return "";
    }

}
