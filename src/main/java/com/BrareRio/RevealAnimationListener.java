/*
 * When the reveal animation ends, the splash image becomes visible and starts outAnim. If the
 * activity is active, preview 3 is also loaded and played.
 */
package com.BrareRio;

import android.view.View;
import android.view.animation.Animation;

class RevealAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    RevealAnimationListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.splashScreenImageView.setVisibility(View.VISIBLE);
        activity.splashScreenImageView.startAnimation(activity.outAnim);
        // While active is false the splash animation still runs, but no sound is started.
        if (activity.active) {
            activity.playPreview(3);
            activity.mediaPlayerCurrent.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
