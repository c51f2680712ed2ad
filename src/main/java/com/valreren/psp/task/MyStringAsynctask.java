/*
 * Runs one POST in the background through HttpURLCollectionPostRequest and may show a blocking
 * progress dialog meanwhile. It passes the reply string, or null, to the callback on the UI
 * thread.
 */
package com.valreren.psp.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.valreren.psp.callback.AsyncStringCallback;
import com.valreren.psp.utils.HttpURLCollectionPostRequest;

public class MyStringAsynctask extends AsyncTask<String, Void, String> {

	private AsyncStringCallback callback;
	private Context context;
	private ProgressDialog dialog;
	private Object bean;
	public MyStringAsynctask() {

	}
	public MyStringAsynctask(AsyncStringCallback callback) {
		this.callback = callback;
	}

	/**
	 * Only this constructor creates the dialog and sets bean; with the others, the request is sent
	 * with a null bean and no dialog appears.
	 */
	public MyStringAsynctask(AsyncStringCallback callback, Context context,
			Object bean) {
		this.callback = callback;
		this.context = context;
		this.bean = bean;
		this.dialog = new ProgressDialog(context);
		this.dialog.setMessage("努力加载中。。。");
		this.dialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (dialog != null) {
			dialog.show();
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		String resultStr = "";
		try {
			resultStr = HttpURLCollectionPostRequest.getConnection(params[0], bean);
			Log.i("TAG", "服务器响应：--->" + resultStr);
			if (!TextUtils.isEmpty(resultStr)) {
				return resultStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (dialog != null) {
			dialog.dismiss();
		}
		
		// Called for every outcome, after the dialog is dismissed, when the task has a callback.
		if (callback != null) {
			callback.getStringData(result);
		}
	}

}
