/*
 * Forwards taps on the title bar's back button to the owning activity's onBack.
 */
package com.norsabex.umesdk.activity;

import android.view.View;

/**
 * 标题栏返回按钮
 */
final class BackClickListener implements View.OnClickListener {
	final AbstractActivity activity;

	BackClickListener(AbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBack();
	}
}
