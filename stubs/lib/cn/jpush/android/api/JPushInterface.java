/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is not served in this form).
 * Written from the app's calls: the action and extra names the push receiver matches, with values of
 * this stand-in's own, and the registration id of this install.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	private static final String PREFIX = "cn.jpush.android.api.";

	public static final String ACTION_REGISTRATION_ID = PREFIX + "ACTION_REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = PREFIX + "ACTION_MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = PREFIX + "ACTION_NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = PREFIX + "ACTION_NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = PREFIX + "ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = PREFIX + "ACTION_CONNECTION_CHANGE";

	public static final String EXTRA_REGISTRATION_ID = PREFIX + "EXTRA_REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = PREFIX + "EXTRA_MESSAGE";
	public static final String EXTRA_NOTIFICATION_TITLE = PREFIX + "EXTRA_NOTIFICATION_TITLE";
	public static final String EXTRA_ALERT = PREFIX + "EXTRA_ALERT";
	public static final String EXTRA_EXTRA = PREFIX + "EXTRA_EXTRA";
	/** An int extra. */
	public static final String EXTRA_NOTIFICATION_ID = PREFIX + "EXTRA_NOTIFICATION_ID";
	/** A boolean extra. */
	public static final String EXTRA_CONNECTION_CHANGE = PREFIX + "EXTRA_CONNECTION_CHANGE";

	private static final String PREFS = "jpush_standin";
	private static final String KEY_ID = "registration_id";

	/** Session statistics are not kept by this stand-in. */
	public static void onResume(Context context) {
	}

	/** Session statistics are not kept by this stand-in. */
	public static void onPause(Context context) {
	}

	/** Removes every notification the app shows. */
	public static void clearAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
	}

	/**
	 * The id this install is registered under. The first call registers it: a new id is kept for
	 * good and announced to the app's receiver with ACTION_REGISTRATION_ID.
	 */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_ID, null);
		// When nothing is stored, this stub makes up an id on the spot and broadcasts it. JPush
		// instead returns an empty string from getRegistrationID until the SDK has registered with
		// its servers.
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString(KEY_ID, id).commit();
			Intent registered = new Intent(ACTION_REGISTRATION_ID);
			registered.setPackage(context.getPackageName());
			registered.addCategory(context.getPackageName());
			registered.putExtra(EXTRA_REGISTRATION_ID, id);
			context.sendBroadcast(registered);
		}
		return id;
	}
}
