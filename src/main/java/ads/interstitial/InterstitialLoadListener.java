/*
 * Receives the result of an interstitial load request and writes it into InterstitialManager's
 * shared static state. It stores or clears the ad, clears the requesting flag and cancels the
 * pending timeout. The stored callback fires only while the wait dialog is still showing, so a
 * result that arrives after the timeout stays unreported.
 */
package ads.interstitial;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {

    private static final String TAG = "inter_";


    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.d(TAG, "Interstitial Failed to Load." + error.getMessage());
        InterstitialManager.interstitialAd = null;
        InterstitialManager.isLoaded = false;
        InterstitialManager.isRequesting = false;
        InterstitialManager.handler.removeCallbacks(InterstitialManager.timeoutTask);
        // A failure after the timeout (which closed the dialog and reported 0) stays silent.
        if (InterstitialManager.progressDialog.isShowing()) {
            InterstitialManager.progressDialog.dismiss();
            InterstitialManager.callback.onLoadFinished(false, 3);
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        // The ad is kept even when the dialog has already timed out, so a later load() sees
        // isLoaded and answers at once with code 4.
        InterstitialManager.interstitialAd = ad;

        Log.d(TAG, "Insterstitial Loaded.");
        InterstitialManager.isLoaded = true;
        InterstitialManager.isRequesting = false;
        // The callback must be fired before the dismiss below, because both steps depend on
        // isShowing still being true.
        if (InterstitialManager.progressDialog.isShowing()) {
            InterstitialManager.callback.onLoadFinished(true, 1);
        }
        InterstitialManager.handler.removeCallbacks(InterstitialManager.timeoutTask);
        if (InterstitialManager.progressDialog.isShowing()) {
            InterstitialManager.progressDialog.dismiss();
        }
    }
}
