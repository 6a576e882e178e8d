/*
 * Listens to the splash animation and acts only at its end. It then hands over from MainActivity's
 * splash image to the layout passed in, reading splashScreenImageView and contentAnim from the
 * activity at that moment rather than at construction.
 */
package com.BrareRio;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideSplashAnimationListener implements Animation.AnimationListener {

    private final RelativeLayout layout;

    final MainActivity activity;

    HideSplashAnimationListener(final MainActivity activity, final RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Hides the splash, then fades the layout in. What happens next depends on the listener
     * attached to contentAnim.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the image's space in the layout, unlike GONE, so the content does not
        // shift when it appears.
        activity.splashScreenImageView.setVisibility(View.INVISIBLE);
        layout.startAnimation(activity.contentAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
