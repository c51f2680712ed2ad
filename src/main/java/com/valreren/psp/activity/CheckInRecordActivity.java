/*
 * Shows the current user's check-in records in a list and lets records be deleted on the server,
 * either one at a time by long press or as a batch in a delete mode. The list is fetched each time
 * the screen starts, using the CID saved in the "INFO" preferences, and each fetch replaces the
 * adapter. The click handlers and the delete response share the list field and deleteList.
 * deletePositionID tells the delete response which path ran: -1 for a batch, otherwise the index
 * of the single record. A tap outside delete mode opens CheckinRecordInfoActivity with the tapped
 * record.
 */
package com.valreren.psp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dialogdemo.Effectstype;
import com.example.dialogdemo.NiftyDialogBuilder;
import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.adapter.CheckInRecordAdapter;
import com.valreren.psp.bean.CheckInfoResponseBean;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;

import java.util.ArrayList;
import java.util.List;

/**
 *  登记记录
 */
public class CheckInRecordActivity extends BaseActivity {

	private ListView recordinfo_lv;
	private CheckInRecordAdapter checkInRecordAdapter;
	List<CheckInfoResponseBean> list;
	/**
	 * Records picked for batch deletion. An item is added or removed as it is ticked, and the
	 * whole list is cleared once a batch delete response arrives.
	 */
	List<CheckInfoResponseBean> deleteList = new ArrayList<CheckInfoResponseBean>();
	/**
	 * Index of the record chosen by long press, or -1 when the delete button sends a batch. The
	 * response in deleteRecord reads it to decide what to remove locally.
	 */
	int deletePositionID;
	private Button back_button;
	private Button delete_button;
	private Button record_cancel;
	private SharedPreferences sp;
	private TextView tips;
	/**
	 * True while the list shows selection state. Tapping a row then toggles its selection instead
	 * of opening its details.
	 */
	private boolean isDeleteMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_in_record_layout);
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}
	
	private void initView(){
		recordinfo_lv = (ListView) findViewById(R.id.recordinfo_lv);
		recordinfo_lv.setDivider(new ColorDrawable(Color.GRAY));
		recordinfo_lv.setDividerHeight(2);
		tips = (TextView) findViewById(R.id.tips);
		back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		delete_button = (Button) findViewById(R.id.delete_button);
		delete_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Joins the picked uuids with commas and no trailing comma, so picks with uuids a,
				// b and c give "a,b,c".
				StringBuilder sb = new StringBuilder();
				for(int i=0;i<deleteList.size();i++){
					if(i == deleteList.size() - 1){
						sb.append(deleteList.get(i).getUuid());
					}else{
						sb.append(deleteList.get(i).getUuid()+",");
					}
				}
				// This must be set before deleteRecord is called so that its response takes the
				// batch path.
				deletePositionID = -1;
				deleteRecord(sb.toString());
			}
		});
		record_cancel = (Button) findViewById(R.id.record_cancel);
		record_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Delete mode can only be entered or left when an adapter exists and reports
				// deletable records. Otherwise only a toast is shown.
				if(checkInRecordAdapter != null && checkInRecordAdapter.isHaveDeleteInfo()){
					if(!isDeleteMode){
						record_cancel.setBackgroundResource(R.drawable.record_cancel);
						delete_button.setVisibility(View.VISIBLE);
						isDeleteMode = true;
						checkInRecordAdapter.setDeleteMode(true);
						checkInRecordAdapter.notifyDataSetChanged();
					}else{
						checkInRecordAdapter.setDeleteMode(false);
						checkInRecordAdapter.notifyDataSetChanged();
						record_cancel.setBackgroundResource(R.drawable.record_dustbin);
						delete_button.setVisibility(View.GONE);
						isDeleteMode = false;
					}
				}else{
					Toast.makeText(CheckInRecordActivity.this, "没有可删除数据", Toast.LENGTH_LONG).show();
				}
			};
		});
		
		recordinfo_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(isDeleteMode){
					// Only records whose st is "2" can be selected. Taps on other rows do nothing
					// in delete mode.
					if(list.get(position).getSt().equals("2")){
						if(list.get(position).isChecked()){
							list.get(position).setChecked(false);
							deleteList.remove(list.get(position));
						}else{
							list.get(position).setChecked(true);
							deleteList.add(list.get(position));
						}
						checkInRecordAdapter.notifyDataSetChanged();
					}
				}else{
					Intent intent = new Intent();
					intent.setClass(CheckInRecordActivity.this, CheckinRecordInfoActivity.class);
					// The bean is passed as a Serializable extra under "data", which
					// CheckinRecordInfoActivity reads back.
					intent.putExtra("data", list.get(position));
					startActivity(intent);
				}
			}
		});
		recordinfo_lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press offers deletion only for records whose st is "2".
				if(list.get(position).getSt().equals("2")){
					deletePositionID = position;
					final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(CheckInRecordActivity.this);
							dialogBuilder
							.withTitle("删除")
							.withTitleColor("#FFFFFF")
							.withDividerColor("#11000000")
							.withMessage("确认删除吗？")
							.withMessageColor("#FFFFFFFF")
							.withDialogColor("#336699")

							.withIcon(getResources().getDrawable(R.drawable.psp_logo))
							.isCancelableOnTouchOutside(true)
							.withDuration(700)
							.withEffect(Effectstype.Shake)
							.withButton1Text("删除")
							.withButton2Text("取消")
							.setCustomView(R.layout.custom_view,CheckInRecordActivity.this)
							.setButton1Click(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The index is read from the field when the button is pressed,
									// not fixed when the dialog opened.
									deleteRecord(list.get(deletePositionID).getUuid());
									dialogBuilder.dismiss();
								}
							})
							 .setButton2Click(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialogBuilder.dismiss();
									}
								})
							.show();
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
	}
	private void initData(){
		sp = getSharedPreferences("INFO", Context.MODE_PRIVATE);
		String CID = sp.getString("CID", "");
		NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_CHECK_IN_INFO), CID, "") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				// The response is cast straight to the record list. The same list is the adapter's
				// data and the list the handlers index into, so removals made later show up after
				// notifyDataSetChanged.
				list = (List<CheckInfoResponseBean>) result;
				checkInRecordAdapter = new CheckInRecordAdapter(CheckInRecordActivity.this, list);
				recordinfo_lv.setAdapter(checkInRecordAdapter);
				// The empty-state tip is shown only when the list is empty.
				if(list.size() == 0){
					tips.setVisibility(View.VISIBLE);
				}else{
					tips.setVisibility(View.GONE);
				}
			}
		};
		sendTask(netTask);
	}
	/**
	 * Sends one uuid or a comma-joined set to the delete endpoint. The local list changes only
	 * once the response arrives.
	 */
	private void deleteRecord(String uuid){
		NetTask netTask = new NetTask(ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_CHECK_IN_DELETE), uuid, "") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				if(deletePositionID < 0){
					for(int i=0;i<deleteList.size();i++){
						for(int j=0;j<list.size();j++){
							if(deleteList.get(i).equals(list.get(j))){
								list.remove(j);
							}
						}
					}
					deleteList.clear();
				}else{
					// list.remove returns the removed bean, which is also dropped from deleteList
					// in case it was picked there.
					deleteList.remove(list.remove(deletePositionID));
				}
				checkInRecordAdapter.notifyDataSetChanged();
			}
		};
		sendTask(netTask);
	}
}
