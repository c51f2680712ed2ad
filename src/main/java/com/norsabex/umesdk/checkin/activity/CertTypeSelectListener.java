/*
 * Applies a chosen certificate type to the login screen: the code, the input hint and the labels
 * all follow the picked row.
 */
package com.norsabex.umesdk.checkin.activity;

import com.norsabex.ckisdk.view.CertSelectListener;

//选择证件类型
final class CertTypeSelectListener implements CertSelectListener {

    final CheckLoginActivity activity;

    CertTypeSelectListener(CheckLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onItemSelected(String name, int position) {
		activity.certTypeName = name;
		// position indexes certCodeList and certHintList in parallel, so both must match the
		// picker's order and length.
		activity.certTypeCode = activity.certCodeList.get(position);
		activity.ticketErrorMessage = activity.certHintList.get(position);
		activity.certNameView.setText(name);
		activity.certTypeView.setText(activity.certTypeName);
		// The type's hint doubles as the ticket error message.
		activity.ticketEdit.setHint(activity.ticketErrorMessage);
	}
}
