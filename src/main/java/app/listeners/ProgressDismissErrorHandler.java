/*
 * RxJava error consumer that dismisses the given progress dialog on any error, without logging or
 * inspecting the throwable.
 */
package app.listeners;

import android.app.ProgressDialog;

import io.reactivex.functions.Consumer;

public final class ProgressDismissErrorHandler implements Consumer<Throwable> {

    public final ProgressDialog dialog;

    public ProgressDismissErrorHandler(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Throwable throwable) {
        this.dialog.dismiss();
    }
}
