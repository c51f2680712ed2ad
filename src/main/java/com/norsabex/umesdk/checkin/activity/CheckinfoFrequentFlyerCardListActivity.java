/*
 * Lists frequent-flyer card types and returns the chosen airline code to the caller. onCreate
 * shows an empty list, then requests 1040014 with airline code "CA", with the reply routed to
 * ffpHandler. onClick maps the tapped row's position tag to ffpList. It returns that entry's
 * airline code as extra "frequentFlyerCard" with RESULT_OK and finishes.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.adapter.FrequentFlyerCardAdapter;
import com.norsabex.umesdk.checkin.data.c2s.C2sGetAvailFfp;
import com.norsabex.umesdk.checkin.data.s2c.FfpInfo;
import com.norsabex.umesdk.flightstatus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常客卡下拉列表界面
 * 常客卡类型 Activity
 * 
 */
public class CheckinfoFrequentFlyerCardListActivity extends AbstractActivity
		implements View.OnClickListener {
	
		/**
		 * Indexed by onClick with the row's position tag, so it must hold the loaded list before
		 * any row is tapped; a null list throws there.
		 */
		List<FfpInfo> ffpList;
		/* 绘制常客卡列表*/
	    FrequentFlyerCardAdapter cardAdapter;
	    private ListView cardListView;
	    private Handler ffpHandler = new FfpListHandler(this);
	  

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			super.setContentView(R.layout.listlayout);
			SystemTitle titleBar = (SystemTitle) findViewById(R.id.title_bar);
			titleBar.stopAnimation();
			titleBar.setLeftClickListener(systemBack);
			titleBar.showAnimation();
			titleBar.requestFocus();
			TextView systemTitle = (TextView) findViewById(R.id.system_title);
			systemTitle.setText("常客卡类型");
	        // 获取listview句柄
	        cardListView = (ListView) findViewById(R.id.listview);
	        cardAdapter = new FrequentFlyerCardAdapter(this);
	        // Gives the adapter an empty list so the view can render before the 1040014 reply
	        // arrives.
	        cardAdapter.setData(new ArrayList<FfpInfo>()); // 初始化显示为空数据
	        cardListView.setAdapter(cardAdapter);
	        // The adapter forwards row clicks to this activity, which relies on each row view
	        // carrying its position as the tag.
	        cardAdapter.setOnClickListener(this);
	        // 获取常客卡数据
	        C2sGetAvailFfp c2s = new C2sGetAvailFfp();
	        c2s.setAirlineCode("CA");
	        Req req = new Req("query", "1040014", c2s, 3, "");
			doBusiness(req, new Resp(602, "获取常客卡", "com.norsabex.umesdk.checkin.data.s2c.S2cFfpList",
	                ffpHandler));
		}

		@Override
		public void onClick(View v) {
	        // The tag must be an Integer row position; a missing tag unboxes null and throws.
	        Integer position = (Integer) v.getTag();
	       
	         String airlineStr  = ffpList.get(position).getAirlineCode();
	
	         Intent intent = new Intent();
	         intent.putExtra("frequentFlyerCard",airlineStr);
	         // The caller reads the code from extra "frequentFlyerCard"; no other data is
	         // returned.
	         setResult(RESULT_OK, intent);
	         finish();
	         
		}
}
