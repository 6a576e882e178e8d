/*
 * Countdown that, once its time runs out, shows the activity's interstitial ad if one has loaded
 * and then closes the activity.
 */
package com.BrareRio;

import android.os.CountDownTimer;

class ExitCountdownTimer extends CountDownTimer {

    final MainActivity activity;

    /**
     * startTime and interval go straight to CountDownTimer, both in milliseconds.
     */
    ExitCountdownTimer(final MainActivity activity, long startTime, long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    /**
     * The isLoaded()/show() check runs before finish(), and ticks do nothing.
     */
    @Override
    public void onFinish() {
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
