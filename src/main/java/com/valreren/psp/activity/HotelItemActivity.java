/*
 * Loads one hotel by the uuid passed in the starting Intent, then fills the header views, the
 * rating and a grid of its images once the network response arrives. The response callback stores
 * the Hotel in hotel and the split image list in list. onDetail and onItemClick both read these
 * fields, so they hold data only after that callback has run. Tapping a grid image opens a pager
 * over all the images, starting at that one, and onDetail hands the whole Hotel on to the detail
 * screen.
 */
package com.valreren.psp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.adapter.HotelItemGradViewAdapter;
import com.valreren.psp.bean.Hotel;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.XutilsBitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 酒店条目
 * 
 */
public class HotelItemActivity extends BaseActivity implements OnItemClickListener {
	private TextView tv_name, tv_serv, tv_price, tv_addr;
	private ImageView iv_icon;
	private GridView gridView;
	private Gson gson;
	private Hotel hotel;
	private HotelItemGradViewAdapter gradAdapter;
	private List<String> list;
	private RatingBar ratingbar_hungryitem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hotel_item);
		initView();
		initData();
	}

	private void initData() {
		String uuid = getIntent().getStringExtra("uuid");
		// The uuid is the payload for SYS_POST_37, and onResponse casts its result straight to
		// Hotel.
		NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_37), uuid, "") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				hotel = (Hotel) result;
				if (hotel != null) {
					initTextData();
					String imgp = hotel.getDimg();
					// dimg holds comma-separated image addresses; for example "a.jpg,b.jpg"
					// becomes two grid cells, and the same list later feeds the image pager.
					String[] splits = imgp.split(",");
					list = Arrays.asList(splits);
					gradAdapter = new HotelItemGradViewAdapter(list, HotelItemActivity.this);
					gridView.setAdapter(gradAdapter);
					gridView.setOnItemClickListener(HotelItemActivity.this);
				}
			}
		};
		sendTask(netTask);
	}

	protected void initTextData() {
		Log.i("TAG", "hotel--->" + hotel.toString());
		XutilsBitmapUtils.loadImageFromUrl(iv_icon, hotel.getMimg(), HotelItemActivity.this);
		tv_name.setText(hotel.getHna());
		tv_serv.setText(hotel.getServ());
		String prai = hotel.getPrai();
		// prai is parsed as a whole number. A value of 0 hides the rating bar and shows the tv_not
		// text instead; any other value, e.g. "4", is set directly as the rating.
		int hotelPrai = Integer.parseInt(prai);
		if (hotelPrai != 0) {
			ratingbar_hungryitem.setRating(hotelPrai);
		} else {
			ratingbar_hungryitem.setVisibility(View.GONE);
			TextView tv_noprai = (TextView) findViewById(R.id.tv_not);
			tv_noprai.setVisibility(View.VISIBLE);
		}
		tv_price.setText(hotel.getMpc());
		tv_addr.setText(hotel.getAddr());
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gradView_hotelitem_show);
		iv_icon = (ImageView) findViewById(R.id.imageView_hotelitem_icon);
		tv_name = (TextView) findViewById(R.id.textView_hotelitem_name);
		tv_serv = (TextView) findViewById(R.id.textView_hotelitem_serv);
		ratingbar_hungryitem = (RatingBar) findViewById(R.id.ratingbar_hungryitem);
		tv_price = (TextView) findViewById(R.id.textView_hotelitem_price);
		tv_addr = (TextView) findViewById(R.id.textView_hotelitem_addr);
	}

	public void onBack(View v) {
		finish();
	}

	public void onDetail(View v) {
		Intent intent = new Intent(this, HotelItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("hotel", hotel);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		// Copies the fixed-size list from Arrays.asList into a java.util.ArrayList, the type the
		// image_urls extra is sent as; the tapped position becomes the starting image.
		for (int i = 0; i < list.size(); i++) {
			urls.add(list.get(i));
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
