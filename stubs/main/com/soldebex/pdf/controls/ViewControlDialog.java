package com.soldebex.pdf.controls;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.Rect;

/**
 * Stand-in for the PDF SDK's conversion progress indicator, which this project lacks: the
 * spinner that PDFViewCtrl shows over the page being converted.
 */
public class ViewControlDialog implements PDFViewCtrl.Marker {
    public ProgressBar progressBar;
    public ViewGroup containerLayout;
    public Rect clipRect;

    public void showProgressDialog() throws PDFNetException {
        if (progressBar != null && containerLayout != null && containerLayout.indexOfChild(progressBar) < 0) {
            containerLayout.addView(progressBar);
        }
    }

    public void setClipRect(Rect rect) throws PDFNetException {
        clipRect = rect;
    }
}
