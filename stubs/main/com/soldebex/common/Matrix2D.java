package com.soldebex.common;

/**
 * Stand-in for the PDF SDK's Matrix2D, which this project lacks: PDFViewCtrl wraps the device
 * transform handle in it.
 */
public class Matrix2D {
    public final long handle;

    public Matrix2D(long handle) {
        this.handle = handle;
    }
}
