// Stand-in for Google Mobile Ads (play-services-ads): a request for an ad, which the stand-in never fills.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
