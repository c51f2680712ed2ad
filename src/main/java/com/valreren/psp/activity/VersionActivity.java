/*
 * Shows the installed version name and lets the user check for a newer build. onInspect sends
 * versionName with SYS_POST_UPDATE. A non-empty reply is kept in url and swaps the check button
 * for the update row; an empty reply shows the up-to-date text instead. onUpdate confirms with a
 * dialog and opens url through an ACTION_VIEW intent, so it relies on onInspect having stored url
 * first.
 */
package com.valreren.psp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valreren.psp.R;
import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.jsonutil.ProtocolCommon;
import com.valreren.psp.network.NetTask;

public class VersionActivity extends BaseActivity {
	private TextView tv_new;
	private LinearLayout ll_uppdate;
	private Button btn_inspect;
	private String versionName;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_version);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		btn_inspect = (Button) findViewById(R.id.btn_inspect);
		ll_uppdate = (LinearLayout) findViewById(R.id.ll_uppdate);
		tv_new = (TextView) findViewById(R.id.tv_new);
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// Flag 0 asks for no extra package data; if the lookup throws, versionName stays null
			// and the version label is left unset.
			pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
			tv_version.setText("示例航空" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView ll_updateexplain = (TextView) findViewById(R.id.ll_updateexplain);
		ll_updateexplain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(VersionActivity.this,UpdateExplainActivity.class));
			}
		});
	}
	
	public void onUpdate(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("检测有新的版本，需要更新么?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// url is whatever onInspect last stored from the server reply.
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		// A null listener makes the cancel button only dismiss the dialog.
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog ad = builder.create();
		ad.show();
	}

	public void onInspect(View view) {
		NetTask netTask = new NetTask(
				ProtocolCommon.getProtocalByPID(ProtocolCommon.SYS_POST_UPDATE), versionName, "") {

			@Override
			protected void onResponse(NetTask task, Object result) {
				url = (String) result;
				// Both branches hide the check button, so the check can run once per visit to this
				// screen.
				if (!url.equals("")) {
					btn_inspect.setVisibility(View.GONE);
					ll_uppdate.setVisibility(View.VISIBLE);
				}else{
					btn_inspect.setVisibility(View.GONE);
					tv_new.setVisibility(View.VISIBLE);
				}
			}
		};
		sendTask(netTask,false);
	}

	public void onBack(View view) {
		finish();
	}
}
