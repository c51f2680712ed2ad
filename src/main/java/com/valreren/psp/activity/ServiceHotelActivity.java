/*
 * Shows a paged list of hotels fetched over the network and opens a hotel screen for the tapped
 * row. onCreate binds the views and then sends the first request through initData. Each request
 * carries the shared Register r, whose fc is the offset and ct the page size. Each page that
 * arrives advances fc by ct. Pulling up runs onLoadMore, which appends the next page to the same
 * list and tells the adapter. Load-more and item clicks both use list and hotelAdapter, which only
 * the first response sets.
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

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.adapter.ServiceHotelAdapter;
import com.valreren.psp.bean.Hotel;
import com.valreren.psp.bean.Register;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.view.XListView;
import com.valreren.psp.view.XListViewFooter;

import java.util.List;

public class ServiceHotelActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView listView_hotel_service;
	private ServiceHotelAdapter hotelAdapter;
	private TextView textView_hotel_empty;
	private List<Hotel> list;
	private Register r;

	/**
	 * Offset of the next page to ask for: starts at 0 and grows by ct after each page received,
	 * giving 0, 10, 20 and so on.
	 */
	int fc = 0;

	/**
	 * Page size sent to the server and also the step by which fc advances.
	 */
	int ct = 10;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_hotel);
		initView();
		initData();
	}

	private void initData() {
		r = new Register();
		// Register holds strings, so the ints are converted by concatenation; r is kept and
		// onLoadMore reuses it.
		r.setFc(fc + "");
		r.setCt(ct + "");
		 // 初始化Task
        NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_36), r, "") {
        	
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				list = ((List<Hotel>) result);
				if (list != null) {
					// After a first page of 10, fc becomes 10, so the next load-more asks for rows
					// starting at 10.
					fc += ct;
					hotelAdapter = new ServiceHotelAdapter(list, ServiceHotelActivity.this);
					listView_hotel_service.setAdapter(hotelAdapter);
					// The empty view takes over whenever the adapter has no rows.
					listView_hotel_service.setEmptyView(textView_hotel_empty);
					listView_hotel_service.setOnItemClickListener(ServiceHotelActivity.this);
				}
			}

        };
        // 发送网络请求
        sendTask(netTask);
	}

	private void initView() {
		listView_hotel_service = (XListView) findViewById(R.id.listView_hotel_service);
		listView_hotel_service.setPullRefreshEnable(false);
		listView_hotel_service.setPullLoadEnable(true);
		listView_hotel_service.setXListViewListener(this);
		 
		textView_hotel_empty = (TextView) findViewById(R.id.textView_hotel_empty);
	}
	
	public void onBack(View v){
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run one ahead of list indexes here: tapping position 1 reads list.get(0).
		String uuid = list.get(position-1).getUuid();
		Intent i = new Intent(this,HotelItemActivity.class);
		i.putExtra("uuid", uuid);
		startActivity(i);
	}
	
	 /**
	  * Closes both the header and footer loading indicators and resets the refresh-time label;
	  * every branch of the load-more response calls it.
	  */
	 private void onLoad() {
	        listView_hotel_service.stopRefresh();
	        listView_hotel_service.stopLoadMore();
	        listView_hotel_service.setRefreshTime("刚刚");
	    }
	 /**
	  * handleMessage only defers to the base class; the handler exists so onRefresh can post a
	  * delayed task.
	  */
	 Handler handler = new Handler() {
		 
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	        }
	 
	    };
	@Override
	public void onRefresh() {
		// Refresh is switched off in initView, so this fetches nothing and only closes the header
		// after 300 ms.
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 300);
	}
	@Override
	public void onLoadMore() {
		// Only the offset changes between pages; ct keeps the value set in initData.
		r.setFc(fc+"");
		 // 初始化Task
        NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_36), r, "") {
        	
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				List<Hotel> add = ((List<Hotel>) result);
				if (add != null) {
					// An empty page marks the end: fc stays put, a toast reports completion and
					// the footer hint is hidden through the static XListViewFooter.mHintView.
					if (add.size() != 0) {
						for (int i = 0; i < add.size(); i++) {
							list.add(add.get(i));
						}
						fc += ct;
						hotelAdapter.updateListView(list);
						onLoad();
					} else {
						showToast("已加载完成");
						onLoad();
						XListViewFooter.mHintView
								.setVisibility(View.GONE);
					}
				} else {
					// On a null result the indicators stop and fc is unchanged, so the next pull
					// asks for the same page again.
					onLoad();
				}
			}

       };
       // 发送网络请求
       sendTask(netTask);
	}

}
