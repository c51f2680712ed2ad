/*
 * Binds each Hotel to a list row: its image URL goes to XutilsBitmapUtils, and its name, rating
 * and price become text. updateListView swaps in a new list and asks the list view to redraw.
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
import com.valreren.psp.bean.Hotel;
import com.valreren.psp.utils.XutilsBitmapUtils;

import java.util.List;

/**
 * The hotel list: picture, name, praise stars and lowest price.
 */
public class ServiceHotelAdapter extends BaseAdapter {
	private List<Hotel> list;
	private Context context;

	public ServiceHotelAdapter(List<Hotel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list show at the
	 * next redraw.
	 */
	public void updateListView(List<Hotel> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_servicehotel, parent, false);
		}
		Hotel hotel = list.get(position);
		XutilsBitmapUtils.loadImageFromUrl((ImageView) convertView.findViewById(R.id.imageView_hotellist_icon),
				hotel.getMimg(), context);
		((TextView) convertView.findViewById(R.id.textView_hotellist_name)).setText(hotel.getHna());
		String prai = hotel.getPrai();
		((TextView) convertView.findViewById(R.id.textView_hotellist_prace)).setText(
				prai == null || prai.equals("") || prai.equals("0") ? "暂无评价" : "好评" + prai + "星");
		((TextView) convertView.findViewById(R.id.textView_hotellist_price)).setText("￥" + hotel.getMpc() + "起");
		return convertView;
	}
}
