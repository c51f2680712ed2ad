/*
 * Shows one check-in record passed in under the "data" extra and offers two follow-up screens from
 * a check-in library: cancelling the check-in and viewing the boarding card. onCreate binds the
 * views first, then fills them from the record, then wires the buttons, because filling needs the
 * views. Both buttons copy fields of the same record into a CkiResultInfo and pass it in a Bundle
 * along with the app id and key. Records whose st is "2" hide the cancel button and show a grey
 * flight icon.
 */
package com.valreren.psp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.CheckInfoResponseBean;
import com.valreren.psp.bean.Constants;
import com.norsabex.umesdk.checkin.activity.BoardingCardActivity;
import com.norsabex.umesdk.checkin.activity.CancelCheckActivity;
import com.norsabex.umesdk.data.CkiResultInfo;

public class CheckinRecordInfoActivity extends BaseActivity {

	private TextView flightNo;
	private TextView flightTime;
	private TextView startAirport;
	private TextView arriveAirport;
	private TextView seatNo;
	private TextView phoneNo;
	private TextView number;
	private Button cancel_button;
	private TextView boarding_card;
	private Button back_button;
	/**
	 * The record read from the intent. It is set in initData and read by both click handlers.
	 */
	private CheckInfoResponseBean checkInfoResponseBean;
	private ImageView flight_icon;
	/**
	 * Bundle keys for extras given to the check-in library screens. This class puts only
	 * CKI_RESULT, APP_ID and APP_KEY.
	 */
	public static final String APP_ID = "app_id";
	public static final String L_ZH = "l_zh";
	public static final String THIRD_USER_ID = "third_user_id";
	public static final String APP_KEY = "app_key";
	public static final String F_NUM = "flight_num";
	public static final String F_DATE = "flight_date";
	public static final String DEP_CODE = "dep_code";
	public static final String DES_CODE = "des_code";
	public static final String CKI_RESULT = "CkiResult";
	public static final String AIRPORT_CODE = "airport_code";
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkin_record_info);
		initView();
		initData();
		initListener();
	}
	
	private void initData() {
		checkInfoResponseBean = (CheckInfoResponseBean) getIntent().getSerializableExtra("data");
		// The flight line joins getAln and getFn with a single space, so "AB" and "123" show as
		// "AB 123".
		flightNo.setText(checkInfoResponseBean.getAln()+" "+checkInfoResponseBean.getFn());
		flightTime.setText(checkInfoResponseBean.getDat());
		startAirport.setText(checkInfoResponseBean.getDan());
		arriveAirport.setText(checkInfoResponseBean.getEan());
		seatNo.setText(checkInfoResponseBean.getSea());
		phoneNo.setText(checkInfoResponseBean.getMob());
		number.setText(checkInfoResponseBean.getTkno());
		// For st "2" the cancel action is hidden and the icon is greyed. Any other st shows the
		// normal icon and keeps the button.
		if(checkInfoResponseBean.getSt().equals("2")){
			cancel_button.setVisibility(View.GONE);
			flight_icon.setImageDrawable(getFlightHuiDrawabel());
		}else{
			flight_icon.setImageResource(R.drawable.record_flight);
		}
	}
	
	private void initListener() {
		cancel_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(CheckinRecordInfoActivity.this, CancelCheckActivity.class);
				// Cancelling passes the full flight identity: ticket, coupon, flight number, date
				// and both airport codes.
				CkiResultInfo cancelInfo = new CkiResultInfo();
				cancelInfo.setTktNo(checkInfoResponseBean.getTkno());
				cancelInfo.setCoupon(checkInfoResponseBean.getCon());
				cancelInfo.setFlightNo(checkInfoResponseBean.getFn());
				cancelInfo.setFlightDate(checkInfoResponseBean.getDat());
				cancelInfo.setDeptAirportCode(checkInfoResponseBean.getDa());
				cancelInfo.setDestAirportCode(checkInfoResponseBean.getEa());
				bundle.putSerializable(CKI_RESULT, cancelInfo);
				bundle.putString(APP_ID, Constants.appid);
				bundle.putString(APP_KEY, Constants.appkey);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		back_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		boarding_card.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(CheckinRecordInfoActivity.this, BoardingCardActivity.class);
				// The boarding card request carries only the ticket number and coupon, unlike the
				// cancel request.
				CkiResultInfo boardingInfo = new CkiResultInfo();
				boardingInfo.setTktNo(checkInfoResponseBean.getTkno());
				boardingInfo.setCoupon(checkInfoResponseBean.getCon());
				bundle.putSerializable(CKI_RESULT, boardingInfo);
				bundle.putString(APP_ID, Constants.appid);
				bundle.putString(APP_KEY, Constants.appkey);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void initView(){
		flightNo = (TextView) findViewById(R.id.flightNo);
		flightTime = (TextView) findViewById(R.id.flightTime);
		startAirport = (TextView) findViewById(R.id.startAirport);
		arriveAirport = (TextView) findViewById(R.id.arriveAirport);
		seatNo = (TextView) findViewById(R.id.seatNo);
		phoneNo = (TextView) findViewById(R.id.phoneNo);
		number = (TextView) findViewById(R.id.number);
		cancel_button = (Button) findViewById(R.id.cancel_button);
		back_button = (Button) findViewById(R.id.back_button);
		boarding_card = (TextView) findViewById(R.id.boarding_card);
		flight_icon = (ImageView) findViewById(R.id.flight_icon);
	}
	
	/**
	 * Returns the flight icon with saturation set to 0, so it renders in greyscale.
	 */
	public Drawable getFlightHuiDrawabel(){
		Drawable mDrawable =this.getResources().getDrawable(R.drawable.record_flight);//获取到原图  
		// mutate gives this drawable its own state, so the colour filter does not grey other uses
		// of the same resource.
		mDrawable.mutate();
        ColorMatrix cm = new ColorMatrix(); 
        cm.setSaturation(0);//饱和度 
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        mDrawable.setColorFilter(cf);//颜色过滤器 
        return mDrawable;
	}
}
