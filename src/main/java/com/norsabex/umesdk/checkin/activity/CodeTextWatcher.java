/*
 * Tracks whether at least six characters of verification code are typed and, together with the
 * phoneEntered flag kept by PhoneTextWatcher, decides when the next button is enabled.
 */
package com.norsabex.umesdk.checkin.activity;

import android.text.Editable;
import android.text.TextWatcher;

//验证码输入监听
final class CodeTextWatcher implements TextWatcher {

    final CheckLoginActivity activity;

    CodeTextWatcher(CheckLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void afterTextChanged(Editable s) {
		// Six or more characters set the flag, but the button turns on only if the phone field is
		// also complete. Anything shorter disables it at once.
		if (s.length() >= 6) {
			activity.codeEntered = true;
			if (activity.phoneEntered) {
				activity.nextButton.setEnabled(true);
			}
		} else {
			activity.codeEntered = false;
			activity.nextButton.setEnabled(false);
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			final int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			final int count, int after) {

	}

}
