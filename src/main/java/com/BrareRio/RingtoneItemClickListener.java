/*
 * Handles a tap on a grid cell. Outside the intro, the tap counts toward an interstitial ad and
 * the position is stored as selectedIndex. The ringtone is then previewed, or reported as locked.
 */
package com.BrareRio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class RingtoneItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    RingtoneItemClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored while introRunning is true.
        if (!activity.introRunning) {
            if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
                // Taps are counted only while an ad is loaded. Taps one to four do nothing; the
                // fifth shows the ad and resets the count to 0.
                activity.tapCount++;
                if (activity.tapCount % 5 == 0) {
                    activity.tapCount = 0;
                    activity.interstitialAd.show();
                }
            }
            activity.selectedIndex = position;
            if (activity.isRingtoneEnabled(activity.selectedIndex)) {
                // playPreview must leave mediaPlayerCurrent ready to play, because start() follows at
                // once on the same field.
                activity.playPreview(position);
                activity.mediaPlayerCurrent.start();
            } else {
                Toast.makeText(activity.context, "Ringtone is locked, check for it tomorrow", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
