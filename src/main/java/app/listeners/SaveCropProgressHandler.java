/*
 * RxJava subscription hook that sets up the crop-saving progress dialog (message, spinner, not
 * cancelable) at the moment the stream is subscribed.
 */
package app.listeners;

import android.app.ProgressDialog;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import com.soldebex.pdf.tools.R;

public final class SaveCropProgressHandler implements Consumer<Disposable> {
    public final com.soldebex.pdf.controls.ViewerHostFragment host;
    public final ProgressDialog dialog;

    public SaveCropProgressHandler(com.soldebex.pdf.controls.ViewerHostFragment host, ProgressDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void accept(Disposable disposable) {
        this.dialog.setMessage(this.host.getString(R.string.save_crop_wait));
        // Not cancelable, so a back press or an outside touch cannot close it; it has to be
        // dismissed from code.
        this.dialog.setCancelable(false);
        // Together with indeterminate mode, no percentage is shown.
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.setIndeterminate(true);
    }
}
