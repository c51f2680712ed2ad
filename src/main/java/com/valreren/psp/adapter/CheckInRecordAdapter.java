/*
 * Binds a list of CheckInfoResponseBean records to recordinfo_item rows and reuses row views
 * through a ViewHolder stored as the row tag. Records whose getSt() is "2" get #dcdcdc text and a
 * desaturated flight image, and show their check icon only while delete mode is on. All other
 * records use the normal colors and hide the icon. getView also notes in isHaveDeleteInfo that
 * such a row was drawn. The list is kept by reference, so changes to it appear once the adapter is
 * notified.
 */
package com.valreren.psp.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreren.psp.activity.R;
import com.valreren.psp.bean.CheckInfoResponseBean;

import java.util.List;

public class CheckInRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CheckInfoResponseBean> mList;
	/**
	 * Controls whether status "2" rows show their check icon; it takes effect on the next getView
	 * calls.
	 */
	private boolean isDeleteMode;
	private Context context;
	/**
	 * getView sets this to true whenever it binds a status "2" row, and only setHaveDeleteInfo
	 * clears it. It therefore reflects rows drawn so far, not the whole list.
	 */
	private boolean isHaveDeleteInfo;

	public boolean isHaveDeleteInfo() {
		return isHaveDeleteInfo;
	}

	public void setHaveDeleteInfo(boolean isHaveDeleteInfo) {
		this.isHaveDeleteInfo = isHaveDeleteInfo;
	}

	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
	}

	public CheckInRecordAdapter(Context context, List<CheckInfoResponseBean> list) {
		this.context = context;
		mList = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList.size();
	}

	public CheckInfoResponseBean getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; otherwise the ViewHolder
		// comes from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recordinfo_item, null);
			holder = new ViewHolder();
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.seat = (TextView) convertView.findViewById(R.id.seat);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.startAirport = (TextView) convertView.findViewById(R.id.start_airport);
			holder.arriveAirport = (TextView) convertView.findViewById(R.id.arrive_airport);
			holder.airlineCompany = (TextView) convertView.findViewById(R.id.ariline_company);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.planeIcon = (ImageView) convertView.findViewById(R.id.flight_logo);
			holder.check_icon = (ImageView) convertView.findViewById(R.id.check_icon);
			holder.record_flight = (ImageView) convertView.findViewById(R.id.record_flight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.phone.setText("手机号 " + getItem(position).getMob());
		holder.number.setText(getItem(position).getTkno());
		holder.time.setText(getItem(position).getDat());
		holder.seat.setText("座位号 " + getItem(position).getSea());
		holder.startAirport.setText(getItem(position).getDan());
		holder.arriveAirport.setText(getItem(position).getEan());
		// Joins getAln() and getFn(); for example "A" and "12" give "A12". A null getAln() shows
		// as "null".
		holder.airlineCompany.setText(getItem(position).getAln() + getItem(position).getFn());

		// Looks up a drawable named after getAl() in lower case. getIdentifier returns 0 when none
		// matches, and setBackgroundResource(0) clears the background. A null getAl() throws
		// NullPointerException.
		ApplicationInfo appInfo = context.getApplicationInfo();
		int resID = context.getResources().getIdentifier(getItem(position).getAl().toLowerCase(), "drawable",
				appInfo.packageName);

		holder.planeIcon.setBackgroundResource(resID);
		// Both branches set every text color, the flight image and the icon visibility, because a
		// recycled row may still carry the other state. getSt() must be non-null here.
		if (getItem(position).getSt().equals("2")) {
			isHaveDeleteInfo = true;
			setViewColorHui(holder.phone, holder.seat, holder.time, holder.startAirport, holder.arriveAirport,
					holder.airlineCompany, holder.number, holder.planeIcon, holder.record_flight);
			if (isDeleteMode) {
				holder.check_icon.setVisibility(View.VISIBLE);
			} else {
				holder.check_icon.setVisibility(View.GONE);
			}
		} else {
			setViewColorNormal(holder.phone, holder.seat, holder.time, holder.startAirport, holder.arriveAirport,
					holder.airlineCompany, holder.number, holder.planeIcon, holder.record_flight);
			holder.check_icon.setVisibility(View.GONE);
		}
		// The checked or unchecked drawable is set for every row, even when the icon is hidden.
		if (getItem(position).isChecked()) {
			holder.check_icon.setBackgroundResource(R.drawable.record_checked);
		} else {
			holder.check_icon.setBackgroundResource(R.drawable.record_check);
		}
		return convertView;
	}

	/**
	 * Applies #dcdcdc to the seven text views and swaps in a desaturated copy of record_flight.
	 */
	public void setViewColorHui(TextView phone, TextView seat, TextView time, TextView startAirport,
			TextView arriveAirport, TextView airlineCompany, TextView number, ImageView planeIcon,
			ImageView record_flight) {
		phone.setTextColor(Color.parseColor("#dcdcdc"));

		seat.setTextColor(Color.parseColor("#dcdcdc"));

		time.setTextColor(Color.parseColor("#dcdcdc"));

		startAirport.setTextColor(Color.parseColor("#dcdcdc"));
		arriveAirport.setTextColor(Color.parseColor("#dcdcdc"));

		airlineCompany.setTextColor(Color.parseColor("#dcdcdc"));
		number.setTextColor(Color.parseColor("#dcdcdc"));

		record_flight.setImageDrawable(getFlightHuiDrawabel());
	}

	/**
	 * Restores the normal palette: #8b8b8b for most text, #7b7b7b for the airports, #000000 for
	 * the airline line, and the original record_flight image.
	 */
	public void setViewColorNormal(TextView phone, TextView seat, TextView time, TextView startAirport,
			TextView arriveAirport, TextView airlineCompany, TextView number, ImageView planeIcon,
			ImageView record_flight) {
		phone.setTextColor(Color.parseColor("#8b8b8b"));

		seat.setTextColor(Color.parseColor("#8b8b8b"));
		startAirport.setTextColor(Color.parseColor("#7b7b7b"));
		arriveAirport.setTextColor(Color.parseColor("#7b7b7b"));
		time.setTextColor(Color.parseColor("#8b8b8b"));

		airlineCompany.setTextColor(Color.parseColor("#000000"));

		number.setTextColor(Color.parseColor("#8b8b8b"));

		record_flight.setImageResource(R.drawable.record_flight);

	}

	/**
	 * mutate() gives this drawable its own state, so the filter does not gray other users of
	 * record_flight. A saturation of 0 turns the image to grayscale.
	 */
	public Drawable getFlightHuiDrawabel() {
		Drawable mDrawable = context.getResources().getDrawable(R.drawable.record_flight);
		mDrawable.mutate();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		mDrawable.setColorFilter(cf);
		return mDrawable;
	}

	/**
	 * Applies the same desaturation to any drawable resource id res.
	 */
	public Drawable getFlightIconHuiDrawabel(int res) {
		Drawable mDrawable = context.getResources().getDrawable(res);
		mDrawable.mutate();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		mDrawable.setColorFilter(cf);
		return mDrawable;
	}

	/**
	 * Holds the row's views once found, so getView skips findViewById on recycled rows.
	 */
	public final class ViewHolder {
		public TextView phone;
		public TextView seat;
		public TextView time;
		public TextView startAirport;
		public TextView arriveAirport;
		public TextView airlineCompany;
		public TextView number;
		public ImageView planeIcon;
		public ImageView check_icon;
		public ImageView record_flight;
	}
}
