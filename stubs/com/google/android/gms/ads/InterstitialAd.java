// Stand-in for the ad service's interstitial ad, so that the app runs without the ad SDK: loading
// makes it loaded at once, and showing it logs that it was shown and uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The real class loads over the network and reports later; here isLoaded turns true at once.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public void show() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
        loaded = false;
    }
}
