/*
 * Broadcast receiver that shows a long toast when a wifi login or logout action arrives; any other
 * action is ignored and produces no output.
 */
package com.valreren.psp.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class WifiReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.welvitor.wifi.message.logged")) {
			Toast.makeText(context, "wifi已登录", Toast.LENGTH_LONG).show();
		} else if (intent.getAction().equals("com.welvitor.wifi.message.offline")) {
			Toast.makeText(context, "wifi已退出", Toast.LENGTH_LONG).show();
		}
	}

}
