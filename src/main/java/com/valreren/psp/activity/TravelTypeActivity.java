/*
 * Shows a paged list of travel entries fetched through the SYS_POST_39 protocol for the code
 * passed in the "tpc" extra, and opens TravelDetailActivity for a tapped row. initData sends the
 * first page, then builds the adapter and registers the click listener once the reply arrives.
 * onLoadMore resends the same Register with only the fc offset advanced and appends each new page
 * to the shared list. It relies on list and travelTypeAdapter having been set by that first
 * response.
 */
package com.valreren.psp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valreren.psp.R;
import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.adapter.ServiceTravelTypeAdapter;
import com.valreren.psp.bean.Register;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.view.XListView;
import com.valreren.psp.view.XListViewFooter;

import java.util.List;
import java.util.Map;

public class TravelTypeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,XListView.IXListViewListener {

	private XListView listView_traveltype_service;
	private String tpc;
	private ServiceTravelTypeAdapter travelTypeAdapter;
	/**
	 * Offset of the next page, sent as the fc string; it starts at 0 and grows by ct only after a
	 * page comes back.
	 */
	int fc = 0;
	/**
	 * Page size sent as ct; with 10, the second request asks for rows from offset 10.
	 */
	int ct = 10;
	private List<Map<String,String>> list;
	/**
	 * Kept for the activity's life so onLoadMore can resend it; iata and ct stay as initData set
	 * them.
	 */
	private Register r;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_type);
		// tpc becomes the request's iata field.
		tpc = getIntent().getStringExtra("tpc");
		String title = getIntent().getStringExtra("title");
		TextView tv_title = (TextView) findViewById(R.id.tv_traveltype_title);
		tv_title.setText(title);
		initView();
		initData();
	}
	
	private void initData() {
		r = new Register();
		r.setFc(fc + "");
		r.setCt(ct + "");
		r.setIata(tpc);
		NetTask  netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_39),
				r, "") {

			@Override
			protected void onResponse(NetTask task, Object result) {
				// The NetTask result is cast unchecked to a list of string maps; a null result
				// leaves the list empty and fc at 0.
				list = (List<Map<String, String>>) result;
				
				if (list != null) {
					fc += ct;
					travelTypeAdapter = new ServiceTravelTypeAdapter(list,
							TravelTypeActivity.this);
					// The adapter and click listener are attached only after data arrives, so no
					// row is clickable before the first page.
					listView_traveltype_service
							.setAdapter(travelTypeAdapter);
					listView_traveltype_service.setOnItemClickListener(TravelTypeActivity.this);
				}
			}
		};
		sendTask(netTask);
	}
	/**
	 * Used only to post the delayed onLoad from onRefresh.
	 */
	Handler handler = new Handler() {  
	    public void handleMessage(Message msg) {   
	        super.handleMessage(msg);  
	    }  
	};  
	private void initView() {
		listView_traveltype_service = (XListView) findViewById(R.id.listView_traveltype_service);
		//禁止下拉刷新
		listView_traveltype_service.setPullRefreshEnable(false);
		//开启上拉加载
		listView_traveltype_service.setPullLoadEnable(true);
		// With pull refresh off, pulling up to load more is the gesture this screen answers.
		listView_traveltype_service.setXListViewListener(this);
	}
	public void onBack(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is one ahead of the list index, so position 1 reads list item 0;
		// its uuid and cna become the detail screen's extras.
		String uuid = list.get(position-1).get("uuid");
		String title = list.get(position-1).get("cna");
		Intent i = new Intent(this,TravelDetailActivity.class);
		i.putExtra("uuid", uuid);
		i.putExtra("title", title);
		startActivity(i);
	}

	@Override
	public void onRefresh() {
		// Refresh fetches nothing; it only stops the indicators after 300 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 300);
	}

	@Override
	public void onLoadMore() {
		// Only fc changes between pages; the rest of r is reused as sent by initData.
		r.setFc(fc + "");
		NetTask netTask = new NetTask(
				ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_39), r, "") {

			@Override
			protected void onResponse(NetTask task, Object result) {
				List<Map<String, String>> add = (List<Map<String, String>>) result;
				if (add != null) {
					// A non-empty page is appended in order, fc advances by ct, and the adapter is
					// given the whole grown list.
					if (add.size()!=0) {
						for (int i = 0; i < add.size(); i++) {
							list.add(add.get(i));
						}
						fc+=ct;
						travelTypeAdapter.updateListView(list);
						onLoad();
					}else{
						showToast("已加载完成");
						onLoad();
						XListViewFooter.mHintView.setVisibility(View.GONE);
					}
				}
				
					
			}
		};
		sendTask(netTask);
	}

	/**
	 * Stops both header and footer indicators and resets the refresh-time label.
	 */
	private void onLoad() {
		listView_traveltype_service.stopRefresh();
		listView_traveltype_service.stopLoadMore();
		listView_traveltype_service.setRefreshTime("刚刚");
	}
}
