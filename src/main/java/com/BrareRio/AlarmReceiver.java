/*
 * Handles two broadcasts: boot completion and the app's own "Funny_Ringtone_Notification" action.
 * Each broadcast first loads a notification counter and the index of the first locked ringtone
 * from the "funny_ringtones" preferences, then restores the per-ringtone lock states into
 * UIApplication.ringtoneStates. After boot, it reschedules the notification through
 * NotificationScheduler unless the last batch has been reached. On the notification action, it
 * posts a notification that opens MainActivity, advances the counter, unlocks three more ringtones
 * and saves the progress. It then either reschedules or, at the last batch, cancels scheduling and
 * marks every ringtone unlocked.
 */
package com.BrareRio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * prefs and editor are assigned at the start of onReceive, so restoreState and unlockNextBatch
	 * must only run after that.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	final String emptyValue = "EMPTY";
	int startIndex = UIApplication.unlockedCount;
   /**
    * Starts at -1 when nothing is stored, so the first notification raises it to 0.
    */
   int count= -1;
	void restoreState()
	{
        // The stored string holds "index+state" entries joined by '|', for example "0+1|1+0|", and
        // both separators are escaped because they are regex metacharacters. Splitting that
        // example gives ["0+1","1+0"], because the trailing empty piece is dropped. Element i
        // takes its state from the i-th entry by position, and the stored index part is not used.
        String restoredValue = prefs.getString("arrayOfRingtoneState", emptyValue);
        if (!restoredValue.equalsIgnoreCase(emptyValue))
        {
            String[] entries = restoredValue.split("\\|");
            String[] indexAndValue;
            for (int i = 0;i<entries.length;i++)
            {
                indexAndValue = entries[i].split("\\+");
                UIApplication.ringtoneStates[i] = Integer.parseInt(indexAndValue[1]);
            }
        }
	}
    void unlockNextBatch()
    {
        // Sets three consecutive slots to 1. For example, a startIndex of 6 unlocks 6, 7 and 8 and
        // moves to 9. The whole array is then rewritten in the same string format that
        // restoreState reads.
        if (startIndex < UIApplication.ringtoneStates.length-1)
        {
            UIApplication.ringtoneStates[startIndex] = 1;
            UIApplication.ringtoneStates[startIndex+1] = 1;
            UIApplication.ringtoneStates[startIndex+2] = 1;
            startIndex+=3;

            StringBuilder buildString = new StringBuilder();
            for (int i=0; i<UIApplication.ringtoneStates.length;i++)
                buildString.append(i).append("+").append(UIApplication.ringtoneStates[i]).append("|");

            editor.putString("arrayOfRingtoneState", buildString.toString());
            editor.commit();
        }
		
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	 
    	prefs = context.getSharedPreferences("funny_ringtones", Context.MODE_PRIVATE);
		editor = prefs.edit();
		 count = prefs.getInt("Brojac",-1);
         startIndex = prefs.getInt("startIndexOfLocked", UIApplication.unlockedCount);

		  Log.d("Funny_Ringtones", "Procitao "+ count+" notifikacija");
    	 
    	prefs = context.getSharedPreferences("funny_ringtones", Context.MODE_PRIVATE);
    	restoreState();
    	
    	if(intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED"))
    	{ 
    		// The schedule is restored only while count is below lockedBatchCount-1, which is the
    		// same limit the notification branch uses to stop.
    		if (count < UIApplication.lockedBatchCount-1)
    		{
    			NotificationScheduler notificationScheduler = new NotificationScheduler(context);
    	        notificationScheduler.cancelNotification();
    	        notificationScheduler.scheduleNotification();
    		}
    	}
    	else if (intent.getAction().equalsIgnoreCase("Funny_Ringtone_Notification"))
    	{  
    		Intent resultIntent = new Intent(context, MainActivity.class);
    		 
    		long[] vibrations = {0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500};

    	    // With these flags, an existing MainActivity is brought to the top and reused instead
    	    // of a new instance being stacked.
    	    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    	    PendingIntent resultPendingIntent = PendingIntent.getActivity(context,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle("You've got new ringtones")
                            .setContentText("Tap here to try them!")
                             .setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);

            // The fixed id 1250 makes each new notification replace the previous one.
            mNotificationManager.notify(1250, mBuilder.getNotification());
            NotificationScheduler notificationScheduler = new NotificationScheduler(context);

    		  count += 1;

              unlockNextBatch();

    		    // The counter and index are saved before the final-batch check, so progress
    		    // persists in both branches.
    		    editor.putInt("Brojac", count);
                editor.putInt("startIndexOfLocked", startIndex);
    		    editor.commit();
    		
    		    // Last notification reached: stop scheduling and unlock everything
    		    if (count >= UIApplication.lockedBatchCount-1)
    		    {
    		    	
    		        notificationScheduler.cancelNotification();
    				
    		    	restoreState();
    		    	 

    		    	// Every ringtone is forced to 1. The unlockNextBatch call below writes this
    		    	// array to prefs only if startIndex is still below length-1.
    		    	for (int i = 0; i < UIApplication.ringtoneStates.length; i++) {
                        UIApplication.ringtoneStates[i] = 1;
                    }

    		    	 
                    unlockNextBatch();
                    editor.commit();

    		    
    		    }
    		    else
    		    {
    		    	 
    		    	// The order is the same as in the boot branch: cancel any pending
    		    	// notification, then schedule the next one.
    		    	notificationScheduler.cancelNotification();
    		        notificationScheduler.scheduleNotification();
    		        
    		      
    		    }
            
    	}
    }
	

}
