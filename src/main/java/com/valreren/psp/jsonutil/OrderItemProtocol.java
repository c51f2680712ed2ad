/*
 * Requests the details of one order by its order number and rebuilds the reply as an OrderItem
 * holding two nested lists, one FAS per entry of "fds" and one CJS per entry of "cjs". The order
 * number is passed as a String and sent under key odn. Every listed field is read with getString,
 * so each key must be present in the reply; a single missing key aborts the whole parse and
 * parseData returns null instead of a partly filled object.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.CJS;
import com.valreren.psp.bean.FAS;
import com.valreren.psp.bean.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemProtocol extends AbstractAppProtocal {

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#packData(java.lang.Object)
	 */
	@Override
	public String packData(Object obj) {
		// {"mt":"022","c":"","b":{"odn":""}}
		pack.pushStr("mt", ProtocolCommon.FLAG_ORDERITEM);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object obj, Pack pack) {
				// {"odn":""}
				pack.pushStr("odn", (String) obj);
			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_ORDERITEM;
	}

	/* (non-Javadoc)
	 * @see com.valreren.psp.jsonutil.AbstractAppProtocal#parseData(java.lang.String)
	 */
	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		try {
			JSONObject jsonObject = new JSONObject(netDataStr);
			JSONObject object = jsonObject.getJSONObject("b");
			// Stays null when rc is not "000", so the return below hands back null in that case as
			// well.
			OrderItem orderItem = null;
			if (object.getString("rc").equals("000")) {
				orderItem = new OrderItem();
				orderItem.setOdn(object.getString("odn"));
				orderItem.setPy(object.getString("py"));
				orderItem.setFn(object.getString("fn"));
				orderItem.setOt(object.getString("ot"));
				orderItem.setRen(object.getString("ren"));
				orderItem.setPo(object.getString("po"));
				orderItem.setRea(object.getString("rea"));
				orderItem.setRdt(object.getString("rdt"));
				orderItem.setPsa(object.getString("psa"));
				orderItem.setPsc(object.getString("psc"));
				orderItem.setPsr(object.getString("psr"));
				orderItem.setPt(object.getString("pt"));
				orderItem.setIt(object.getString("it"));
				orderItem.setLxn(object.getString("lxn"));
				orderItem.setLxm(object.getString("lxm"));
				orderItem.setLxp(object.getString("lxp"));
				orderItem.setPst(object.getString("pst"));

				// With rc "000", both lists are always set, and an empty fds or cjs array gives an
				// empty list rather than null.
				List<FAS> fList = new ArrayList<FAS>();
				JSONArray jsonArray = object.getJSONArray("fds");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element must be a JSON object; any other element type makes this
						// cast throw ClassCastException, which the JSONException handler does not
						// catch.
						JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
						FAS fas = new FAS();
						fas.setDp(jsonObject2.getString("dp"));
						fas.setDpn(jsonObject2.getString("dpn"));
						fas.setAr(jsonObject2.getString("ar"));
						fas.setArn(jsonObject2.getString("arn"));
						fas.setDpt(jsonObject2.getString("dpt"));
						fas.setArt(jsonObject2.getString("art"));
						fas.setFn(jsonObject2.getString("fn"));
						fas.setCw(jsonObject2.getString("cw"));
						fas.setTp(jsonObject2.getString("tp"));
						fas.setCwc(jsonObject2.getString("cwc"));
						fas.setTc(jsonObject2.getString("tc"));
						fas.setTpgd(jsonObject2.getString("tpgd"));

						fList.add(fas);
					}
				}
				orderItem.setFasList(fList);

				List<CJS> cList = new ArrayList<CJS>();
				// A reply with no cjs key throws JSONException here even after fds was read,
				// discarding the whole OrderItem.
				JSONArray jArray = object.getJSONArray("cjs");
				if (jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jArray.get(i);
						CJS cjs = new CJS();
						cjs.setPn(jsonObject2.getString("pn"));
						cjs.setDn(jsonObject2.getString("dn"));
						cjs.setPtp(jsonObject2.getString("ptp"));
						cjs.setInp(jsonObject2.getString("inp"));
						cjs.setJs(jsonObject2.getString("js"));
						cjs.setYs(jsonObject2.getString("ys"));
						cjs.setRys(jsonObject2.getString("rys"));
						cList.add(cjs);
					}
				}
				orderItem.setCjsList(cList);
			}
			// Because this return sits inside the try, the null return below is reached only after
			// a JSONException.
			return orderItem;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
