/*
 * Fetches the bus entries for the code passed in and maps them to Bus objects. packData sends the
 * code as b.iata; parseData, on rc "000", walks b.buss and copies ten string fields per entry into
 * a Bus, returning a List<Bus>.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.Bus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车站
 */
public class BusProtocol extends AbstractAppProtocal {
    @Override
    public String packData(final Object obj) {
        super.pack.pushStr("mt", ProtocolCommon.FLAG_31);
        super.pack.pushStr("c", "");
        super.pack.packObject("b", obj, new IPackObject() {
            @Override
            public void packObject(Object srcObj, Pack pack) {
                // obj must be a String; it is sent as given.
                pack.pushStr("iata",(String)obj);
            }
        });
        return super.pack.getData();
    }

    @Override
    public int getPID() {
        return ProtocolCommon.SYS_POST_31;
    }

    @Override
    public Object parseData(String json) {
        super.parseData(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject b= jsonObject.getJSONObject("b");
            String rc=b.getString("rc");//解析返回值
            if(rc.equals("000")){
                JSONArray buss = b.getJSONArray("buss");
                List<Bus> list = new ArrayList<>();
                for (int i = 0;i < buss.length();i++){
                    JSONObject object = (JSONObject) buss.get(i);
                    Bus bus = new Bus();
                    // The reply's uuid is stored in the Bus's buid field.
                    bus.setBuid(object.getString("uuid"));
                    bus.setName(object.getString("name"));
                    bus.setInte(object.getString("inte"));
                    bus.setTm(object.getString("tm"));
                    bus.setPce(object.getString("pce"));
                    bus.setSto(object.getString("sto"));
                    bus.setTel(object.getString("tel"));
                    bus.setRe(object.getString("re"));
                    bus.setBa(object.getString("ba"));
                    bus.setTy(object.getString("ty"));
                    list.add(bus);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here failure yields null rather than an empty string, covering both a non-"000" code and
        // a JSON error.
        return null;
    }
}
