/*
 * Runs when a load waits too long: closes the wait dialog if it is still open and always reports
 * failure with code 0.
 */
package ads.interstitial;

public final class LoadTimeoutTask implements Runnable {

    @Override
    public final void run() {
        if (InterstitialManager.progressDialog.isShowing()) {
            InterstitialManager.progressDialog.dismiss();
        }
        InterstitialManager.callback.onLoadFinished(false, 0);
    }
}
