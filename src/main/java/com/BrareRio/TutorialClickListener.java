/*
 * Opens MainActivity's tutorial dialog on every click outside the intro, and counts the click
 * toward the interstitial shown on every fifth counted click.
 */
package com.BrareRio;

import android.view.View;

class TutorialClickListener implements View.OnClickListener {

    final MainActivity activity;

    TutorialClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored while introRunning is true. tapCount is shared with other listeners, and show()
        // runs only on every fifth counted click, after which the count restarts at zero.
        if (!activity.introRunning) {
            activity.showTutorialDialog();
            // Only clicks made while an ad is loaded are counted. At tapCount 4, the next such
            // click makes 5, resets the count and shows the ad; clicks with no ad leave it at 4.
            if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
                activity.tapCount++;
                if (activity.tapCount % 5 == 0) {
                    activity.tapCount = 0;
                    activity.interstitialAd.show();
                }
            }
        }
    }
}
