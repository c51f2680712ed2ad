/*
 * Reuses FlightMessageAdapter for the system message list and overrides only bind, which fills one
 * row from a tb_notification map.
 */
package com.valreren.psp.adapter;

import android.content.Context;
import android.view.View;

import com.valreren.psp.activity.R;

import java.util.List;
import java.util.Map;

/**
 * System messages, one tb_notification row each: time, title and message. A null list shows no
 * rows.
 */
public class SystemMessageAdapter extends FlightMessageAdapter {

	public SystemMessageAdapter(List<Map<String, Object>> list, Context context) {
		super(list, context);
	}

	@Override
	protected void bind(View view, Map<String, Object> row) {
		text(view, R.id.textView_message_time, row.get("time"));
		text(view, R.id.textView_message_fn, row.get("title"));
		// textView3 gets no value for a system message, so it is hidden instead.
		view.findViewById(R.id.textView3).setVisibility(View.GONE);
		text(view, R.id.textView_message_msg, row.get("msg"));
	}
}
