/*
 * Builds the left slide-out menu from the category_name string array, one ItemCategoryModel per
 * entry, shown in a ListView through LeftCateGoryAdapter. Clicks are matched by the label text at
 * the clicked position, so the array's wording and the checks in MyOnItemClickListener must stay
 * in step. Two entries start an activity and then call toggle on the host MainFragment. The other
 * two expand or collapse a block inside their own row.
 */
package com.valreren.psp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valreren.psp.activity.AboutActivity;
import com.valreren.psp.activity.LoginActivity;
import com.valreren.psp.activity.MainFragment;
import com.valreren.psp.activity.R;
import com.valreren.psp.adapter.LeftCateGoryAdapter;
import com.valreren.psp.bean.ItemCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class LeftCategoryFragment extends Fragment {

	private List<ItemCategoryModel> mLists;

	private ListView listview_left_category;

	private LeftCateGoryAdapter mAdapter;

	private Context mContext;

	private String[] category_name;

	private View mView;

	/**
	 * There is one expansion flag per section for the whole fragment, not one per row. Each click
	 * sets visibility from the flag's current value and then flips the flag.
	 */
	boolean orderExpanded = false;
	boolean messageExpanded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView, so a re-created view returns the same object and
		// skips setup. Setup order matters: initValidata takes its context from mView, and
		// bindData needs both the list view and the adapter.
		if (mView == null) {
			mView = inflater.inflate(R.layout.left_category, container, false);
			initView();
			initValidata();
			bindData();
			initListener();
		}
		return mView;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listview_left_category = (ListView) mView
				.findViewById(R.id.listview_left_category);
	}

	/**
	 * 初始化相关参数
	 */
	private void initValidata() {
		mContext = mView.getContext();
		category_name = mContext.getResources().getStringArray(
				R.array.category_name);
		mLists = new ArrayList<ItemCategoryModel>();
		// Adapter items map one-to-one to array entries, so a click position indexes category_name
		// directly.
		for (int i = 0; i < category_name.length; i++) {
			mLists.add(new ItemCategoryModel(category_name[i]));
		}

		mAdapter = new LeftCateGoryAdapter(mContext, mLists);

	}

	/**
	 * 绑定数据源
	 */
	private void bindData() {
		listview_left_category.setAdapter(mAdapter);
	}

	/**
	 * 设置监听器
	 */
	private void initListener() {
		listview_left_category
				.setOnItemClickListener(new MyOnItemClickListener());
	}

	/**
	 * 左边类别的点击事件
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Labels are compared with exact equals, so an entry whose text matches no branch does
			// nothing when clicked. Example: if category_name[0] is 个人中心, clicking row 0 opens
			// LoginActivity with type 0.
			if (category_name[position].equals("个人中心")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				// The cast requires the host activity to be a MainFragment.
				MainFragment main = (MainFragment) getActivity();
				main.toggle();
			} else if (category_name[position].equals("我的消息")) {
				// The views are looked up inside the clicked row only, and the arrow switches
				// between the up and down drawables to match the block's visibility.
				LinearLayout ll_message = (LinearLayout) view
						.findViewById(R.id.subitem_message);
				TextView tv_order_down = (TextView) view
						.findViewById(R.id.tv_order_down);
				if (messageExpanded) {
					ll_message.setVisibility(View.GONE);
					tv_order_down.setBackgroundResource(R.drawable.psp_left_down);
					messageExpanded = false;
				} else {
					ll_message.setVisibility(View.VISIBLE);
					tv_order_down.setBackgroundResource(R.drawable.psp_left_up);
					messageExpanded = true;
				}

			}else if (category_name[position].equals("关于")) {
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				MainFragment main = (MainFragment) getActivity();
				main.toggle();
			} 
			else if (category_name[position].equals("我的订单")) {
				LinearLayout ll_body = (LinearLayout) view
						.findViewById(R.id.ll_body);
				TextView tv_order_down = (TextView) view
						.findViewById(R.id.tv_order_down);
				if (orderExpanded) {
					ll_body.setVisibility(View.GONE);
					tv_order_down.setBackgroundResource(R.drawable.psp_left_down);
					orderExpanded = false;
				} else {
					tv_order_down.setBackgroundResource(R.drawable.psp_left_up);
					ll_body.setVisibility(View.VISIBLE);
					orderExpanded = true;
				}

			}
		}
	}

}
