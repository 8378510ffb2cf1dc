package interstitial;

/**
 * Told when a shown interstitial is closed or fails to show, so the screen can move on.
 */
public interface AdDismissCallback {

    void onAdClosed();

    void onAdFailed();
}
