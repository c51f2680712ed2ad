/*
 * Sends a password change and reports whether it succeeded. packData copies tel, pwd, lt and imei
 * from a Register into b; parseData returns a fixed success message for rc "000" and an empty
 * string for any other code or parse error.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码协议
 *
 */
public class AmendPswProtocol extends AbstractAppProtocal {
    @Override
    public String packData(Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_AMENDPSW);
        super.pack.pushStr("c", "");
          super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object obj, Pack pack) {
                // obj must be a Register; only these four of its fields are sent.
                Register register = (Register) obj;
                pack.pushStr("tel",register.getTel());
                pack.pushStr("pwd",register.getPwd());
                pack.pushStr("lt",register.getLt());
                pack.pushStr("imei",register.getImei());
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_AMENDPSW;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b= jsonObject.getJSONObject("b");
            String rc=b.getString("rc");//解析返回值
            if(rc.equals("000")){

                // Callers can tell success from failure by whether the returned string is empty.
                return "修改成功";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
