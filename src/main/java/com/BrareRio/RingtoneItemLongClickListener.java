/*
 * A long press stores the cell as selectedIndex. For an enabled ringtone outside the intro, it
 * opens a list of fileTypes, and SetRingtoneDialogListener handles the choice.
 */
package com.BrareRio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class RingtoneItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MainActivity activity;

    RingtoneItemLongClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // This runs before any check, so selectedIndex holds the last long-pressed position even
        // when no dialog opens.
        activity.selectedIndex = position;
        // The locked case and the intro case both fall through to the same toast.
        if (activity.isRingtoneEnabled(activity.selectedIndex) && !activity.introRunning) {
            new AlertDialog.Builder(activity.context)
                    .setTitle("Set ringtone as:")
                    .setItems(activity.fileTypes, new SetRingtoneDialogListener(this))
                    .show();
        } else {
            Toast.makeText(activity.context, "Ringtone is locked, check it tomorrow", Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
