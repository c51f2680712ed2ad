/*
 * List adapter over rows held as maps. getView inflates or reuses a row view, and bind fills its
 * four text fields from the map. updateListView replaces the whole list and refreshes, and a null
 * list counts as empty.
 */
package com.valreren.psp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valreren.psp.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Flight messages, one tb_notification row each (keys are its columns): time, flight number,
 * route with departure time, and the message.
 */
public class FlightMessageAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public FlightMessageAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void updateListView(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_flightmessage, parent, false);
		}
		bind(convertView, list.get(position));
		return convertView;
	}

	/**
	 * Protected so that a subclass can fill the same row view in its own way.
	 */
	protected void bind(View view, Map<String, Object> row) {
		text(view, R.id.textView_message_time, row.get("time"));
		text(view, R.id.textView_message_fn, row.get("fn"));
		// Concatenation turns a missing key into the text "null", e.g. dp=PEK with no ar gives
		// "PEK - null  08:00"; only single values pass through the null check in text.
		text(view, R.id.textView3, row.get("dp") + " - " + row.get("ar") + "  " + row.get("dt"));
		text(view, R.id.textView_message_msg, row.get("msg"));
	}

	/**
	 * A null value becomes empty text, and anything else is shown through String.valueOf, so
	 * numbers need no conversion before they are put in the map.
	 */
	static void text(View row, int id, Object value) {
		((TextView) row.findViewById(id)).setText(value == null ? "" : String.valueOf(value));
	}
}
