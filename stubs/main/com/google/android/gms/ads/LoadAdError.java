package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's load error (not in the served play-services-ads 19.0.1).
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
