package com.valreren.psp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valreren.psp.activity.R;

import java.util.List;
import java.util.Map;

/**
 * System messages, one tb_notification row each: time, title and message. A null list shows no
 * rows.
 */
public class SystemMessageAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public SystemMessageAdapter(List<Map<String, Object>> list, Context context) {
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
			convertView.findViewById(R.id.textView3).setVisibility(View.GONE);
		}
		Map<String, Object> row = list.get(position);
		FlightMessageAdapter.text(convertView, R.id.textView_message_time, row.get("time"));
		FlightMessageAdapter.text(convertView, R.id.textView_message_fn, row.get("title"));
		FlightMessageAdapter.text(convertView, R.id.textView_message_msg, row.get("msg"));
		return convertView;
	}
}
