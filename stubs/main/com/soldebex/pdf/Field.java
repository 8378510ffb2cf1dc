package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's form Field, which this project lacks: PDFViewCtrl.updateField passes
 * its native handle on.
 */
public class Field {
    public long nativePtr;
}
