/*
 * Shows the boarding card for one checked-in ticket. onCreate sends the CkiResult extra to service
 * 300007 under request ID 1001, with BoardingCardHandler as the receiver. handleSuccess renders a
 * reply: it hides the loading views, then shows either an error toast or the flight fields and a
 * single passenger row.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.s2c.S2cBoardingCard;
import com.norsabex.umesdk.data.CkiResultInfo;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.Tools;

/**
 * 电子登机牌：显示已值机客票的登机牌。
 * 由宿主启动，extras 为 "CkiResult"（CkiResultInfo，含 tktNo、coupon）、app_id、app_key。
 */
public class BoardingCardActivity extends AbstractActivity {

	/** 加载中的进度和提示，结果回来后隐藏 */
	View progressView;
	/**
	 * Hidden together with progressView once a result arrives.
	 */
	View hintView;
	/**
	 * Built at construction with this activity, so it is ready before onCreate sends the request.
	 */
	private Handler boardingHandler = new BoardingCardHandler(this);

	/** 显示登机牌（请求 1001 成功） */
	static void handleSuccess(BoardingCardActivity activity, Bundle data) {
		// Loading views are hidden first, so even a server-side error clears them.
		activity.progressView.setVisibility(View.INVISIBLE);
		activity.hintView.setVisibility(View.INVISIBLE);
		// Business puts the parsed reply under "data"; it is cast here to S2cBoardingCard.
		S2cBoardingCard card = (S2cBoardingCard) data.getSerializable("data");
		// A non-zero error code shows the server's message, or the local fallback when that is
		// empty, and leaves the fields unfilled.
		if (card.getErrCode() != 0) {
			activity.showMessage(TextUtils.isEmpty(card.getErrMsg()) ? activity
					.getString(R.string.no_boarding_card) : card.getErrMsg());
			return;
		}
		activity.setText(R.id.tv_aircorp_name, card.getAirline());
		activity.setText(R.id.tv_flight_no, card.getFlightNo());
		// Date and departure time are joined by two spaces.
		activity.setText(R.id.tv_flight_date, card.getFlightDate() + "  " + card.getPtdTime());
		activity.setText(R.id.tv_dept_airport, card.getDeptAirportCode());
		activity.setText(R.id.tv_dest_airport, card.getDestAirportCode());
		// Inflated without a parent, so layout_ attributes on the item's root are not applied.
		View item = LayoutInflater.from(activity).inflate(
				R.layout.boarding_card_passenger_info_item, null);
		((TextView) item.findViewById(R.id.tv_title1)).setText("姓名");
		((TextView) item.findViewById(R.id.tv_content1)).setText(card.getPassengerName());
		((TextView) item.findViewById(R.id.tv_title2)).setText("座位");
		((TextView) item.findViewById(R.id.tv_content2)).setText(card.getSeatNo());
		((TextView) item.findViewById(R.id.tv_title3)).setText("序号");
		((TextView) item.findViewById(R.id.tv_content3)).setText(card.getBoardingNo());
		LinearLayout passengerInfo = (LinearLayout) activity.findViewById(R.id.ll_passenger_info);
		// Cleared first so a repeated result shows one row, not two.
		passengerInfo.removeAllViews();
		passengerInfo.addView(item);
	}

	/**
	 * The id must name a TextView in the current layout or the cast throws.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	void showMessage(String message) {
		Tools.showToast(this, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boarding_card_activity);
		SystemTitle titleBar = (SystemTitle) findViewById(R.id.title_bar);
		titleBar.setLeftClickListener(systemBack);
		((TextView) findViewById(R.id.system_title)).setText(R.string.boarding_card);
		progressView = findViewById(R.id.progress);
		hintView = findViewById(R.id.tv_prompt_message);

		// The ticket read here becomes the request parameters, so it must be Serializable.
		CkiResultInfo ckiResult = (CkiResultInfo) getIntent().getSerializableExtra(Global.CKI_RESULT);
		// 服务 300007：已值机客票的登机牌
		doBusiness(new Req("query", "300007", ckiResult, 3, ""), new Resp(1001,
				getString(R.string.boarding_pass_error), S2cBoardingCard.class.getName(), boardingHandler));
	}
}
