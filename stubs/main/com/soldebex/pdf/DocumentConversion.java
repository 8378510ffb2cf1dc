package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's DocumentConversion, which this project lacks: a running conversion
 * of an office file, followed by PDFViewCtrl's ControlReadyNotifier.
 */
public class DocumentConversion {
    public final long handle;

    public DocumentConversion(long handle) {
        this.handle = handle;
    }

    /** 1 means the conversion is running; the stand-in runs none, so it reports 0 (finished). */
    public int getConversionStatus() {
        return 0;
    }
}
