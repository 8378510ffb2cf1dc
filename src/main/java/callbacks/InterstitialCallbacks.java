package callbacks;

import interstitial.AdDismissCallback;

/**
 * The screen waiting on the shown interstitial; InterstitialManager reports its close or failure here.
 */
public final class InterstitialCallbacks {

    public static AdDismissCallback callback;
}
