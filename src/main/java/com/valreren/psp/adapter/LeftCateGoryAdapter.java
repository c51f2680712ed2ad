/*
 * Builds each left-menu row from one layout that holds a header name and four fixed sub-rows, and
 * marks unread messages with a trailing dot. The flags newFlight and newSystem hold the unread
 * state. The static handler sets or clears them from pushed messages, and a message sub-row click
 * clears its own flag; both paths call notifyDataSetChanged so getView redraws the dots. Each
 * sub-row click goes through an Opener, which checks the stored login flag, starts the screen or
 * the login screen, then closes the sliding menu.
 */
package com.valreren.psp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.valreren.psp.activity.CheckInRecordActivity;
import com.valreren.psp.activity.FlightMessageActivity;
import com.valreren.psp.activity.LoginActivity;
import com.valreren.psp.activity.OrderActivity;
import com.valreren.psp.activity.R;
import com.valreren.psp.activity.SystemMessageActivity;
import com.valreren.psp.bean.ItemCategoryModel;

import java.util.List;

/**
 * The rows of the left menu. 我的订单 holds the sub-rows ticket orders and check-in records (ll_body),
 * 我的消息 the sub-rows flight and system messages (subitem_message); LeftCategoryFragment opens and
 * closes them. A new message marks its sub-row and 我的消息 with a dot until it is read.
 */
public class LeftCateGoryAdapter extends BaseAdapter {

	/**
	 * Appended to a label to show it unread, so 航班消息 becomes 航班消息 ●.
	 */
	private static final String MARK = " ●";

	/**
	 * Told of pushed messages by CommonReceiver: what 1 / 2 = a new flight / system message,
	 * 3 / 4 = a flight / system message opened. Null until the menu is built.
	 */
	public static Handler handler;

	private Context context;
	private List<ItemCategoryModel> list;
	private boolean newFlight;
	private boolean newSystem;

	public LeftCateGoryAdapter(Context context, List<ItemCategoryModel> list) {
		this.context = context;
		this.list = list;
		// Each new adapter replaces the static handler, so pushed messages reach only the last
		// menu built. Handler() binds to the Looper of the thread that builds the adapter, so flag
		// changes and redraws run on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					newFlight = true;
					break;
				case 2:
					newSystem = true;
					break;
				case 3:
					newFlight = false;
					break;
				case 4:
					newSystem = false;
					break;
				default:
					return;
				}
				notifyDataSetChanged();
			}
		};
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
			convertView = LayoutInflater.from(context).inflate(R.layout.left_category_item, parent, false);
			// Listeners are attached only when a row is inflated. A recycled row keeps its own,
			// and they are the same on every row.
			convertView.findViewById(R.id.tv_order).setOnClickListener(
					new Opener(OrderActivity.class, 5, false));
			convertView.findViewById(R.id.tv_order2).setOnClickListener(
					new Opener(CheckInRecordActivity.class, 6, false));
			convertView.findViewById(R.id.tv_flightMessage).setOnClickListener(
					new Opener(FlightMessageActivity.class, 0, true));
			convertView.findViewById(R.id.tv_systemMessage).setOnClickListener(
					new Opener(SystemMessageActivity.class, 0, true));
		}
		String name = list.get(position).getName();
		// Only the row named exactly 我的消息 gets a dot, and only while a flag is set. With newFlight
		// true and newSystem false, this gives 我的消息 ●, 航班消息 ● and a plain 系统消息.
		boolean messages = name.equals("我的消息");
		((TextView) convertView.findViewById(R.id.left_category_item_name)).setText(
				messages && (newFlight || newSystem) ? name + MARK : name);
		((TextView) convertView.findViewById(R.id.tv_order)).setText("机票订单");
		((TextView) convertView.findViewById(R.id.tv_order2)).setText("值机记录");
		((TextView) convertView.findViewById(R.id.tv_flightMessage)).setText(newFlight ? "航班消息" + MARK : "航班消息");
		((TextView) convertView.findViewById(R.id.tv_systemMessage)).setText(newSystem ? "系统消息" + MARK : "系统消息");
		return convertView;
	}

	/**
	 * Opens a screen from a sub-row and closes the menu. Screens of the user's own records need a
	 * login first: without one the login screen opens with the given type and goes on to it after.
	 */
	private class Opener implements View.OnClickListener {
		private final Class<?> screen;
		private final int loginType;
		private final boolean open;

		Opener(Class<?> screen, int loginType, boolean open) {
			this.screen = screen;
			this.loginType = loginType;
			this.open = open;
		}

		@Override
		public void onClick(View v) {
			// A missing isLogin entry reads as the empty string and counts as logged out, as does
			// any value other than "true".
			String isLogin = context.getSharedPreferences("INFO", Context.MODE_PRIVATE).getString("isLogin", "");
			Intent intent;
			// Message screens pass open as true and skip the check, so their loginType 0 is never
			// used. When logged out, the two record screens send LoginActivity type 5 or 6
			// instead.
			if (open || isLogin.equals("true")) {
				intent = new Intent(context, screen);
			} else {
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("type", loginType);
			}
			// A message screen's flag is cleared as the screen is opened, before that screen shows
			// anything.
			if (screen == FlightMessageActivity.class) {
				newFlight = false;
			} else if (screen == SystemMessageActivity.class) {
				newSystem = false;
			}
			notifyDataSetChanged();
			context.startActivity(intent);
			// Only a SlidingFragmentActivity host gets its menu toggled; with any other context
			// the screen just starts.
			if (context instanceof SlidingFragmentActivity) {
				((SlidingFragmentActivity) context).toggle();
			}
		}
	}
}
