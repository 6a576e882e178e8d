/*
 * Stop button handler. The click counts toward the shared interstitial ad, then any playing
 * preview is halted and mediaPlayerCurrent is reset.
 */
package com.BrareRio;

import android.view.View;

class StopPlayerClickListener implements View.OnClickListener {

    final MainActivity activity;

    StopPlayerClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the same tapCount as the other click listeners, with show() on every fifth
        // click.
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
            activity.tapCount++;
            if (activity.tapCount % 5 == 0) {
                activity.tapCount = 0;
                activity.interstitialAd.show();
            }
        }
        if (activity.mediaPlayerCurrent != null) {
            if (activity.mediaPlayerCurrent.isPlaying())
                activity.mediaPlayerCurrent.stop();
            // reset() runs even when nothing is playing. It returns the player to its idle state,
            // so it must be set up again before the next start().
            activity.mediaPlayerCurrent.reset();
        }
    }
}
