/*
 * Shows one travel product fetched by the "uuid" intent extra, with the title taken from the
 * "title" extra. onCreate binds the views and sends the request. The response stores travel and
 * sends message 0 to handler. handleMessage then fills the image, name, price text, description,
 * rating and route rows from that field. A description over four lines is collapsed to three, and
 * tv_elide toggles it open and shut.
 */
package com.valreren.psp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.adapter.ServiceTravelTypeAdapter;
import com.valreren.psp.bean.Travel;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.XutilsBitmapUtils;

import java.util.List;
import java.util.Map;

public class TravelDetailActivity extends BaseActivity  {

	private String uuid;
	private ListView listView_traveltype_service;
	private ServiceTravelTypeAdapter travelTypeAdapter;
	private List<Map<String, String>> list;
	private Travel travel;
	private ImageView iv_traveldetail_icon;
	private TextView tv_cna;
	private TextView tv_mpc;
	private TextView tv_desc;
	private TextView tv_elide;
	private RatingBar rb_prai;
	private LinearLayout ll_routes;
	/**
	 * True while the description is collapsed to three lines; each tap on tv_elide flips it.
	 */
	boolean isEllip = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_detail);
		uuid = getIntent().getStringExtra("uuid");
		String title = getIntent().getStringExtra("title");
		TextView tv_title = (TextView) findViewById(R.id.tv_traveltype_title);
		tv_title.setText(title);
		initView();
		initData();
	}

	private void initData() {
		// This local uuid shadows the field; both read the same extra.
		String uuid = getIntent().getStringExtra("uuid");
		 // 初始化Task
        NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_40), uuid, "") {
        	
			@Override
			protected void onResponse(NetTask task, Object result) {
				travel = (Travel) result;
				if (travel != null) {
					// View updates run in handleMessage on the handler's thread, and message 0 is
					// sent only when a record arrived.
					handler.sendEmptyMessage(0);
				}
			}

        };
        // 发送网络请求
        sendTask(netTask);
	}
	/**
	 * Created as a field initializer of the activity, so it is bound to the main looper.
	 * handleMessage ignores the message and reads the travel field.
	 */
	Handler handler = new Handler() {
		 
        @Override
        public void handleMessage(Message msg) {
        	XutilsBitmapUtils.loadImageFromUrl(iv_traveldetail_icon, travel.getMimg(), TravelDetailActivity.this);        	
    		tv_cna.setText(travel.getCna());
    		tv_mpc.setText(travel.getMpc());
    		tv_desc.setText(travel.getDesc());
    		final int lineCount = tv_desc.getLineCount();
    		// Five lines of description collapse to three with an ellipsis. A tap shows all five,
    		// and another tap collapses them again. Exactly four lines stay fully shown with no
    		// toggle.
    		if (lineCount > 4) {
    			isEllip = true;
    			tv_desc.setMaxLines(3);
    			tv_desc.setEllipsize(TextUtils.TruncateAt.END);
    			tv_elide.setVisibility(View.VISIBLE);
    			tv_elide.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isEllip) {
							isEllip = false;
							tv_desc.setEllipsize(null);
							// Restores the full height using the line count measured before
							// collapsing.
							tv_desc.setMaxLines(lineCount);
						}else {
							isEllip = true;
							tv_desc.setMaxLines(3);
							tv_desc.setEllipsize(TextUtils.TruncateAt.END);
						}
					}
				});
    		}
    		// The rating arrives as a string. For example "4" gives four stars. Zero hides the bar
    		// and shows the tv_not text instead.
    		int prai = Integer.parseInt(travel.getPrai());
    		if (prai != 0) {
    			rb_prai.setRating(prai);
    			
			}else {
				rb_prai.setVisibility(View.GONE);
				TextView tv_not = (TextView) findViewById(R.id.tv_not);
				tv_not.setVisibility(View.VISIBLE);
			}
    		List<Travel.Routes> rList = travel.getRoutes();
    		// Each route inflates one listview_routes row and appends it to ll_routes in list
    		// order. The title is title_s and title_n joined by two spaces. A null route list adds
    		// no rows.
    		if (rList!=null) {
    			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			for (int i = 0; i < rList.size(); i++) {
    				 Travel.Routes routes = rList.get(i);
    				 View convertView = inflater.inflate(R.layout.listview_routes, null);
    				 TextView tv_routes_title = (TextView) convertView.findViewById(R.id.tv_routes_title);
    				 TextView tv_routes_desc = (TextView) convertView.findViewById(R.id.tv_routes_desc);
    				 tv_routes_title.setText(routes.getTitle_s()+"  "+routes.getTitle_n());
    				 tv_routes_desc.setText(routes.getDesc());
    				 ll_routes.addView(convertView);
				}
			}
    		
        }
 
    };
	private void initView() {
		iv_traveldetail_icon = (ImageView) findViewById(R.id.iv_traveldetail_icon);
		tv_cna = (TextView) findViewById(R.id.tv_cna);
		tv_mpc = (TextView) findViewById(R.id.tv_mpc);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_elide = (TextView) findViewById(R.id.tv_elide);
		rb_prai = (RatingBar) findViewById(R.id.rb_prai);
		ll_routes = (LinearLayout) findViewById(R.id.ll_routes);
	}

	public void onBack(View v) {
		finish();
	}
}
