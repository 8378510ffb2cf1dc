package com.google.android.gms.ads;

/**
 * Stand-in for the full-screen ad callback (not in the served play-services-ads 19.0.1).
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
