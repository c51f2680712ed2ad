/*
 * Adapter over travel segments. Each row is inflated once and then reused, and it is filled from
 * one S2cCheckinTravelInfo.
 */
package com.norsabex.umesdk.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.flightstatus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可值机行程列表，每行一段行程：航班号、客票状态、日期和起降时间、起降机场
 */
public class CheckinTravelAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Never null, so getCount is safe before data arrives.
	 */
	private List<S2cCheckinTravelInfo> data = new ArrayList<S2cCheckinTravelInfo>();

	public CheckinTravelAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final void setData(List<S2cCheckinTravelInfo> data) {
		// null becomes an empty list; no change is announced here, so callers must call
		// notifyDataSetChanged.
		this.data = data != null ? data : new ArrayList<S2cCheckinTravelInfo>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public S2cCheckinTravelInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses recycled rows; inflating with parent but not attaching keeps the row's layout
		// params.
		View view = convertView != null ? convertView : inflater.inflate(
				R.layout.checkinfo_list_item, parent, false);
		S2cCheckinTravelInfo travel = data.get(position);
		((TextView) view.findViewById(R.id.tv_flightno)).setText(travel.getFlightNo());
		((TextView) view.findViewById(R.id.tv_flightstatus)).setText(travel.getTktStatus());
		((TextView) view.findViewById(R.id.tv_flydate)).setText(travel.getFlightDate()
				+ "  " + travel.getPtdTime() + "-" + travel.getPtaTime());
		((TextView) view.findViewById(R.id.tv_place)).setText(travel.getDeptAirportCode()
				+ " - " + travel.getDestAirportCode());
		// Every field is set on each call, so a recycled row shows nothing from its previous
		// segment.
		return view;
	}
}
