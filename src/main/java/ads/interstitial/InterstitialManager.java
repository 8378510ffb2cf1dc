/*
 * Keeps one interstitial ad in static state shared with InterstitialLoadListener and
 * LoadTimeoutTask, and runs the flow of loading it behind a modal wait dialog and later showing
 * it. load() shows the dialog, then either sends a request guarded by a three-second timeout or
 * reports at once that an ad is already loaded or requested. The listener or the timeout then
 * closes the dialog and reports through the stored callback. show() displays a loaded ad, marks it
 * used, and clears isRequesting when the ad closes or fails to show.
 */
package ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import callbacks.InterstitialCallbacks;

public final class InterstitialManager {

    /**
     * Set only by onAdLoaded and cleared on load failure.
     */
    public static InterstitialAd interstitialAd;

    /**
     * True from onAdLoaded until show() uses the ad.
     */
    public static boolean isLoaded;
    /**
     * Set by load() before either branch, so it also stays true after an "already loaded" answer
     * until the shown ad closes or fails to show.
     */
    public static boolean isRequesting;

    public static Activity activity;
    public static ProgressDialog progressDialog;

    public static AdLoadCallback callback;

    /**
     * Built at class initialisation on the loading thread's looper, so the timeout runs on that
     * thread.
     */
    public static Handler handler = new Handler();
    /**
     * Replaced on each request; the listener cancels the pending one through this reference.
     */
    public static LoadTimeoutTask timeoutTask = null;


    /**
     * Every call shows a new non-cancelable dialog, dismissing the one an earlier call left open,
     * and replaces the callback, so only the latest caller is notified.
     */
    public static void load(Activity sourceActivity, AdLoadCallback callback) {
        activity = sourceActivity;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("Full Screen Ad is expected to Show.");
        progressDialog.setCancelable(false);
        progressDialog.create();
        progressDialog.show();

        InterstitialManager.callback = callback;

        // Traced: with nothing loaded, a request is sent and the result arrives later as 1, 3 or
        // 0; a call while that request is pending gets 5 at once; a call after a success gets 4 at
        // once.
        if (!isRequesting) {
            isRequesting = true;
            if (!isLoaded) {
                // stop waiting for the ad after three seconds
                timeoutTask = new LoadTimeoutTask();
                // The timeout only closes the dialog and reports 0; it leaves isRequesting set, so
                // the request keeps running and a later success still stores the ad.
                handler.postDelayed(timeoutTask, 3000L);
            }
            if (!isLoaded) {
                Log.d("inter_", "Interstitial Load Request Sent.");
                InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialLoadListener());
            } else {
                Log.d("inter_", "Interstitial Already Loaded. Request not Sent.");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                InterstitialManager.callback.onLoadFinished(true, 4);
            }
        } else {
            Log.d("inter_", "Interstitial Already Requested. Request not Sent.");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Reports success with code 5 even though the pending request may still fail; its
            // listener will then find the dialog closed and stay silent.
            InterstitialManager.callback.onLoadFinished(true, 5);
        }
    }

    /**
     * With no loaded ad, this only logs.
     */
    public static void show(Activity activity) {
        if (isLoaded) {
            interstitialAd.show(activity);
            // Cleared right away so the next load() sends a fresh request instead of answering
            // with code 4.
            isLoaded = false;

            Log.d("inter_", "Interstitial Shown.");

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdDismissedFullScreenContent() {
                    // InterstitialCallbacks.callback must be set before the ad closes.
                    InterstitialCallbacks.callback.onAdClosed();

                    isRequesting = false;

                    Log.d("inter_", "Interstitial Closed.");
                }

                @Override
                public final void onAdFailedToShowFullScreenContent(AdError adError) {
                    InterstitialCallbacks.callback.onAdFailed();

                    isRequesting = false;

                    Log.d("inter_", "Interstitial Closed.");
                }
            });
        } else {
            Log.d("inter_", "Interstitial was not Loaded.");
            isLoaded = false;
        }
    }
}
