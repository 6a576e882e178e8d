/*
 * Sets and cancels a one-shot wakeup alarm that broadcasts the action
 * "Funny_Ringtone_Notification" to AlarmReceiver one day of elapsed realtime after scheduling.
 */
package com.BrareRio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class NotificationScheduler {
	public Context context;
	public AlarmManager alarmManager;
	public PendingIntent pendingIntent;
	
	public NotificationScheduler(Context appContext) {
		context = appContext;
	}
	
	public void scheduleNotification() {
		Intent alarmReceiver = new Intent(context, AlarmReceiver.class);
		alarmReceiver.setAction("Funny_Ringtone_Notification");
		// Uses request code 0 and no flags.
		pendingIntent = PendingIntent.getBroadcast(context,	0, alarmReceiver, 0);
    	
    	alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	// Fire once, one day from now
    	alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, pendingIntent);
	}
	
	/**
	 * Cancels through the pendingIntent held by this instance, so it must follow
	 * scheduleNotification on the same object. Both fields are cleared afterward.
	 */
	public void cancelNotification() {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		
		pendingIntent = null;
		alarmManager = null;
	}
}
