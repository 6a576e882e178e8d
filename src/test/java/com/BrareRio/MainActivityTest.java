package com.BrareRio;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    GridView grid;

    @Before
    public void setUp() {
        Host.setUp();
    }

    void launch() {
        activity = Host.launch();
        grid = (GridView) activity.findViewById(R.id.gridOfRingtones);
    }

    String title(int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.txtRingtoneTitle)).getText().toString();
    }

    @Test
    public void launchShowsGridAndTutorialCopiesClipsAndSchedulesUnlock() throws Exception {
        long launchTime = SystemClock.elapsedRealtime();
        launch();
        assertEquals(9, grid.getChildCount());
        for (int i = 0; i < 9; i++)
            assertEquals(i < 6, !title(i).equals("LOCKED"));
        assertFalse(activity.started);
        assertEquals(Host.clip(activity, 3), shadowOf(activity.mediaPlayerCurrent).getDataSource());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(activity.mediaPlayerCurrent).getState());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(9, new File(activity.getExternalFilesDir(null), "").list().length);
        ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(launchTime + 86400000L, alarm.getTriggerAtMs());
    }
}
