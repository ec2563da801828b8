/*
 * Runs a Timer while the service is alive that calls the native nativeUpdate every 500 ms after a
 * one-second delay. It also lets static callers post notifications. The running instance is kept
 * in a static field, set in onCreate and cleared in onDestroy, so showNotification does nothing
 * while the service isn't running.
 */
package com.zalronex.roc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class RocBackgroundService extends Service {
	
    private NotificationManager mNM = null;
    /**
     * Incremented after each notification, so every one gets a new ID and none replaces an earlier
     * one; onDestroy cancels them all.
     */
    private static int mNotifyID = 0;
    private static RocBackgroundService mBgService = null;
	private Timer timer = new Timer();
    
	private static native void nativeUpdate();
    
    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    
    @Override
    public void onCreate() {
        Log.d("Engine", "RocBackgroundService onCreate");
        mBgService = this;
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        startTimer();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d("Engine", "RocBackgroundService onDestroy");
        mBgService = null;
        mNM.cancelAll();
		if(timer!=null){
			timer.cancel();
		}
        super.onDestroy();
    }
    
    public static void showNotification(String message) {
    	
    	if (mBgService == null) return;
    	
        Notification notif = new Notification(R.drawable.icon, message, System.currentTimeMillis());
        notif.defaults = Notification.DEFAULT_SOUND;

        Intent intent = new Intent(mBgService, Roc.class);
        PendingIntent pending = PendingIntent.getActivity(mBgService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif.setLatestEventInfo(mBgService, "ROC", message, pending);
        
        mBgService.mNM.notify(mNotifyID++, notif);
    }
    
    private void startTimer() 
    {
        // The task runs on the Timer's own background thread, not the main thread.
        timer .scheduleAtFixedRate(new TimerTask(){

        	@Override
            public void run() {
            nativeUpdate();
        }}, 1000, 500);
    }
}
