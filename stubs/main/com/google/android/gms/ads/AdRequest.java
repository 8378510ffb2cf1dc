package com.google.android.gms.ads;

/**
 * Stand-in for the ad request; the served play-services-ads 19.0.1 pairs it with an older load API.
 */
public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
