package app.listeners;

import android.content.DialogInterface;

import com.soldebex.pdf.PDFViewCtrl;

public final class ThumbnailsOpenClickListener implements DialogInterface.OnClickListener {

    public final com.soldebex.pdf.controls.ViewerHostFragment host;
    public final PDFViewCtrl viewCtrl;

    public ThumbnailsOpenClickListener(com.soldebex.pdf.controls.ViewerHostFragment host, PDFViewCtrl viewCtrl) {
        this.host = host;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before openPanel runs. The page is read from the view control at click
        // time.
        dialog.dismiss();
        this.host.openPanel("thumbnails", true, this.viewCtrl.getCurrentPage());
    }
}
