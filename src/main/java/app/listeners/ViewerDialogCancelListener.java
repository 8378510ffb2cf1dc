package app.listeners;

import android.content.DialogInterface;

public final class ViewerDialogCancelListener implements DialogInterface.OnCancelListener {

    public final com.soldebex.pdf.controls.ViewerTabFragment viewer;

    public ViewerDialogCancelListener(com.soldebex.pdf.controls.ViewerTabFragment viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // v1 is dismissed only if it is set and showing. P1(4) runs in either case.
        if (this.viewer.v1 != null && this.viewer.v1.isShowing()) {
            this.viewer.v1.dismiss();
        }
        this.viewer.P1(4);
    }
}
