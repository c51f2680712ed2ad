/*
 * Shows a two-entry menu for online check-in and check-in records, and sends completed check-ins
 * to the app's server. In onCreate, initData builds the menu entries and registers a callback with
 * the check-in SDK; only then is the adapter attached. Tapping the first entry opens the SDK's
 * login screen with the app credentials. Tapping the second entry opens the record screen, or the
 * login screen first if the "isLogin" flag in the "INFO" preferences is not "true". When the SDK
 * reports a finished check-in, the callback copies its fields into a CheckInAddBean, adds the
 * stored CID and posts it.
 */
package com.valreren.psp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.bean.CheckInAddBean;
import com.valreren.psp.bean.CheckInBean;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;
import com.norsabex.umesdk.checkin.activity.CheckLoginActivity;
import com.norsabex.umesdk.data.CkiResultInfo;
import com.norsabex.umesdk.data.NorsabexCallback;
import com.norsabex.umesdk.helper.NorsabexSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线值机
 */
public class OnlineActivity extends BaseActivity {
	private ListView checkInListView;
	/**
	 * Filled by initData and shared with MyAdapter, so its order decides which position each click
	 * case handles.
	 */
	private List<CheckInBean> listBeans;
	private SharedPreferences sp;
	/**
	 * Bundle keys for the extras passed to the SDK screen; the shown code uses only APP_ID,
	 * APP_KEY and L_ZH.
	 */
	public static final String APP_ID = "app_id";
	public static final String APP_KEY = "app_key";
	public static final String THIRD_USER_ID = "third_user_id";
	public static final String AIRPORT_CODE = "airport_code";
	public static final String DEP_CODE = "dep_code";
	public static final String DES_CODE = "des_code";
	public static final String F_NUM = "flight_num";
	public static final String F_DATE = "flight_date";
	public static final String CKI_RESULT = "CkiResult";
	public static final String L_ZH = "l_zh";//语言版本

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_online);
		checkInListView = (ListView) findViewById(R.id.check_listview);
		// Must run before setAdapter, since listBeans is null until initData creates it.
		initData();
		checkInListView.setAdapter(new MyAdapter(OnlineActivity.this, listBeans));
		checkInListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match the insertion order in initData: 0 is online check-in and 1 is
				// check-in records.
				switch (position) {
				case 0:
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The jump type is stored on the SDK class, so the check below sees the value
					// set here and the target activity is assigned.
					NorsabexSdk.setJumpType(NorsabexSdk.JUMP_TO_TRAVEL_RECORD);
					bundle.putString(APP_ID, Constants.appid);
					bundle.putString(APP_KEY, Constants.appkey);
					if (NorsabexSdk.jumpType == NorsabexSdk.JUMP_TO_TRAVEL_RECORD) {
						intent.setClass(OnlineActivity.this, CheckLoginActivity.class);
					}
					// Passes 0 under the language key, alongside the app id and key, for the SDK
					// screen to read.
					bundle.putInt(L_ZH, 0);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 1://值机记录
					if (false == isLogin()) {
						Intent intentLogin = new Intent(OnlineActivity.this, LoginActivity.class);
						// Type 6 tells LoginActivity which flow started it.
						intentLogin.putExtra("type", 6);
						startActivity(intentLogin);
					} else {
						GoToCheckInRecord();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public boolean isLogin() {
		String isLogin = getSharedPreferences("INFO", MODE_PRIVATE)
				.getString("isLogin", "");
		return isLogin.equals("true");
	}

	public void GoToCheckInRecord() {
		Intent intent = new Intent();
		intent.setClass(this, CheckInRecordActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private String getCid() {
		sp = getSharedPreferences("INFO", MODE_PRIVATE);
		return sp.getString("CID", "");
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		listBeans = new ArrayList<CheckInBean>();

		listBeans.add(new CheckInBean("在线值机", "在线选作  方便快捷", R.drawable.online_checkin));
		listBeans.add(new CheckInBean("值机记录", "值机信息查看  快速取消删除", R.drawable.online_record));
		NorsabexSdk.debug = true;
		NorsabexCallback callback = new NorsabexCallback() {
			@Override
			public void onCkiResult(CkiResultInfo result) {//值机结果
				// A null result is dropped, so nothing is posted.
				if (result != null) {
					Log.e("SDK", "flightNo:" + result.getFlightNo());
					CheckInAddBean checkInAddBean = new CheckInAddBean();
					checkInAddBean.setAl(result.getAirlineCorp());
					// CID is read when the result arrives, so a login that happened after this
					// activity was created is still picked up.
					checkInAddBean.setCid(getCid());
					checkInAddBean.setCon(result.getCoupon());
					checkInAddBean.setDa(result.getDeptAirportCode());
					checkInAddBean.setDat(result.getFlightDate());
					checkInAddBean.setEa(result.getDestAirportCode());
					checkInAddBean.setFn(result.getFlightNo());
					checkInAddBean.setMob(result.getPhoneNo());
					checkInAddBean.setSea(result.getSeatNum());
					checkInAddBean.setTkno(result.getTktNo());
					addCheckInToServer(checkInAddBean);
				}
			}
			@Override
			public void onFail(long errCode, String errDes) {//失败信息
				Log.e("SDK", "ckiResult:" + errCode);
			}
			@Override
			public void onCancelResult(int errCode) {//取消结果
				Log.e("SDK", "onCancelResult:" + errCode);
			}
		};
		// The callback is registered on the SDK class, so results from the flow launched by
		// position 0 arrive here.
		NorsabexSdk.setCallback(callback);//注册回调
	}

	private void addCheckInToServer(CheckInAddBean checkInAddBean) {
		// The server reply is ignored, so a failed post is neither retried nor shown to the user.
		NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_CHECK_IN_ADD),
				checkInAddBean, "") {

			@Override
			protected void onResponse(NetTask task, Object result) {
			}
		};
		sendTask(netTask);
	}

	public void onBack(View v){
		finish();
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<CheckInBean> listBeans;

		public MyAdapter(Context context, List<CheckInBean> listBeans) {
			mInflater = LayoutInflater.from(context);
			this.listBeans = listBeans;
		}

		@Override
		public int getCount() {
			// Row count follows the list size, which here is always 2.
			return listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Clicks are handled by position in onItemClick, so no item object is needed here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// New rows are inflated once and their child views are cached in a ViewHolder tag;
			// recycled rows reuse the tag and skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.check_in_item, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.text_title);
				holder.text = (TextView) convertView.findViewById(R.id.text_content);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Bold is reapplied on every bind, so recycled rows keep the same look.
			holder.title.getPaint().setFakeBoldText(true);
			holder.title.setText(listBeans.get(position).getTitle());
			holder.text.setText(listBeans.get(position).getContent());
			holder.imageView.setBackgroundResource(listBeans.get(position).getIcon());
			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView title;
		public TextView text;
		public ImageView imageView;
	}
}
