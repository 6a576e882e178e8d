package com.BrareRio;

import android.content.DialogInterface;
import android.widget.Toast;

class SetRingtoneDialogListener implements DialogInterface.OnClickListener {

    final RingtoneItemLongClickListener owner;

    SetRingtoneDialogListener(final RingtoneItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs before the storage check, so it happens even when setting the ringtone fails.
        if (owner.activity.interstitialAd != null && owner.activity.interstitialAd.isLoaded()) {
            owner.activity.interstitialAd.show();
        }
        if (owner.activity.isExternalStorageAccessible) {
            // which is the chosen index in fileTypes. Index 3 goes to pickContact, and every
            // other index is passed to setAsRingtone as the type.
            if (which == 3) {
                owner.activity.pickContact(owner.activity.selectedIndex);
            } else {
                owner.activity.setAsRingtone(owner.activity.selectedIndex, which);
            }
        } else {
            Toast.makeText(owner.activity.context, "Error while trying to set ringtone - SD card isn't mounted", Toast.LENGTH_SHORT).show();
        }
    }
}
