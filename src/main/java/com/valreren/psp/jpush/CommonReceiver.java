/*
 * Handles JPush SDK broadcasts and re-broadcasts each one under the matching ValrerenIntent
 * action. For a received notification, it sets an unread flag in the "INFO" preferences, parses
 * the JSON extra, signals the left-category and main-fragment handlers, and stores a row in
 * tb_notification. Opening a notification clears the flag, signals the handlers with different
 * codes and launches a message screen chosen by the pc code. The handlers are static fields of
 * other classes and are signalled only when LeftCateGoryAdapter.handler is set.
 */
package com.valreren.psp.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.valreren.psp.activity.FlightMessageActivity;
import com.valreren.psp.activity.MainFragment;
import com.valreren.psp.activity.SystemMessageActivity;
import com.valreren.psp.adapter.LeftCateGoryAdapter;
import com.valreren.psp.bean.JPushNotification;
import com.valreren.psp.db.MySQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Static, so it holds the last parsed notification across broadcasts, not just for this
	 * receiver instance.
	 */
	private static JPushNotification jpushNotification;
	private Message message_main;
	private Message message_left;
	private Message message_dynamic;
	private Message message_ticket;
	private Message message_service;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// The registration id is forwarded under the app's own action, so in-app receivers need no
		// JPush constants.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			Intent PIntent = new Intent();
			PIntent.setAction(ValrerenIntent.ACTION_REGISTRATION_ID);
			PIntent.putExtra(ValrerenIntent.EXTRA_REGISTRATION_ID, regId);
			context.sendBroadcast(PIntent);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// "MSG" set to "TRUE" marks unseen notifications; the opened branch writes "FALSE"
			// back.
			SharedPreferences sp = context.getSharedPreferences("INFO",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor =sp.edit();
			editor.putString("MSG","TRUE");
			editor.commit();

			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Gson gson = new Gson();
			// The extra is a JSON object whose msg, pc, url, title and flg fields are read below.
			jpushNotification = gson.fromJson(extra, JPushNotification.class);
			Log.i(TAG,"jpushNotification--->"+jpushNotification.toString());
			// Time is stored as text with two spaces between the hour-minute part and the date,
			// not as a timestamp.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm  yyyy-MM-dd");
			String time = sdf.format(new Date());
			Log.i(TAG,"time--->"+time);
			String msg = jpushNotification.getMsg();
			String pc = jpushNotification.getPc();
			String url = jpushNotification.getUrl();
			String pushTitle = jpushNotification.getTitle();
			String flg = jpushNotification.getFlg();
			// Each handler gets its own Message, because one Message already queued on a Handler
			// cannot be sent again.
			message_left = Message.obtain();
			send_receive(message_left,pc);
			message_main = Message.obtain();
			send_receive(message_main,pc);
			message_dynamic = Message.obtain();
			send_receive(message_dynamic,pc);
			message_ticket = Message.obtain();
			send_receive(message_ticket,pc);

			if(LeftCateGoryAdapter.handler != null){
				LeftCateGoryAdapter.handler.sendMessage(message_left);
				MainFragment.handlerMessage.sendMessage(message_dynamic);
			}

			//将推送信息保存到本地数据库中
			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
			// flg is itself a JSON string holding the flight fields fn, dt, dp, ar and uuid,
			// parsed with the same class.
			JPushNotification jpushFlightMessage = gson.fromJson(flg, JPushNotification.class);
			String sql = "insert into tb_notification(pc , fn , dt , dp , ar , msg , time , url , uuid , title, alert) values(?,?,?,?,?,?,?,?,?,?,?)";
			// Only pc "001" fills the flight columns. Every other code stores empty strings for
			// fn, dt, dp, ar and uuid. The eleven values follow the column order in the insert.
			if("001".equals(pc)){
				String[] param = new String[]{
						pc, jpushFlightMessage.getFn(), jpushFlightMessage.getDt(), jpushFlightMessage.getDp(), jpushFlightMessage.getAr(), msg, time, url, jpushFlightMessage.getUuid(), pushTitle, alert
				};
				helper.execData(sql,param);
			}else{
				String[] param = new String[]{
						pc, "", "", "", "", msg, time,url,"", pushTitle, alert
				};
				helper.execData(sql,param);
			}

			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			Intent PIntent = new Intent();
			PIntent.setAction(ValrerenIntent.ACTION_NOTIFICATION_RECEIVED);
			PIntent.putExtra(ValrerenIntent.EXTRA_NOTIFICATION_ID, notifactionId);
			context.sendBroadcast(PIntent);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// pc is parsed again from this broadcast's extra, not taken from the static field.
			String pc = new Gson().fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JPushNotification.class).getPc();
			Message message_left = Message.obtain();
			send_open(message_left,pc);
			Message message_main = Message.obtain();
			send_open(message_main,pc);
			Message message_dynamic = Message.obtain();
			send_open(message_dynamic,pc);
			Message message_ticket = Message.obtain();
			send_open(message_ticket,pc);

			if(LeftCateGoryAdapter.handler != null){
				LeftCateGoryAdapter.handler.sendMessage(message_left);
				MainFragment.handlerMessage.sendMessage(message_dynamic);
			}

			SharedPreferences sp = context.getSharedPreferences("INFO",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor =sp.edit();
			editor.putString("MSG","FALSE");
			editor.commit();
			Intent i;
			// "002" opens SystemMessageActivity; any other pc, including "001", opens
			// FlightMessageActivity. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context
			// is not an activity.
			if ("002".equals(pc)){
				i = new Intent(context,SystemMessageActivity.class);
			}else {
				i = new Intent(context,FlightMessageActivity.class);
			}
			// The JPush extras are copied so the opened screen can read the notification data.
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

			Intent PIntent = new Intent();
			PIntent.setAction(ValrerenIntent.ACTION_NOTIFICATION_OPENED);
			context.sendBroadcast(PIntent);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			Intent PIntent = new Intent();
			PIntent.setAction(ValrerenIntent.ACTION_RICHPUSH_CALLBACK);
			context.sendBroadcast(PIntent);

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Intent PIntent = new Intent();
			PIntent.setAction(ValrerenIntent.ACTION_CONNECTION_CHANGE);
			PIntent.putExtra(ValrerenIntent.EXTRA_CONNECT, connected);
			context.sendBroadcast(PIntent);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Reads the notification id as an int and the connection flag as a boolean, and every
		// other key as a string. It writes one "key:..., value:..." line per key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Only the message text is put on the forwarded intent. The extras are parsed as JSON, and a
	 * parse failure is ignored.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Intent msgIntent = new Intent(ValrerenIntent.ACTION_MESSAGE_RECEIVED);
		msgIntent.putExtra(ValrerenIntent.EXTRA_MESSAGE, message);
		if (!ValrerenUtil.isEmpty(extras)) {
			try {
				JSONObject extraJson = new JSONObject(extras);
				if (null != extraJson && extraJson.length() > 0) {
				}
			} catch (JSONException e) {

			}

		}
		context.sendBroadcast(msgIntent);
	}

	/**
	 * The pc code is parsed as an integer, so "001" gives what 1 and "002" gives what 2. Any other
	 * number leaves what at the obtained default of 0, and an empty or null pc leaves the message
	 * untouched.
	 */
	public void send_receive(Message message,String pc){
		if(!TextUtils.isEmpty(pc)){
			switch(Integer.parseInt(pc)){
				case 1:
					message.what = 1;
					break;
				case 2:
					message.what = 2;
					break;
			}
		}
	}
	/**
	 * Works like send_receive, but uses codes 3 and 4, so the handlers can tell an opened
	 * notification from a received one.
	 */
	public void send_open(Message message,String pc){
		if(!TextUtils.isEmpty(pc)){
			switch(Integer.parseInt(pc)){
				case 1:
					message.what = 3;
					break;
				case 2:
					message.what = 4;
					break;
			}
		}
	}

}
