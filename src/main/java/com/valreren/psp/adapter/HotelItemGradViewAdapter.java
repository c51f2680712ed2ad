/*
 * Shows a hotel's image URLs as a grid with one image cell per list entry. Each getView call
 * reuses a recycled cell when the grid passes one, and hands the URL at that position to
 * XutilsBitmapUtils for the cell's ImageView.
 */
package com.valreren.psp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valreren.psp.activity.R;
import com.valreren.psp.utils.XutilsBitmapUtils;

import java.util.List;

/**
 * The hotel's photos in a grid, loaded from their URLs.
 */
public class HotelItemGradViewAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public HotelItemGradViewAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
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
		// A cell is inflated only when the grid has none to recycle. A reused cell still gets the
		// load call again, with the new position's URL.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_hotelitem, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView_gridviewitem_hotelitem);
		XutilsBitmapUtils.loadImageFromUrl(iv, list.get(position), context);
		return convertView;
	}
}
