package com.BrareRio;

import android.view.View;

class StopPlayerClickListener implements View.OnClickListener {

    final MainActivity activity;

    StopPlayerClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the same pendingAction count as the other click listeners, with b() on every fifth
        // click.
        if (activity.interstitialAd != null && activity.interstitialAd.a()) {
            activity.pendingAction++;
            if (activity.pendingAction % 5 == 0) {
                activity.pendingAction = 0;
                activity.interstitialAd.b();
            }
        }
        if (activity.mediaPlayer != null) {
            if (activity.mediaPlayer.isPlaying())
                activity.mediaPlayer.stop();
            // Runs even when nothing is playing. The player is left idle and needs a new source
            // before it can start again.
            activity.mediaPlayer.reset();
        }
    }
}
