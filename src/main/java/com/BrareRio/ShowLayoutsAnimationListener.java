package com.BrareRio;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class ShowLayoutsAnimationListener implements Animation.AnimationListener {

    private final RelativeLayout firstLayout;
    private final RelativeLayout secondLayout;

    final MainActivity activity;

    ShowLayoutsAnimationListener(final MainActivity activity, final RelativeLayout firstLayout, final RelativeLayout secondLayout) {
        this.activity = activity;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Last step of the intro chain. Both layouts are shown, then showTutorialIfNeeded runs, then
     * introRunning is cleared, which re-enables the handlers that check it.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.VISIBLE);
        activity.showTutorialIfNeeded();
        activity.introRunning = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
