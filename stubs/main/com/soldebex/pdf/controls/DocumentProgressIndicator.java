package com.soldebex.pdf.controls;

import android.app.Dialog;
import com.soldebex.pdf.PDFViewCtrl;

/**
 * Stand-in for the PDF SDK's download progress dialog host, which this project lacks: PDFViewCtrl
 * dismisses its dialog once pages arrive.
 */
public class DocumentProgressIndicator implements PDFViewCtrl.DialogHost {
    public Dialog progressDialog;
    public PDFViewCtrl.DownloadState lastDownloadState;
}
