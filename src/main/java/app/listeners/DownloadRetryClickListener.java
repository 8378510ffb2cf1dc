/*
 * Retry button for a document download. With a network connection it resets the view control and
 * reopens documentPath; without one it only shows a short no-internet toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.documents2.AppUtils;
import tortevan.DeviceUtils;
import tortevan.ToastHelper;

import com.soldebex.pdf.tools.R;

public final class DownloadRetryClickListener implements View.OnClickListener {

    public final com.soldebex.pdf.controls.ViewerTabFragment viewer;

    public DownloadRetryClickListener(com.soldebex.pdf.controls.ViewerTabFragment viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        // Network availability is checked with the clicked view's context at the moment of the
        // click.
        if (AppUtils.INSTANCE.isNetworkAvailable(v.getContext())) {
            // The reset runs before open, so open is called on a reset pdfViewCtrl.
            DeviceUtils.resetViewCtrl(viewer.pdfViewCtrl);
            viewer.open(viewer.documentPath);
        } else {
            ToastHelper.showToast(
                    v.getContext(),
                    R.string.download_failed_no_internet_message,
                    Toast.LENGTH_SHORT
            );
        }
    }
}
