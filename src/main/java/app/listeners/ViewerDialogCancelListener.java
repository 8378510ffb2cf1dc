package app.listeners;

import android.content.DialogInterface;

public final class ViewerDialogCancelListener implements DialogInterface.OnCancelListener {

    public final com.soldebex.pdf.controls.ViewerTabFragment viewer;

    public ViewerDialogCancelListener(com.soldebex.pdf.controls.ViewerTabFragment viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // progressDialog is dismissed only if it is set and showing. onOpenFailed(4) runs in either case.
        if (this.viewer.progressDialog != null && this.viewer.progressDialog.isShowing()) {
            this.viewer.progressDialog.dismiss();
        }
        this.viewer.onOpenFailed(4);
    }
}
