// Stand-in for Google's interstitial ad (ad services are not rebuilt here): loadAd makes it
// loaded, and show() uses the loaded ad up, showing nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // Loaded at once; the real ad loads asynchronously and can fail.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
