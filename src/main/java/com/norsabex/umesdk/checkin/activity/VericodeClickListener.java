/*
 * Handles a tap on the get-code button. It checks the phone field's length, builds a
 * verification-code request for that number and sends it through the activity, with the reply
 * routed to businessHandler under request id 231, which CheckLoginHandler reads as an
 * AccountResponse.
 */
package com.norsabex.umesdk.checkin.activity;

import android.text.TextUtils;
import android.view.View;

import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sVericode;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Tools;

//取验证码点击逻辑
final class VericodeClickListener implements View.OnClickListener {

	final CheckLoginActivity activity;

	VericodeClickListener(CheckLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phoneStr = activity.phoneEdit.getText().toString();
		// Only emptiness and a length of 11 are checked here; the characters themselves are not.
		if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
			Tools.showToast(activity.getApplicationContext(),
					activity.getString(R.string.phone_length_error));
		} else {
			C2sVericode c2sVericode = new C2sVericode();
			c2sVericode.setRmob(phoneStr);
			Req reqVericode = new Req("query", "200230", c2sVericode,
					3, "");
			// The class name string must name the type that CheckLoginHandler casts the 231 reply
			// to, and 231 must match the id that handler tests.
			Resp vericodeResp = new Resp(
					231,
					activity.getString(R.string.get_vericode_fail_title),
					"com.norsabex.umesdk.checkin.data.s2c.AccountResponse",
					activity.businessHandler);
			// The countdown starts before the request is sent, so the button stays locked even if
			// the request then fails; message 0 is the start signal CountdownHandler expects.
			activity.countdownHandler.sendEmptyMessage(0);
			activity.doBusiness(reqVericode, vericodeResp);
		}
	}

}
