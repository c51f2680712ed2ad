/*
 * Shows the full details of a Hotel received as the serializable "hotel" extra, which
 * HotelItemActivity's onDetail sends, and lets the user call its phone number. onCreate reads the
 * extra, binds the views and fills them. Only then does it attach the click listener to the phone
 * field, so the dialog can only open once the number text is set.
 */
package com.valreren.psp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.valreren.psp.bean.Hotel;

/***
 * 酒店Detail
 * 
 */
public class HotelItemDetailActivity extends Activity implements OnClickListener {
	private TextView tv_name, tv_tel, tv_addr, tv_serv, tv_posi, tv_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hotel_item_detail);
		Hotel hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		initView();
		initData(hotel);
		tv_tel.setOnClickListener(this);
	}

	private void initData(Hotel hotel) {
		// Each view gets the matching Hotel getter; the loc value goes into the position field.
		tv_tel.setText(hotel.getTel());
		tv_addr.setText(hotel.getAddr());
		tv_serv.setText(hotel.getServ());
		tv_posi.setText(hotel.getLoc());
		tv_desc.setText(hotel.getDesc());
		tv_name.setText(hotel.getHna());
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.textView_hotelitemdetail_name);
		tv_tel = (TextView) findViewById(R.id.textView_hotelitemdetail_tel);
		tv_addr = (TextView) findViewById(R.id.textView_hotelitemdetail_addr);
		tv_serv = (TextView) findViewById(R.id.textView_hotelitemdetail_serv);
		tv_posi = (TextView) findViewById(R.id.textView_hotelitemdetail_posi);
		tv_desc = (TextView) findViewById(R.id.textView_hotelitemdetail_desc);
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The confirm dialog cannot be dismissed with back or an outside touch, so the user must
		// choose call or cancel; cancel does nothing.
		new AlertDialog.Builder(this).setMessage("确定要拨打电话么？").setCancelable(false).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String num = tv_tel.getText().toString();
				// Dials directly with ACTION_CALL using whatever text the phone field currently
				// shows, which on Android needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
				startActivity(intent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
}
