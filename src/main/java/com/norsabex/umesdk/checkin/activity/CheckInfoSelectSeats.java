/*
 * Runs the check-in seat-selection screen. onCreate turns the intent extras into a flight query
 * and sends it through doBusiness, and the reply reaches SeatMapHandler through responseHandler.
 * seatBeans and passengerNames are read with the same passenger index, and currentSeatIndex,
 * seatView and personView are kept on the passenger being seated. Each seat map in seatMapList is
 * a String[][] grid: row 0 holds column letters and column 0 holds row numbers. markSeat writes
 * "$" into a taken cell and onSeatDeselected writes "*" back. Listener callbacks registered on
 * seatView and personView move the selection, added passengers and cards come back through
 * onActivityResult, and submitCheckIn passes the seated passengers to CheckinfoResultActivity.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.CheckinfoPersonView;
import com.norsabex.ckisdk.view.MyScrollView;
import com.norsabex.ckisdk.view.SeatScrollListener;
import com.norsabex.ckisdk.view.SeatSelectListener;
import com.norsabex.ckisdk.view.SeatView;
import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.SeatBean;
import com.norsabex.umesdk.checkin.data.c2s.C2sFlightBean;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckInMessage;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckIns;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCkiAuthcodeForPa;
import com.norsabex.umesdk.checkin.data.s2c.S2cPassengerInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cSeatMapList;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.PrefStore;

import java.util.ArrayList;
import java.util.List;

public class CheckInfoSelectSeats extends AbstractActivity implements
		android.view.View.OnClickListener, SeatScrollListener,
		SeatSelectListener {
	SeatView seatView;

	/**
	 * Moved up and down by the hide and show panel animations; its visible height is set in
	 * onWindowFocusChanged.
	 */
	private MyScrollView scrollView;
	TextView seatNumText;
	private TextView titleText;
	LinearLayout hiddenLayout;
	CheckinfoPersonView personView;
	ImageView authCodeImage;
	private TextView checkinContentText;
	ProgressBar progressBar;
	SystemTitle titleBar;
	ImageView addCardImage;

	/**
	 * Seat maps for this flight; onClick uses list entries 0 and 1 for the two class buttons.
	 */
	S2cSeatMapList seatMapList;
	List<SeatBean> seatBeans;
	private List<String> passengerNames;

	/**
	 * Index of the passenger currently selected for seating; onSeatFocused compares taps against
	 * it to choose between a forward search and a direct jump back.
	 */
	private int currentSeatIndex = 0;
	/**
	 * 0 while map 0 is shown and 1 while map 1 is shown; it starts at 0, so only the up button
	 * reacts until a switch has happened.
	 */
	private int seatMapIndex;
	Button upButton;
	Button downButton;
	private Dialog confirmDialog;
	Dialog alertDialog;
	private BroadcastReceiver boardingReceiver;
	/**
	 * Set when a panel animation starts; while it is true, further onHidePanel and onShowPanel
	 * calls do nothing.
	 */
	boolean animating;

	/**
	 * Stays empty unless onCreate finds a value stored under the third_user_id extra;
	 * submitCheckIn only sends it when it is non-empty.
	 */
	String sessionId = "";

	boolean destroyed = false;

	/**
	 * Gets the seat-map query result passed to doBusiness in onCreate; onDestroy drops its pending
	 * messages.
	 */
	private Handler responseHandler = new SeatMapHandler(this);

	void showAuthCode(S2cCkiAuthcodeForPa authCode) {
		byte[] imageBytes = authCode.getAuthCodeImg();
		// decodeByteArray returns null when the bytes are not a decodable image, which leaves the
		// image view blank.
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		authCodeImage.setImageBitmap(bitmap);
	}

	/**
	 * Locates the seat (row number plus column letter) in the seat maps and marks it as taken.
	 */
	void markSeat(String seatString, SeatBean bean) {
		// The last character is the column letter and the rest is the row number, e.g. "12A" gives
		// line "12" and column "A".
		String line = seatString.substring(0, seatString.length()-1);
		// A one-character string such as "A" gives an empty row part, which matches no row label.
		String column = seatString.substring(seatString.length()-1, seatString.length());

		List<String[][]> list = seatMapList.getSeatMapInfo();
		for (int index = 0; index < list.size(); index++) {
			String[][] seatMap = list.get(index);
			bean.setLine(0);
			bean.setColumn(0);
			for (int index2 = 1; index2 < seatMap.length; index2++) {
				if (seatMap[index2][0].equals(line)) {
					bean.setLine(index2);
					break;
				}
			}
			if (bean.getLine() == 0) {
				continue;
			}
			for (int index2 = 1; index2 < seatMap[0].length; index2++) {
				if (seatMap[0][index2].equals(column)) {
					bean.setColumn(index2);
					break;
				}
			}
			if (bean.getLine() == 0 || bean.getColumn() == 0) {
				continue;
			} else {
				// "$" marks the cell as taken; the map index goes into the bean's type so the cell
				// can be found again when the seat is released. The first map holding the seat ends
				// the search.
				seatMap[bean.getLine()][bean.getColumn()] = "$";
				bean.setType(index);
				break;
			}
		}
	}

	/**
	 * Shows the card as "type number" only when both parts are non-empty; otherwise it hides the
	 * text and shows the add-card image so a card can be entered.
	 */
	void showCardInfo(String cardType, String cardNum) {
		if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(cardType)) {
			checkinContentText.setVisibility(View.GONE);
			addCardImage.setVisibility(View.VISIBLE);
		} else {
			checkinContentText.setVisibility(View.VISIBLE);
			addCardImage.setVisibility(View.GONE);
			checkinContentText.setText(cardType.concat(" ").concat(cardNum));
		}
	}

	/**
	 * Copies only the ticket, coupon, card and reserved-seat fields. The seat number and the map
	 * position are filled in later by markSeat or by seat selection.
	 */
	static SeatBean toSeatBean(S2cPassengerInfo passengerInfo) {
		SeatBean bean = new SeatBean();
		bean.setCoupon(passengerInfo.getCoupon());
		bean.setFfpNum(passengerInfo.getFfpNo());
		bean.setFfpType(passengerInfo.getFfpType());
		bean.setReservedSeatNum(passengerInfo.getReservedSeatNum());
		bean.setTktNo(passengerInfo.getTktNum());
		return bean;
	}

	/**
	 * Builds one message per passenger in seatBeans order. If any passenger has no seat number, it
	 * shows a toast with that passenger's name and returns, so nothing is sent.
	 */
	void submitCheckIn() {
		C2sPaCheckIns ins = new C2sPaCheckIns();
		C2sPaCheckInMessage[] checkInMessages = new C2sPaCheckInMessage[seatBeans
				.size()];
		for (int index = 0; index < seatBeans.size(); index++) {
			SeatBean bean = seatBeans.get(index);
			if (bean.getSeatNo() == null) {
				Toast.makeText(getApplicationContext(),
						"乘客" + passengerNames.get(index) + "还未选择座位",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				C2sPaCheckInMessage message = new C2sPaCheckInMessage();
				message.setFfpType(bean.getFfpType());
				message.setFfpNum(bean.getFfpNum());
				message.setTktNo(bean.getTktNo());
				message.setSelectedSeatNum(bean.getSeatNo());
				message.setCoupon(bean.getCoupon());
				message.setReservedSeatNum(bean.getReservedSeatNum());
				// Every message carries the stored session key and an empty auth code.
				message.setSessionKey(PrefStore.getString("sessionkey",""));
				message.setAuthCode("");
				checkInMessages[index] = message;
			}
		}
		ins.setPaCheckInMessages(checkInMessages);
		if (!TextUtils.isEmpty(sessionId)) {
			ins.setSessionId(sessionId);
		}

		Intent intent = new Intent(this, CheckinfoResultActivity.class);
		intent.putExtra("c2s", ins);
		// The receiver listens for the "com.ume.boardingResult" action; onDestroy unregisters it
		// when this activity is torn down.
		registerBoardingReceiver();
		finish();
		startActivity(intent);
	}

	void initClassButtons() {
		upButton = (Button) findViewById(R.id.bt_up);
		upButton.setOnClickListener(this);
		downButton = (Button) findViewById(R.id.bt_down);
		downButton.setOnClickListener(this);
	}

	final void registerBoardingReceiver() {
		boardingReceiver = new BoardingResultReceiver(this);
		IntentFilter filter = new IntentFilter("com.ume.boardingResult");
		registerReceiver(boardingReceiver, filter);
	}

	/**
	 * Builds a new dialog on each call, unlike showMessage, which reuses alertDialog. Cancel is
	 * handled by ExitDialogClickListener and OK by SeatConfirmClickListener, both given this
	 * dialog.
	 */
	void showAutoSeatDialog() {
		Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.alert_dialog_layout);
		dialog.findViewById(R.id.bt_cancel).setOnClickListener(
				new ExitDialogClickListener(this, dialog));
		Button okButton = (Button) dialog.findViewById(R.id.bt_ok);
		okButton.setText("确定");
		okButton.setOnClickListener(new SeatConfirmClickListener(this, dialog));
		TextView messageText = (TextView) dialog.findViewById(R.id.tv_1);
		dialog.findViewById(R.id.bt_cancel).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.view).setVisibility(View.VISIBLE);
		messageText.setText("\u8be5\u822a\u73ed\u4e0d\u652f\u6301\u624b\u52a8\u9009\u62e9\u5ea7\u4f4d\uff0c\u8bf7\u70b9\u51fb\"\u786e\u5b9a\"\u7531\u7cfb\u7edf\u4e3a\u60a8\u81ea\u52a8\u5206\u914d\uff0c\u6216\u70b9\u51fb\"\u53d6\u6d88\"\u653e\u5f03\u503c\u673a");
		dialog.show();
	}

	@Override
	public final void onScrollUp() {
		// Scrolling up makes seats editable and scrolling down (onScrollDown) makes them
		// read-only; personView is refreshed in both cases to match.
		seatView.setEditable(true);
		personView.refresh();
	}

	@Override
	public final void onSeatSelected(int seatIndex) {
		// Moves only the seat view and the seat and card text; currentSeatIndex and personView's
		// selection stay as they were.
		seatView.setSelectedRow(seatIndex);
		SeatBean bean = seatBeans.get(seatIndex);
		seatNumText.setText(bean.getSeatNo());
		showCardInfo(bean.getFfpType(), bean.getFfpNum());
	}

	/**
	 * Builds one non-cancelable dialog the first time, with just an OK button, and then only swaps
	 * its message text. Because it cannot be cancelled, the user has to tap OK to close it.
	 */
	protected final void showMessage(String message) {
		if (alertDialog == null) {
			alertDialog = new Dialog(this,
					R.style.Theme_dialog);
			alertDialog.setContentView(R.layout.alert_dialog_layout);
			alertDialog.setCancelable(false);

			Button okButton = (Button) alertDialog
					.findViewById(R.id.bt_ok);
			Button cancelButton = (Button) alertDialog
					.findViewById(R.id.bt_cancel);
			View divider = alertDialog.findViewById(R.id.view);

			cancelButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			okButton.setText("确定");
			okButton.setOnClickListener(new CloseDialogClickListener(this));
		}
		TextView messageText = (TextView) alertDialog.findViewById(R.id.tv_1);
		messageText.setText(message);
		alertDialog.show();
	}

	@Override
	public final void onScrollDown() {
		seatView.setEditable(false);
		personView.refresh();
	}

	@Override
	public final void onSeatCleared(int seatIndex) {
		seatView.removeSeat(seatIndex);
		// Fallback index if no unseated passenger is found; the loop below replaces it with the
		// last seated passenger it checks.
		int unchecked = passengerNames.size() - 2;
		boolean anySeatChecked = false;

		// Checks passengers 0 to size-2, skipping any with a reserved seat. The first one without
		// a seat is selected with a blank seat number. For example, with 3 unreserved passengers
		// where 0 is seated and 1 is not, passenger 1 is selected.
		for (int index = 0; index < passengerNames.size() - 1; index++) {
			if (TextUtils.isEmpty(seatBeans.get(index).getReservedSeatNum())) {
				if (seatBeans.get(index).getSeatNo() == null) {
					seatView.setSelectedRow(index);
					personView.setSelectedIndex(index);
					seatNumText.setText(null);
					showCardInfo(seatBeans.get(index).getFfpType(),
							seatBeans.get(index).getFfpNum());
					this.currentSeatIndex = index;
					anySeatChecked = true;
					break;
				} else {
					unchecked = index;
				}
			}
		}

		// Every checked passenger is seated or reserved: the fallback passenger is selected and
		// its seat is shown. For example, with 3 unreserved, seated passengers, unchecked ends as
		// 1.
		if (!anySeatChecked) {
			seatView.setSelectedRow(unchecked);
			personView.setSelectedIndex(unchecked);
			this.currentSeatIndex = unchecked;
			seatNumText.setText(seatBeans.get(unchecked).getSeatNo());
			showCardInfo(seatBeans.get(unchecked).getFfpType(), seatBeans
					.get(unchecked).getFfpNum());
		}
	}

	@Override
	public final void onHidePanel() {
		// Turns seat scrolling on, then slides scrollView up by the hidden layout's height over
		// one second; HidePanelAnimationListener receives the animation events.
		if (!animating) {
			seatView.setScrollable(true);
			animating = true;
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F,
					0.0F, -hiddenLayout.getHeight());
			translateAnimation.setDuration(1000L);
			translateAnimation.setFillEnabled(true);
			translateAnimation.setAnimationListener(new HidePanelAnimationListener(this));
			scrollView.startAnimation(translateAnimation);
		}
	}

	@Override
	public final void onSeatMoveNext(int seatIndex) {
		// First shows the seat just chosen for seatIndex, then moves on to the next passenger who
		// still needs one.
		SeatBean bean = seatBeans.get(seatIndex);
		seatNumText.setText(bean.getSeatNo());
		showCardInfo(bean.getFfpType(), bean.getFfpNum());

		// after the last passenger, search again from the first one
		int thisIndex = seatIndex == passengerNames.size() - 1 ? 0
				: seatIndex;
		
		while (thisIndex < passengerNames.size()) {
			if (TextUtils.isEmpty(seatBeans.get(thisIndex).getReservedSeatNum()) && seatBeans.get(thisIndex).getSeatNo() == null) {
				seatView.setSelectedRow(thisIndex);
				personView.setSelectedIndex(thisIndex);
				seatNumText.setText(null);
				showCardInfo(seatBeans.get(thisIndex).getFfpType(),
						seatBeans.get(thisIndex).getFfpNum());
				currentSeatIndex = thisIndex;
				break;
			}
			thisIndex++;
		}
	}

	@Override
	public final void onShowPanel() {
		if (!animating) {
			// Turns seat scrolling off and slides scrollView down by the hidden layout's height
			// over one second.
			seatView.setScrollable(false);
			animating = true;
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F,
					0.0F, hiddenLayout.getHeight());
			translateAnimation.setDuration(1000L);
			translateAnimation.setFillEnabled(true);
			translateAnimation
					.setAnimationListener(new ShowPanelTranslateListener(this));

			scrollView.startAnimation(translateAnimation);

			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			// The fade waits 1000 ms, the length of the slide, so the hidden layout fades in only
			// after the slide ends and takes another second.
			alphaAnimation.setStartOffset(1000L);
			alphaAnimation.setDuration(1000L);
			alphaAnimation
					.setAnimationListener(new ShowPanelAnimationListener(this));
			hiddenLayout.startAnimation(alphaAnimation);
		}
	}

	@Override
	public final void onSeatFocused(int seatIndex) {
		// For a tap at or after the current passenger, selects the first passenger from seatIndex
		// on who has no seat number. For example, with currentSeatIndex 1, tapping 2 while 2 is
		// seated and 3 is not selects 3. If none is found, nothing changes.
		if (currentSeatIndex <= seatIndex) {
			for (int index = seatIndex; index < passengerNames.size(); index++) {
				if (seatBeans.get(index).getSeatNo() == null) {
					seatView.setSelectedRow(index);
					personView.setSelectedIndex(index);
					seatNumText.setText(null);
					showCardInfo(seatBeans.get(index).getFfpType(),
							seatBeans.get(index).getFfpNum());
					currentSeatIndex = index;
					break;
				}
			}
		} else {
			// A tap on an earlier passenger jumps straight to it and shows its existing seat, so
			// that seat can be reviewed or changed.
			seatView.setSelectedRow(seatIndex);
			personView.setSelectedIndex(seatIndex);
			currentSeatIndex = seatIndex;
			seatNumText.setText(seatBeans.get(seatIndex).getSeatNo());
			showCardInfo(seatBeans.get(seatIndex).getFfpType(), seatBeans
					.get(seatIndex).getFfpNum());
		}
	}

	@Override
	public final void onSeatReserved(int seatIndex) {
		StringBuilder builder = new StringBuilder();
		builder.append("乘客");
		// The name is left out of the toast when it is empty; the reserved seat number is always
		// appended.
		if (!TextUtils.isEmpty(passengerNames.get(seatIndex))) {
			builder.append(passengerNames.get(seatIndex));
		}
		builder.append("已预留")
				.append(seatBeans.get(seatIndex).getReservedSeatNum())
				.append("座位");
		Toast.makeText(getApplication(), builder.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSeatDeselected(int seatIndex) {
		SeatBean bean = seatBeans.get(seatIndex);
		// getType() picks the map that markSeat recorded for this bean.
		String[][] seatMap = seatMapList.getSeatMapInfo().get(bean.getType());
		// Puts "*" back into the cell recorded by the bean's type, line and column, the cell set to
		// "$" when the seat was taken.
		seatMap[bean.getLine()][bean.getColumn()] = "*";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 99 returns a picked passenger. A passenger whose ticket number and coupon
			// both match an existing bean is ignored, so the same person is never added twice.
			if (requestCode == 99) {
				S2cPassengerInfo passengerInfo = (S2cPassengerInfo) data.getSerializableExtra("people");

				String tktNo = passengerInfo.getTktNum();
				String coupon = passengerInfo.getCoupon();
				SeatBean bean = null;
				for (SeatBean mbean : seatBeans) {
					if (mbean.getTktNo().equals(tktNo)
							&& mbean.getCoupon().equals(coupon)) {
						return;
					}
				}

				passengerNames.add(passengerInfo.getPassengerName());
				bean = toSeatBean(passengerInfo);
				if (!TextUtils.isEmpty(bean.getReservedSeatNum())) {
					// A leading 'U' or 'u' is dropped before lookup, so "U12A" becomes "12A". The
					// seat is then marked in the map and also used as the seat number, so a
					// reserved passenger counts as seated and later searches skip it.
					char firstChar = bean.getReservedSeatNum().charAt(0);
					if (firstChar == 'U' || firstChar == 'u') {
						bean.setReservedSeatNum(bean.getReservedSeatNum()
								.substring(1));
					}
					markSeat(bean.getReservedSeatNum(), bean);
					bean.setSeatNo(bean.getReservedSeatNum());
				}

				seatView.addSeat(bean);
				// After each added passenger, seat clicks are turned off and the hidden layout is
				// shown.
				seatView.setSeatClickable(false);
				hiddenLayout.setVisibility(View.VISIBLE);
				personView.onPassengerAdded();

				// Only a passenger without a reserved seat becomes the new selection, as the last
				// index in both lists.
				if (TextUtils.isEmpty(passengerInfo.getReservedSeatNum())) {
					showCardInfo(passengerInfo.getFfpType(),
							passengerInfo.getFfpNo());
					seatNumText.setText(null);

					int index = passengerNames.size() - 1;
					seatView.setSelectedRow(index);
					personView.setSelectedIndex(index);
					this.currentSeatIndex = index;
				}
			} else if (requestCode == 199) {
				String cardNum = data.getStringExtra("cardNo");
				String cardType = data.getStringExtra("cardType");
				showCardInfo(cardType, cardNum);
				// The card from the card screen is stored on the selected passenger, the one it was
				// asked for.
				if (seatBeans != null && seatBeans.size() > 0) {
					SeatBean bean = seatBeans.get(personView.getSelectedIndex());
					bean.setFfpType(cardType);
					bean.setFfpNum(cardNum);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.system_title_right) {
			// Submitting waits until the seat-map reply with travel info has arrived.
			if (seatMapList != null
					&& seatMapList.getCheckinTravelInfo() != null) {
				seatMapList.getCheckinTravelInfo();
				
				submitCheckIn();
			}
		} else if (v.getId() == R.id.iv_add_ckk) {
			Intent cardInfoIntent = new Intent(this,
					CheckinfoFrequentFlyerCardActivity.class);
			// Sends the selected passenger's current card so the card screen can show it.
			if (seatBeans != null && seatBeans.size() > 0) {
				SeatBean bean = seatBeans.get(personView.getSelectedIndex());
				cardInfoIntent.putExtra("cardType", bean.getFfpType());
				cardInfoIntent.putExtra("cardNum", bean.getFfpNum());
				cardInfoIntent.putExtra("type", "checkin");
			}

			String flightNo = "";
			if (seatMapList != null
					&& seatMapList.getPassengerInfoForSDK() != null) {
				flightNo = seatMapList.getPassengerInfoForSDK().getFlightNum();
			}
			// The airline is the first two characters of the flight number when it has more than
			// two characters, for example "MU5101" gives "MU"; otherwise "CA" is sent. Both
			// branches start the card screen with request 199.
			if (!TextUtils.isEmpty(flightNo) && flightNo.length() > 2) {
				String airline = flightNo.substring(0, 2);
				cardInfoIntent.putExtra("airline", airline);
				startActivityForResult(cardInfoIntent, 199);
			} else {
				cardInfoIntent.putExtra("airline", "CA");
				startActivityForResult(cardInfoIntent, 199);
			}
		}  else if (v.getId() == R.id.bt_ok) {
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			submitCheckIn();

		} else if (v.getId() == R.id.bt_cancel) {
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			return;

		} else if (v.getId() == R.id.bt_down) {
			// Each button loads its own seat map (down 0, up 1) and seat type. The seatMapIndex
			// check makes a repeated tap on the active button do nothing.
			if (seatMapIndex == 1) {
				downButton.setBackgroundResource(R.drawable.classselector);
				upButton.setBackgroundDrawable(null);
				seatView.setSeatMap(seatMapList.getSeatMapInfo().get(0));
				seatView.setSeatType(0);
				seatMapIndex = 0;
			}
		} else if (v.getId() == R.id.bt_up) {
			if (seatMapIndex == 0) {
				upButton.setBackgroundResource(R.drawable.classselector);
				downButton.setBackgroundDrawable(null);
				seatView.setSeatMap(seatMapList.getSeatMapInfo().get(1));
				seatView.setSeatType(1);
				seatMapIndex = 1;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_select_seats_layout);

		titleBar = (SystemTitle) findViewById(R.id.title_bar);
		titleBar.stopAnimation();
		// stopAnimation is called before showAnimation, so the title bar animation always starts
		// again from the beginning.
		titleBar.setLeftClickListener(systemBack);
		titleBar.showAnimation();
		titleBar.requestFocus();

		((TextView) findViewById(R.id.system_title)).setText("\u503c\u673a\u9009\u5ea7");
		titleBar.rightButton.setText("\u5b8c\u6210");
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);

		checkinContentText = ((TextView) findViewById(R.id.tv_ckcontent));
		checkinContentText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setFlags replaces every paint flag with the underline flag, so anti-aliasing has to be
		// turned back on after it.
		checkinContentText.getPaint().setAntiAlias(true);
		checkinContentText.setOnClickListener(this);

		personView = (CheckinfoPersonView) findViewById(R.id.cpv);
		passengerNames = new ArrayList<String>();
		personView.init();
		personView.setListener(this);

		addCardImage = (ImageView) findViewById(R.id.iv_add_ckk);
		addCardImage.setOnClickListener(this);

		seatView = (SeatView) findViewById(R.id.sv);
		seatView.setSeatListener(this);
		seatBeans = new ArrayList<SeatBean>();
		// The view holds the seatBeans list that the callbacks in this class index.
		seatView.setSeatBeans(seatBeans);

		hiddenLayout = (LinearLayout) findViewById(R.id.ll_hide);
		titleText = (TextView) findViewById(R.id.tv_title);
		seatNumText = (TextView) findViewById(R.id.tv_seatNum);
		scrollView = (MyScrollView) findViewById(R.id.msv);
		if (getIntent() != null) {
			C2sFlightBean c2s = new C2sFlightBean();

			S2cCheckinTravelInfo travel = null;
			if (getIntent().getExtras() != null
					&& getIntent().hasExtra("CheckinTravelInfo")) {
				travel = (S2cCheckinTravelInfo) getIntent()
						.getSerializableExtra("CheckinTravelInfo");
			}

			C2sFlightBean flight = null;
			if (getIntent().getExtras() != null
					&& getIntent().hasExtra("c2s")) {
				flight = (C2sFlightBean) getIntent().getSerializableExtra("c2s");
			}

            String thirdUserId=null;
            if (getIntent().getExtras() != null
                    && getIntent().hasExtra("third_user_id")) {
                thirdUserId=getIntent().getStringExtra("third_user_id");
            }
			
			// The session key is read here for the travel-info path; the flight-bean path instead
			// gets sessionId, which comes from the third-user key.
			String sessionKey = PrefStore.getString("sessionkey","");
            if(thirdUserId != null){
                sessionId=PrefStore.getString(thirdUserId,"");
            }

			// A flight bean extra takes priority over travel info. With neither extra, onCreate
			// returns before any seat-map query is sent.
			if (flight != null) {
				boolean nameShown;
				try {
					if (flight.getPassengerName() != null) {
						passengerNames.add(flight.getPassengerName());
						personView.setPassengerNames(passengerNames);
					}
					nameShown = true;
				} catch (Exception e) {
					// the query then goes out with an empty flight bean
					nameShown = false;
				}
				if (nameShown) {
					try {
						flight.setSessionId(sessionId);
						String flightNum = flight.getFlightNo();
						String flightDate = flight.getFlightDate();
						titleText.setText(flightNum + "  " + flightDate + "  ");
						c2s = flight;
					} catch (Exception e) {
						c2s = flight;
					}
				}
			} else if (travel != null) {
				passengerNames.add(travel.getPassengerName());
				personView.setPassengerNames(passengerNames);

				// Builds the query bean field by field from the travel info, adding the stored
				// session key.
				c2s.setTktNo(travel.getTktNo());
				c2s.setFlightDate(travel.getFlightDate());
				c2s.setFlightNo(travel.getFlightNo());
				c2s.setCoupon(travel.getCoupon());
				c2s.setDeptAirportCode(travel.getDeptAirportCode());
				c2s.setDestAirportCode(travel.getDestAirportCode());
				c2s.setPassengerName(travel.getPassengerName());
				c2s.setTktStatus(travel.getTktStatus());
				c2s.setSessionKey(sessionKey);
			
				String flightNum = travel.getFlightNo();
				String flightDate = travel.getFlightDate();
				titleText.setText(flightNum + "  " + flightDate + "  ");
			} else {
				return;
			}
			
			// The Resp names S2cSeatMapList and a failure message, and passes responseHandler so
			// the result of doBusiness reaches SeatMapHandler.
			Req request = new Req("query", "300003",c2s, 3,"");
			Resp seatMapResp = new Resp(3,"获取座位图失败","com.norsabex.umesdk.checkin.data.s2c.S2cSeatMapList",responseHandler);
			doBusiness(request,seatMapResp);
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is set first, before the receiver and handler are cleaned up.
		destroyed = true;

		if (boardingReceiver != null) {
			unregisterReceiver(boardingReceiver);
			boardingReceiver = null;
		}

		if (responseHandler != null) {
			// Removes pending messages so no queued seat-map result is handled after destruction.
			responseHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change because view heights are zero until layout has run. The
		// scroll view gets the screen height minus the title text, person view and title bar
		// heights, for example 1920 - 60 - 300 - 150 = 1410 pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int windowHeight = metrics.heightPixels;
		scrollView.setVisibleHeight(windowHeight
				- titleText.getHeight() - personView.getHeight()-titleBar.getHeight());
	}
}
