package com.BrareRio;

import android.os.CountDownTimer;

class ExitCountdownTimer extends CountDownTimer {

    final MainActivity activity;

    ExitCountdownTimer(final MainActivity activity, long startTime, long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    /**
     * The a()/b() check runs before finish(), and ticks do nothing.
     */
    @Override
    public void onFinish() {
        if (activity.interstitialAd != null && activity.interstitialAd.a()) {
            activity.interstitialAd.b();
        }
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
