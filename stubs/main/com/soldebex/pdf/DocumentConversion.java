package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's DocumentConversion, which this project lacks: a conversion of an
 * office file (Convert), followed by PDFViewCtrl's ControlReadyNotifier; its handle is the
 * converted document's, 0 when the conversion failed.
 */
public class DocumentConversion {
    public final long handle;

    public DocumentConversion(long handle) {
        this.handle = handle;
    }

    /** 0 finished, 1 running, 2 failed: the stand-in converts at once, so it is finished or failed. */
    public int getConversionStatus() {
        return handle != 0 ? 0 : 2;
    }
}
