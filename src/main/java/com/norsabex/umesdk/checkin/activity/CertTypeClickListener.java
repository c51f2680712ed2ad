/*
 * Opens the activity's certTypePicker, with the tapped view passed as the anchor.
 */
package com.norsabex.umesdk.checkin.activity;

import android.view.View;

// 弹出证件类型选择
final class CertTypeClickListener implements View.OnClickListener {

	final CheckLoginActivity activity;

    CertTypeClickListener(CheckLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.certTypePicker.showAtAnchor(v);
	}

}
