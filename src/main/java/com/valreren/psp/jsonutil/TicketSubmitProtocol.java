/*
 * Sends a TicketSubmit bean as one request and returns the raw reply body. The request has header
 * keys "mt" and "c" and a body "b" that holds the bean's string fields plus two nested lists:
 * "fds", built from FAS items, and "cjs", built from CJS items. packData writes through the
 * inherited pack and returns pack.getData(), and getPID reports the request id that matches the
 * message flag. parseData hands the text to the superclass first. It then returns the body
 * JSONObject when its rc is "000", and null otherwise, including for malformed JSON.
 */
package com.valreren.psp.jsonutil;

import com.valreren.psp.bean.CJS;
import com.valreren.psp.bean.FAS;
import com.valreren.psp.bean.TicketSubmit;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交机票
 * 
 * @FileName TicketSubmitProtocol.java
 */
public class TicketSubmitProtocol extends AbstractAppProtocal {


	@Override
	public String packData(Object obj) {
		pack.pushStr("mt", ProtocolCommon.FLAG_TICKETSUBMIT);
		pack.pushStr("c", "");
		pack.packObject("b", obj, new IPackObject() {

			@Override
			public void packObject(Object srcObj, Pack pack) {
				// The object handed to this callback must be a TicketSubmit, otherwise the cast
				// throws ClassCastException.
				TicketSubmit bean = ((TicketSubmit) srcObj);
				pack.pushStr("auid", bean.getAuid());
				pack.pushStr("gd", bean.getGd());
				pack.pushStr("rd", bean.getRd());
				pack.pushStr("trp", bean.getTrp());
				pack.pushStr("an", bean.getAn());
				pack.pushStr("cn", bean.getCn());
				pack.pushStr("ind", bean.getInd());
				pack.pushStr("iss", bean.getIss());
				pack.pushStr("tkd", bean.getTkd());
				pack.pushStr("tkt", bean.getTkt());
				pack.pushStr("dlt", bean.getDlt());
				pack.pushStr("rt", bean.getRt());
				pack.pushStr("ren", bean.getRen());
				pack.pushStr("po", bean.getPo());
				pack.pushStr("pop", bean.getPop());
				pack.pushStr("rea", bean.getRea());
				pack.pushStr("zqd", bean.getZqd());
				pack.pushStr("zqt", bean.getZqt());
				pack.pushStr("zqat", bean.getZqat());
				pack.pushStr("psd", bean.getPsd());
				pack.pushStr("pst", bean.getPst());
				pack.pushStr("psa", bean.getPsa());
				pack.pushStr("psat", bean.getPsat());
				pack.pushStr("bxp", bean.getBxp());
				pack.pushStr("lxn", bean.getLxn());
				pack.pushStr("lxm", bean.getLxm());
				pack.pushStr("lxp", bean.getLxp());
				pack.pushStr("lxe", bean.getLxe());
				pack.pushStr("bxt", bean.getBxt());

				// 航班信息列表
				Vector<FAS> fasVector = new Vector<FAS>();
				// getFasList must return an ArrayList or null, because the cast throws
				// ClassCastException for any other List type. A null list leaves fasVector empty,
				// and packList is then still called with that empty Vector.
				ArrayList<FAS> list = (ArrayList<FAS>) bean.getFasList();
				if (list != null) {
					FAS temp;
					// Items are copied in index order, so the packed flight order matches the
					// bean's list order. len is fixed once, before the loop starts.
					for (int j = 0, len = list.size(); j < len; j++) {
						temp = list.get(j);
						fasVector.add(temp);
					}
				}
				pack.packList("fds", fasVector, new IPackObject() {

					@Override
					public void packObject(Object srcObj, Pack pack) {
						// Each FAS element is written as its own nested object with these eight
						// keys, in this fixed order.
						FAS bean = ((FAS) srcObj);
						pack.pushStr("dp", bean.getDp());
						pack.pushStr("ar", bean.getAr());
						pack.pushStr("dpt", bean.getDpt());
						pack.pushStr("art", bean.getArt());
						pack.pushStr("fn", bean.getFn());
						pack.pushStr("al", bean.getAl());
						pack.pushStr("cw", bean.getCw());
						pack.pushStr("tp", bean.getTp());
					}
				});

				// 旅客信息列表
				Vector<CJS> cjsVector = new Vector<CJS>();
				// The same rule as for the flight list applies: an ArrayList or null, and null
				// still gives an empty "cjs" list.
				ArrayList<CJS> cjsList = (ArrayList<CJS>) bean.getCjsList();
				if (cjsList != null) {
					CJS temp;
					for (int j = 0, len = cjsList.size(); j < len; j++) {
						temp = cjsList.get(j);
						cjsVector.add(temp);
					}
				}
				pack.packList("cjs", cjsVector, new IPackObject() {

					@Override
					public void packObject(Object srcObj, Pack pack) {
						// Each CJS element adds fifteen string keys, written in this order.
						CJS bean = ((CJS) srcObj);
						pack.pushStr("pn", bean.getPn());
						pack.pushStr("gn", bean.getGn());
						pack.pushStr("gj", bean.getGj());
						pack.pushStr("vd", bean.getVd());
						pack.pushStr("bd", bean.getBd());
						pack.pushStr("dtp", bean.getDtp());
						pack.pushStr("dn", bean.getDn());
						pack.pushStr("ptp", bean.getPtp());
						pack.pushStr("inn", bean.getInn());
						pack.pushStr("gpc", bean.getGpc());
						pack.pushStr("rpc", bean.getRpc());
						pack.pushStr("gjs", bean.getGjs());
						pack.pushStr("rjs", bean.getRjs());
						pack.pushStr("gys", bean.getGys());
						pack.pushStr("rys", bean.getRys());
					}
				});

			}
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return ProtocolCommon.SYS_POST_TICKETSUBMIT;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		try {
			// getJSONObject throws JSONException when "b" is absent or is not an object, and the
			// catch turns that into a null result.
			JSONObject json = new JSONObject(netDataStr).getJSONObject("b");
			// Only an rc of exactly "000" returns the body. Other codes fall through to null, and
			// so does a missing rc, which throws. Callers therefore cannot tell a non-"000" reply
			// from a parse error.
			if (json.getString("rc").equals("000")) {
				return json;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
