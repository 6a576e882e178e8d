/*
 * Runs one full launch through Host and prints each grid cell's title, then the message of the
 * latest alert dialog if it still shows. It asserts nothing, so it fails only if launching throws.
 */
package com.BrareRio;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (run with mvn test -Dtest=LaunchApp) and prints what the screen
 * shows once the intro has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Host.setUp();
        MainActivity activity = Host.launch();
        GridView grid = (GridView) activity.findViewById(R.id.gridOfRingtones);
        // getChildCount counts only the cells the grid has made views for, so only laid-out cells
        // are printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.txtRingtoneTitle);
            System.out.println("cell " + i + ": " + title.getText());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog gives null when no alert dialog was created.
        if (dialog != null && dialog.isShowing())
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
    }
}
