/*
 * Runs one background thread that sleeps for CHECK_ONLINE_INTERVAL and then asks WifiService
 * whether the device is online. On the first negative answer it broadcasts MSG_OFFLINE and stops
 * the service.
 */
package com.welvitor.app.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvitor.app.lib.bl.WifiService;
import com.welvitor.app.lib.inter.WifiConst;

/**
 * 认证成功后启动：定时检测用户是否仍在线，掉线时发送下线广播并停止
 */
public class CheckOnlineService extends Service {
	public static String selfFullName = CheckOnlineService.class.getName();
	private Thread checker;

	@Override
	public void onCreate() {
		super.onCreate();
		WifiService.init(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands reuse the running thread instead of adding more checkers.
		if (checker == null) {
			checker = new Thread(new Runnable() {
				@Override
				public void run() {
					check();
				}
			});
			checker.start();
		}
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	private void check() {
		try {
			while (true) {
				// The thread sleeps first, so the first check comes one interval after start, 60 s
				// with the default.
				Thread.sleep(WifiConst.CHECK_ONLINE_INTERVAL);
				if (!WifiService.getInstance().isOnline(WifiConst.CHECK_ONLINE_TIMEOUT)) {
					sendBroadcast(new Intent(WifiConst.MSG_OFFLINE));
					stopSelf();
					return;
				}
			}
		} catch (InterruptedException e) {
			// 服务已停止
		}
	}

	@Override
	public void onDestroy() {
		if (checker != null) {
			// The interrupt ends the loop through the InterruptedException catch if the thread is
			// sleeping.
			checker.interrupt();
			checker = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
