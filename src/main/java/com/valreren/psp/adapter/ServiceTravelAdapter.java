/*
 * Binds each travel category map to a row with one image and one text label. getView reads the
 * image URL and the label only through imageUrl and label, so a subclass changes what a row shows
 * by overriding those two while keeping the same layout.
 */
package com.valreren.psp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreren.psp.activity.R;
import com.valreren.psp.utils.XutilsBitmapUtils;

import java.util.List;
import java.util.Map;

/**
 * The travel categories: picture (timg) and name (tnm).
 */
public class ServiceTravelAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private Context context;

	public ServiceTravelAdapter(List<Map<String, String>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Replaces the list reference and redraws. No copy is kept, so the caller's list is what
	 * getCount and getView read.
	 */
	public void updateListView(List<Map<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_servicetravel, parent, false);
		}
		Map<String, String> item = list.get(position);
		XutilsBitmapUtils.loadImageFromUrl((ImageView) convertView.findViewById(R.id.imageView_travellist),
				imageUrl(item), context);
		((TextView) convertView.findViewById(R.id.textView_travellist_type)).setText(label(item));
		return convertView;
	}

	/**
	 * Returns null when the map has no timg key, and that null is what the image loader receives.
	 */
	protected String imageUrl(Map<String, String> item) {
		return item.get("timg");
	}

	protected String label(Map<String, String> item) {
		return item.get("tnm");
	}
}
