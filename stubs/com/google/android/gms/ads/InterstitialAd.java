// Stand-in for Google Mobile Ads (play-services-ads), an ad service that can't be had here:
// a full-screen ad that never has an ad to show, so it is never loaded, shows nothing and calls no listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
