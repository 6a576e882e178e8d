package com.BrareRio;

import android.view.View;

class CounterAdClickListener implements View.OnClickListener {

    final MainActivity activity;

    CounterAdClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored while started is true. pendingAction is shared with other listeners, and show()
        // runs only on every fifth counted click, after which the count restarts at zero.
        if (!activity.started) {
            activity.showTutorialDialog();
            if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
                activity.pendingAction++;
                if (activity.pendingAction % 5 == 0) {
                    activity.pendingAction = 0;
                    activity.interstitialAd.show();
                }
            }
        }
    }
}
