// Stand-in for the maker's app-center library (com.example.appcenter): the listener of its interstitial-ad helper.
package com.example.appcenter.ads_helper;

public final class InterstitialAdHelper {
    private InterstitialAdHelper() {
    }

    public interface onInterstitialAdListener {
        void onLoad();

        void onFailed();

        void onClosed();
    }
}
