/*
 * Lists the stored notifications whose pc is "002" from tb_notification, newest first by _id.
 * Tapping a row opens SystemMessageDetailActivity with that row's msg. onCreate binds the views
 * and reads the rows in initData before building the adapter. onDeleteAll removes the same rows
 * from the database and empties the shown list. It also clears the app's notifications from the
 * notification bar.
 */
package com.valreren.psp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.adapter.SystemMessageAdapter;
import com.valreren.psp.db.MySQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * 系统消息列表界面
 */
public class SystemMessageActivity extends BaseActivity {

	private ListView listView_systemMessage;
	private TextView textView_systemMessage_empty;
	private SystemMessageAdapter messageAdapter;
	private List<Map<String, Object>> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_system_message);
		initView();
		initData();
		// Built after initData so the adapter wraps the rows just loaded. selectList's result is
		// passed in unchanged, even when null.
		messageAdapter = new SystemMessageAdapter(list, this);
		listView_systemMessage.setAdapter(messageAdapter);
		listView_systemMessage.setEmptyView(textView_systemMessage_empty);
		listView_systemMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The plain ListView has no header row, so position is the list index directly.
				String msg = (String) list.get(position).get("msg");
				Intent i = new Intent(SystemMessageActivity.this,SystemMessageDetailActivity.class);
				i.putExtra("msg", msg);
				startActivity(i);
			}
		});
	}
	public void onDeleteAll(View v){
		// A new helper is built per call, as in initData.
		MySQLiteOpenHelper open = new MySQLiteOpenHelper(this);
		// Uses the same pc filter as the query in initData, so both must change together.
		String delSysMsgSql = "DELETE FROM tb_notification WHERE pc = ?";
		String[] condition = {"002"};
		open.execData(delSysMsgSql, condition);
		// Empties the same list object the adapter was built with before updateListView redraws
		// it.
		list.clear();
		messageAdapter.updateListView(list);
		showToast("已清空列表");
		// Also removes the app's pushed notifications from the system notification bar, not only
		// the stored rows.
		JPushInterface.clearAllNotifications(this);
	}

	private void initData() {
		MySQLiteOpenHelper open = new MySQLiteOpenHelper(this);
		// Rows come back as column-to-value maps; the msg column is read on item click.
		String sysSql = "select * from tb_notification where pc=? order by _id desc";
		String[] condition = {"002"};
		list = open.selectList(sysSql, condition);
		// Logs the row count and contents only when the query returned a list.
		if(list!=null){
			Log.i("TAG", "selectListSize--->"+list.size());
			Log.i("TAG", "selecList--->"+list.toString());
		}
	}

	private void initView() {
		listView_systemMessage = (ListView) findViewById(R.id.listView_systemMessage);
		textView_systemMessage_empty = (TextView) findViewById(R.id.textView_systemMessage_empty);
	}
	public void onBack(View v){
		finish();
	}
	
}
