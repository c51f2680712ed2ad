/*
 * Handles the submit button of the auth code dialog on the check-in result screen. It hides the
 * soft keyboard, and if the field holds text it asks the activity to load the check-in result,
 * dismisses the dialog and lets the activity clear its dialog reference. An empty field only shows
 * a short toast and leaves the dialog open.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.norsabex.umesdk.checkin.data.s2c.S2cCkiAuthcodeForPa;

final class AuthCodeSubmitListener implements View.OnClickListener {

    final CheckinfoResultActivity activity;
    private final EditText editText;
    private final S2cCkiAuthcodeForPa authCodeInfo;

    AuthCodeSubmitListener(CheckinfoResultActivity activity, EditText editText,S2cCkiAuthcodeForPa ckiAuthcodeForPa) {
        this.activity = activity;
        this.editText = editText;
        this.authCodeInfo=ckiAuthcodeForPa;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions; it runs before the empty check so
        // the keyboard closes on both branches.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        String code = editText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity.getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT)
                    .show();
        } else {
            authCodeInfo.getSessionId();
            this.activity.loadCheckinResult();
            activity.authCodeDialog.dismiss();
            CheckinfoResultActivity.clearAuthCodeDialog(activity);
        }
    }
}
