/*
 * Shows the notification rows stored in the local tb_notification table as a list, newest first. A
 * text view takes the list's place when there are no rows. onCreate binds the views, loads the
 * rows into list, and only then builds the adapter on that list. onDeleteAll removes the same rows
 * from the database and empties the list in place.
 */
package com.valreren.psp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.adapter.FlightMessageAdapter;
import com.valreren.psp.db.MySQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public class FlightMessageActivity extends BaseActivity{

	private ListView listView_flightMessage;
	private TextView textView_flaghtMessage_empty;
	private FlightMessageAdapter messageAdapter;
	private  List<Map<String, Object>> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flight_message);
		initView();
		initData();
		// The adapter is built after initData so it receives the loaded rows rather than the
		// still-null field.
		messageAdapter = new FlightMessageAdapter(list, this);
		listView_flightMessage.setAdapter(messageAdapter);
		listView_flightMessage.setEmptyView(textView_flaghtMessage_empty);
	}
	
	public void onDeleteAll(View v){
		MySQLiteOpenHelper openHelper  = new MySQLiteOpenHelper(this);
		// Uses the same pc filter as the query in initData, so exactly the rows on screen are
		// deleted before the list is cleared.
		String sql = "DELETE FROM tb_notification WHERE pc = ?";
		String[] condition = new String[]{"001"}; 
		openHelper.execData(sql, condition);
		list.clear();
		messageAdapter.updateListView(list);
		showToast("已清空列表");
	}
	
	/**
	 *  查询通知数据
	 */
		private   void initData() {
			MySQLiteOpenHelper openHelper  = new MySQLiteOpenHelper(this);
			// Ordering by _id descending puts the most recently inserted rows at the top.
			String sql = "select * from tb_notification where pc=? order by _id desc";
			String[] condition = {"001"};
			 list = openHelper.selectList(sql, condition);
			if (list != null) {
				Log.i("TAG", "selectListSize--->"+list.size());
				Log.i("TAG", "selecList--->"+list.toString());
			}
		}

	private void initView() {
		listView_flightMessage = (ListView) findViewById(R.id.listView_flightMessage);
		textView_flaghtMessage_empty = (TextView) findViewById(R.id.textView_flaghtMessage_empty);
	}
	
	public void onBack(View v) {
		FlightMessageActivity.this.finish();
	}
}
