package com.BrareRio;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class ChainAnimationListener implements Animation.AnimationListener {

    private final RelativeLayout firstLayout;
    private final RelativeLayout secondLayout;
    private final RelativeLayout thirdLayout;

    final MainActivity activity;

    ChainAnimationListener(final MainActivity activity, final RelativeLayout firstLayout, final RelativeLayout secondLayout, final RelativeLayout thirdLayout) {
        this.activity = activity;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Shows the first layout and starts topAnim on the other two. Both views share that one
     * Animation object, so they also share its timing and any listener on it.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.startAnimation(activity.topAnim);
        thirdLayout.startAnimation(activity.topAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
