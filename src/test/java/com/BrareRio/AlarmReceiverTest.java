/*
 * Tests the daily unlock alarm with Robolectric. Each test sets the host up through Host, launches
 * the app or sends boot broadcasts, and fires whatever alarm the app scheduled. It then checks the
 * posted notification, the states in UIApplication, the saved preferences and whether another
 * alarm is pending.
 */
package com.BrareRio;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    Context app;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Must run before any launch or broadcast, so that storage is mounted and the providers
        // are registered when the app touches them.
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    void fireScheduledAlarm() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The alarm's intent is delivered through the main looper, so without this idle the
        // assertions would run before the receiver did.
        shadowOf(getMainLooper()).idle();
    }

    void reboot() {
        // Delivered to whatever receiver the app registers for boot, which reschedules from the
        // current elapsed time.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void dailyAlarmPostsNotificationAndUnlocksTheLockedRingtones() {
        Host.launch();
        fireScheduledAlarm();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250);
        assertEquals("You've got new ringtones", shadowOf(notification).getContentTitle());
        assertEquals("Tap here to try them!", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // At launch the app unlocks six of the nine clips. One alarm firing unlocks the remaining
        // three, indices 6 to 8.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1, 1), Arrays.asList(UIApplication.ringtoneStates));
        SharedPreferences prefs = app.getSharedPreferences("funny_ringtones", Context.MODE_PRIVATE);
        assertEquals(0, prefs.getInt("Brojac", -1));
        // 9 equals the number of clips, so the next locked index points past the last one.
        assertEquals(9, prefs.getInt("startIndexOfLocked", -1));
        // Nothing is left to unlock, so no further alarm is set.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void rebootReschedulesUntilTheLastNotification() {
        long bootTime = SystemClock.elapsedRealtime();
        reboot();
        // The trigger time is exactly one day after the time taken before the broadcast, so the
        // reboot itself must not move the clock.
        assertEquals(bootTime + AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        fireScheduledAlarm();
        reboot();
        // After the one firing has unlocked everything, a reboot schedules nothing.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
