package ads.interstitial;

/**
 * success is true for codes 1, 4 and 5, and false for 0 and 3.
 */
public interface AdLoadCallback {

    // resultCode: 0 timed out, 1 loaded, 3 failed to load, 4 already loaded, 5 already requested
    void onLoadFinished(boolean success, int resultCode);
}
