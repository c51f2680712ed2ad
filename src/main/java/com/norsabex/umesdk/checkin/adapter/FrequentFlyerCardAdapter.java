/*
 * Adapter over card types. Rows are plain TextViews built in code, and every row shares one click
 * listener that tells rows apart by their tag.
 */
package com.norsabex.umesdk.checkin.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsabex.umesdk.checkin.data.s2c.FfpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 常客卡类型列表。点击一行时交给 setOnClickListener 设置的监听，行的 tag 为其位置（Integer）
 */
public class FrequentFlyerCardAdapter extends BaseAdapter {

	private final Context context;
	private List<FfpInfo> data = new ArrayList<FfpInfo>();
	private View.OnClickListener clickListener;

	public FrequentFlyerCardAdapter(Context context) {
		this.context = context;
	}

	public final void setData(List<FfpInfo> data) {
		this.data = data != null ? data : new ArrayList<FfpInfo>();
	}

	public final void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public FfpInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		// Text size is in sp while the padding is in raw pixels.
		if (convertView == null) {
			view = new TextView(context);
			view.setTextSize(18);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setPadding(30, 25, 30, 25);
		} else {
			view = (TextView) convertView;
		}
		view.setText(data.get(position).getAirlineCode());
		// The row's position is stored so the shared listener can look up the item.
		view.setTag(Integer.valueOf(position));
		// Set again on reused rows, since setOnClickListener may be called after rows exist.
		view.setOnClickListener(clickListener);
		return view;
	}
}
