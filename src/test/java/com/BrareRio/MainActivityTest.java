/*
 * Tests MainActivity, and the state handling of UIApplication and AlarmReceiver, starting from
 * Host.setUp and usually from a full launch. They act through the grid, the buttons, the
 * long-press dialog and activity results. They then check toasts, dialogs, the player's shadow,
 * files in external storage, alarms, shared preferences and the rows in Host's providers. Most
 * tests rely on the launch state: nine clips, with cells 0 to 5 unlocked and 6 to 8 locked.
 */
package com.BrareRio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    GridView grid;

    @Before
    public void setUp() {
        Host.setUp();
    }

    /**
     * Reassigns both fields, so after repeated launches they refer to the newest activity.
     */
    void launch() {
        activity = Host.launch();
        grid = (GridView) activity.findViewById(R.id.gridOfRingtones);
    }

    /**
     * Uses getChildAt, so the cell must already be laid out.
     */
    String title(int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.txtRingtoneTitle)).getText().toString();
    }

    @Test
    public void launchShowsGridAndTutorialCopiesClipsAndSchedulesUnlock() throws Exception {
        // Taken before launch, since the alarm is set one day from the launch's elapsed time.
        // Equality holds only if the launch does not advance the clock.
        long launchTime = SystemClock.elapsedRealtime();
        launch();
        assertEquals(9, grid.getChildCount());
        for (int i = 0; i < 9; i++)
            assertEquals(i < 6, !title(i).equals("LOCKED"));
        assertFalse(activity.introRunning);
        // After the intro, the current player holds clip 3 and has played it to completion.
        assertEquals(Host.clip(activity, 3), shadowOf(activity.mediaPlayerCurrent).getDataSource());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(activity.mediaPlayerCurrent).getState());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // One copy per clip, nine in all.
        assertEquals(9, new File(activity.getExternalFilesDir(null), "").list().length);
        ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(launchTime + AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs());
    }

    @Test
    public void gridShowsEmoticonAndFittedTitleOrLocked() {
        launch();
        View cell = grid.getChildAt(0);
        ImageView hover = (ImageView) cell.findViewById(R.id.imgRingtoneHover);
        AutoResizeTextView title = (AutoResizeTextView) cell.findViewById(R.id.txtRingtoneTitle);
        assertEquals(R.drawable.emotikoni1, shadowOf(((ImageView) cell.findViewById(R.id.imgRingtone)).getDrawable()).getCreatedFromResId());
        // The hover drawable changes with the view's state: getCurrent shows the emoticon when
        // unpressed and button_hover once pressed.
        assertEquals(R.drawable.emotikoni1, shadowOf(hover.getDrawable().getCurrent()).getCreatedFromResId());
        cell.setPressed(true);
        assertEquals(R.drawable.button_hover, shadowOf(hover.getDrawable().getCurrent()).getCreatedFromResId());
        assertEquals("bark", title.getText().toString());
        float shortTitleSize = title.getTextSize();
        // %200s pads the text to 200 characters with leading spaces. It is then far wider than the
        // cell, and onTextChanged shrinks it.
        title.setText(String.format("%200s", "a title wider than its cell"));
        // Strictly smaller only because the cell already has a width; with a width of zero or
        // less, applyTextSize returns untouched.
        assertTrue(title.getTextSize() < shortTitleSize);
        View locked = grid.getChildAt(8);
        assertEquals("LOCKED", title(8));
        assertEquals(R.drawable.locked_emoji, shadowOf(((ImageView) locked.findViewById(R.id.imgRingtone)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapPlaysUnlockedClipAndRefusesLockedOne() throws Exception {
        launch();
        shadowOf(grid).performItemClick(1);
        assertEquals(Host.clip(activity, 1), shadowOf(activity.mediaPlayerCurrent).getDataSource());
        assertTrue(activity.mediaPlayerCurrent.isPlaying());
        shadowOf(grid).performItemClick(7);
        assertEquals("Ringtone is locked, check for it tomorrow", ShadowToast.getTextOfLatestToast());
        // The locked tap only toasts, so the player still holds clip 1.
        assertEquals(Host.clip(activity, 1), shadowOf(activity.mediaPlayerCurrent).getDataSource());
        MediaPlayer player = activity.mediaPlayerCurrent;
        Host.controller.recreate();
        // Recreating destroys the activity, which must release its player; the old player ends in
        // state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void stopButtonStopsPlayingClip() {
        launch();
        shadowOf(grid).performItemClick(2);
        activity.findViewById(R.id.btnStop).performClick();
        assertFalse(activity.mediaPlayerCurrent.isPlaying());
    }

    /**
     * Returns the latest dialog, so the assertions that follow rely on the long press creating a
     * new one.
     */
    AlertDialog longPress(int cell) {
        grid.getChildAt(cell).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void setAsMakesClipTheDefaultOfEachKindReusingItsMediaRow() {
        launch();
        int[] kinds = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
        String[] messages = { "ringtone", "notification sound", "alarm sound" };
        // Each pass opens a fresh dialog on clip 0 ("bark"), and item which sets kinds[which].
        // Item 3, the contact option, is used in a later test.
        for (int which = 0; which < 3; which++) {
            AlertDialog dialog = longPress(0);
            assertEquals("Set ringtone as:", shadowOf(dialog).getTitle().toString());
            assertEquals(4, shadowOf(dialog).getItems().length);
            shadowOf(dialog).clickOnItem(which);
            assertEquals("'bark' is successfully set as " + messages[which], ShadowToast.getTextOfLatestToast());
            // The setting code must close every media cursor it opened.
            assertTrue(Host.media.allClosed());
            Cursor row = activity.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(activity, kinds[which]), null, null, null, null);
            assertTrue(row.moveToFirst());
            assertEquals("bark", row.getString(row.getColumnIndex("title")));
            assertEquals(activity.getString(R.string.app_name), row.getString(row.getColumnIndex("artist")));
            row.close();
        }
        // Three settings of the same clip leave one row, so each setting reuses the row from the
        // first instead of inserting a new one.
        assertEquals(1, DatabaseUtils.queryNumEntries(Host.media.db, "internal"));
        longPress(8);
        assertEquals("Ringtone is locked, check it tomorrow", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWithoutMountedStorageChangesNothing() {
        // Set before launch, this overrides the mounted state from Host.setUp.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        launch();
        shadowOf(longPress(0)).clickOnItem(0);
        assertEquals("Error while trying to set ringtone - SD card isn't mounted", ShadowToast.getTextOfLatestToast());
        // No default was written, so the system setting stays unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void contactGetsPickedClipAsItsRingtone() {
        launch();
        ContentValues contact = new ContentValues();
        contact.put("display_name", "Ana");
        // The first row of an empty table gets _id 1, which matches contacts/1 below.
        Host.contacts.db.insert("contacts", null, contact);
        // Item 3 on cell 2 ("boing") opens the contact picker for a result.
        shadowOf(longPress(2)).clickOnItem(3);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        assertEquals("Ringtone 'boing' successfully assigned to: Ana", ShadowToast.getTextOfLatestToast());
        Cursor row = activity.getContentResolver().query(Uri.parse("content://com.android.contacts/contacts/1"), null, null, null, null);
        row.moveToFirst();
        // custom_ringtone holds the clip's media uri as a string, which is queried back to its
        // row.
        Cursor media = activity.getContentResolver().query(Uri.parse(row.getString(row.getColumnIndex("custom_ringtone"))), null, null, null, null);
        media.moveToFirst();
        assertEquals("boing", media.getString(media.getColumnIndex("title")));
        row.close();
        media.close();
        // A second pick of the same contact takes the path where the media row already exists, and
        // must still close its cursors.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        assertTrue(Host.media.allClosed());
        // Contact 2 does not exist, so the app reports an error and must close the contacts
        // cursors too.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/2")));
        assertEquals("Error while setting ringtone to contact", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.contacts.allClosed());
    }

    @Test
    public void infoButtonShowsTutorial() {
        launch();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog from launch is dismissed, so assertNotSame can tell the info button's new
        // dialog apart from it.
        first.dismiss();
        activity.findViewById(R.id.btnInfo).performClick();
        AlertDialog tutorial = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, tutorial);
        assertTrue(tutorial.isShowing());
    }

    @Test
    public void moreButtonOpensLinkOnlyWhenOnline() {
        launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network that is available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.btnMore).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.moreAppsLink), opened.getDataString());
        // No active network counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnMore).performClick();
        assertEquals("Internet connection error, please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsLoadedInterstitialAndFinishes() {
        launch();
        // With an ad loaded, back shows it, and the stub's show() unloads it, then finishes at
        // once.
        activity.onBackPressed();
        assertFalse(activity.interstitialAd.isLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutLoadedInterstitialFinishesAfterCountdown() {
        launch();
        // Using up the stub's ad first sends back down the path without a loaded ad. Finishing
        // then waits for one second of looper time.
        activity.interstitialAd.show();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockStatesAreSavedOnPauseAndShownOnResume() {
        launch();
        Host.controller.pause();
        SharedPreferences prefs = activity.getSharedPreferences("funny_ringtones", Context.MODE_PRIVATE);
        // One "index+state|" entry per clip, where 1 means unlocked and -1 means locked.
        assertEquals("0+1|1+1|2+1|3+1|4+1|5+1|6+-1|7+-1|8+-1|", prefs.getString("arrayOfRingtoneState", null));
        // commit writes synchronously, so onResume reads the new string.
        prefs.edit().putString("arrayOfRingtoneState", "0+-1|1+1|2+1|3+1|4+1|5+1|6+1|7+1|8+1|").commit();
        Host.controller.resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("LOCKED", title(0));
        assertEquals("whistle", title(8));
    }

    @Test
    public void everyFifthCountedTapShowsInterstitialWhichReloadsOnResume() {
        launch();
        // Counting from zero after launch, these four clicks are counted while the ad is loaded.
        // The stop click after the assertion is the fifth, shows the ad and unloads it.
        shadowOf(grid).performItemClick(0);
        activity.findViewById(R.id.btnInfo).performClick();
        activity.findViewById(R.id.btnStop).performClick();
        shadowOf(grid).performItemClick(1);
        assertTrue(activity.interstitialAd.isLoaded());
        activity.findViewById(R.id.btnStop).performClick();
        assertFalse(activity.interstitialAd.isLoaded());
        // Resuming loads a new ad.
        Host.controller.pause().resume();
        assertTrue(activity.interstitialAd.isLoaded());
    }

    @Test
    public void tapsAreIgnoredUntilTheIntroEnds() {
        // Only onCreate runs, so the intro has not ended and introRunning is still true.
        MainActivity starting = Robolectric.buildActivity(MainActivity.class).create().get();
        GridView startingGrid = (GridView) starting.findViewById(R.id.gridOfRingtones);
        // Called directly with a null view. Outside the intro, a tap on locked cell 7 would toast.
        startingGrid.getOnItemClickListener().onItemClick(startingGrid, null, 7, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterLaunchesCopyAndScheduleNothingAndShowTutorialOnlyOnTheSecond() {
        long firstLaunchTime = SystemClock.elapsedRealtime();
        launch();
        File copy = new File(activity.getExternalFilesDir(null), "bark.mp3");
        // The copy from the first launch is deleted; later launches must not copy it again.
        copy.delete();
        launch();
        launch();
        assertFalse(copy.exists());
        // Two dialogs over three launches: the first launch shows one, the second shows one, the
        // third none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Still one day after the first launch, so later launches do not reschedule.
        assertEquals(firstLaunchTime + AlarmManager.INTERVAL_DAY, shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void loadRingtoneListLocksNoneOfFiveOrFewerClips() {
        UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();
        try {
            // The host's own asset folder "images" holds four files.
            app.loadRingtoneList(app, "images", ".png");
            // Four clips, five or fewer, so none is locked.
            assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(UIApplication.ringtoneStates));
        } finally {
            // lockedBatchCount is static and outlives the test, so it is put back to 1 whatever
            // the call left in it.
            UIApplication.lockedBatchCount = 1;
        }
    }

    @Test
    public void stateStringIsWrittenAndReadBackBySaveLoadUnlockAndRestore() {
        launch();
        SharedPreferences prefs = activity.getSharedPreferences("funny_ringtones", Context.MODE_PRIVATE);
        UIApplication.ringtoneStates[0] = -1;
        activity.saveState();
        UIApplication.ringtoneStates[0] = 1;
        activity.loadState();
        // loadState replaces the in-memory state with the saved string, where clip 0 was -1.
        assertEquals(-1, (int) UIApplication.ringtoneStates[0]);

        // Built directly, with prefs and editor set by hand, so no broadcast is needed.
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.prefs = prefs;
        receiver.editor = prefs.edit();
        receiver.unlockNextBatch();
        // Unlocking moves startIndex past the last of the nine clips.
        assertEquals(9, receiver.startIndex);
        UIApplication.ringtoneStates[6] = -1;
        receiver.restoreState();
        assertEquals("0+-1|1+1|2+1|3+1|4+1|5+1|6+1|7+1|8+1|", prefs.getString("arrayOfRingtoneState", null));
        // restoreState reads the saved string back over memory, so state 6 returns to 1 and clip 0
        // stays -1.
        assertEquals(Arrays.asList(-1, 1, 1, 1, 1, 1, 1, 1, 1), Arrays.asList(UIApplication.ringtoneStates));
        UIApplication.ringtoneStates[6] = -1;
        receiver.unlockNextBatch();
        // With startIndex already 9, another unlock leaves the saved string as it was, even with
        // state 6 at -1 in memory.
        assertEquals("0+-1|1+1|2+1|3+1|4+1|5+1|6+1|7+1|8+1|", prefs.getString("arrayOfRingtoneState", null));
    }

    @Test
    public void setAsRingtoneIgnoresTypesOutsideZeroToTwo() {
        launch();
        activity.setAsRingtone(0, 3);
        activity.setAsRingtone(0, -1);
        // Types 3 and -1 fall outside 0 to 2, so there is no toast and no media row.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(Host.media.db, "internal"));
    }

    @Test
    public void copiedClipsMatchTheirAssetsByteForByte() throws Exception {
        launch();
        for (String path : UIApplication.ringtonePaths) {
            AssetFileDescriptor asset = activity.getAssets().openFd(path);
            // The asset's length sets the buffer size, and readFully fills exactly that many bytes
            // from the asset stream.
            byte[] expected = new byte[(int) asset.getLength()];
            new DataInputStream(activity.getAssets().open(path)).readFully(expected);
            // Each copy is named by the last component of its asset path, inside the app's
            // external files folder.
            File copy = new File(activity.getExternalFilesDir(null), new File(path).getName());
            assertArrayEquals(expected, Files.readAllBytes(copy.toPath()));
        }
    }
}
