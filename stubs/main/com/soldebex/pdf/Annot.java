package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's Annot, which this project lacks: an annotation handle returned by
 * PDFViewCtrl's hit tests.
 */
public class Annot {
    /** Native handle. */
    public final long a;
    public final Object ref;

    public Annot(long handle, Object ref) {
        this.a = handle;
        this.ref = ref;
    }
}
