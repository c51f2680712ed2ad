/*
 * Enables the get-code button only while the phone field holds exactly 11 characters. It shares
 * the phoneEntered and codeEntered flags with CodeTextWatcher, so the next button needs both
 * fields complete.
 */
package com.norsabex.umesdk.checkin.activity;

import android.text.Editable;
import android.text.TextWatcher;

//手机号输入监听
final class PhoneTextWatcher implements TextWatcher {

	final CheckLoginActivity activity;

	PhoneTextWatcher(CheckLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Only the length is checked. For example, 10 or 12 characters disable both buttons and
		// clear phoneEntered.
		if (s.length() == 11) {
			activity.identifyCodeButton.setEnabled(true);
			activity.phoneEntered = true;
			if (activity.codeEntered) {
				activity.nextButton.setEnabled(true);
			}
		} else {
			activity.identifyCodeButton.setEnabled(false);
			activity.nextButton.setEnabled(false);
			activity.phoneEntered = false;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
}
