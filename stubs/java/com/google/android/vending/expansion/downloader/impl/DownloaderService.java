/*
 * Stand-in for DownloaderService of Google's APK expansion downloader library, which no registry
 * serves. The store that serves the expansion files can't be had here, so when started it downloads
 * nothing: it sets an alarm for the receiver that its subclass names, to try again, and stops itself.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {

	private static final long RETRY_DELAY_MILLIS = 60 * 1000;

	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This only schedules a retry and stops. The library's service downloads the files.
		Intent retry = new Intent().setClassName(this, getAlarmReceiverClassName());
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, retry, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DELAY_MILLIS, pending);
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
