/*
 * Shows a paged list of travel categories as string maps fetched over the network. Tapping a row
 * opens TravelTypeActivity with the row's "tpc" value and its "tnm" value as the title. onCreate
 * binds the views and sends the first page request. Each request reuses the Register r, with fc as
 * the offset and ct as the page size. Each non-empty page advances fc by ct. onLoadMore appends
 * later pages to the same list and refreshes the adapter. Load-more and item clicks rely on list
 * and travelAdapter, which only the first response sets.
 */
package com.valreren.psp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.adapter.ServiceTravelAdapter;
import com.valreren.psp.bean.Register;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.view.XListView;
import com.valreren.psp.view.XListViewFooter;

import java.util.List;
import java.util.Map;

public class ServiceTravelActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView listView_travel_service;
	private ServiceTravelAdapter travelAdapter;
	private List<Map<String, String>> list;
	private Register r;

	/**
	 * Offset of the next page; it rises by ct per page received, for example 0, then 10, then 20.
	 */
	int fc = 0;

	/**
	 * Rows asked for per request and the step added to fc.
	 */
	int ct = 10;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_travel);
		initView();
		initData();
	}

	private void initData() {
		r = new Register();
		r.setFc(fc + "");
		// Values go out as strings; r stays in the field so onLoadMore only has to rewrite fc.
		r.setCt(ct + "");
		 // 初始化Task
        NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_38), r, "") {
        	
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				list = ((List<Map<String, String>>) result);
				if (list != null) {
					// After the first 10 rows, fc becomes 10 so load-more continues from there.
					fc += ct;
					travelAdapter = new ServiceTravelAdapter(list, ServiceTravelActivity.this);
					listView_travel_service.setAdapter(travelAdapter);
					listView_travel_service.setOnItemClickListener(ServiceTravelActivity.this);
				}
			}

        };
        // 发送网络请求
        sendTask(netTask);
	}

	private void initView() {
		listView_travel_service = (XListView) findViewById(R.id.listView_travellist_service);
		listView_travel_service.setPullRefreshEnable(false);
		listView_travel_service.setPullLoadEnable(true);
		listView_travel_service.setXListViewListener(this);
	}
	
	public void onBack(View v){
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to list.get(0); the rows are maps, and "tpc" and "tnm" are read from the
		// tapped one.
		String tpc = list.get(position-1).get("tpc");
		String title = list.get(position-1).get("tnm");
		Intent i = new Intent(this,TravelTypeActivity.class);
		i.putExtra("tpc", tpc);
		i.putExtra("title", title);
		startActivity(i);
		
	}
	/**
	 * Stops both loading indicators and sets the refresh-time label, ending whichever gesture
	 * started the load.
	 */
	private void onLoad() {
		listView_travel_service.stopRefresh();
		listView_travel_service.stopLoadMore();
		listView_travel_service.setRefreshTime("刚刚");
	}
	/**
	 * Does nothing beyond the base class; used only for the delayed post in onRefresh.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	@Override
	public void onRefresh() {
		// 下拉刷新数据调用
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 300);
		
	}
	@Override
	public void onLoadMore() {
		// Only the offset is updated; the page size set in initData carries over.
		r.setFc(fc+"");
		 // 初始化Task
        NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_38), r, "") {
        	
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				List<Map<String, String>> add = ((List<Map<String, String>>) result);
				if (add != null) {
					// A page with rows is appended in order and fc advances; an empty page leaves
					// fc alone, shows a toast and hides the footer hint.
					if (add.size() != 0) {
						for (int i = 0; i < add.size(); i++) {
							list.add(add.get(i));
						}
						fc += ct;
						travelAdapter.updateListView(list);
						onLoad();
					} else {
						showToast("已加载完成");
						onLoad();
						XListViewFooter.mHintView.setVisibility(View.GONE);
					}
				} else {
					// A null result only stops the indicators, and fc is left so the same page can
					// be retried.
					onLoad();
				}
			}

       };

       sendTask(netTask);
	}

}
