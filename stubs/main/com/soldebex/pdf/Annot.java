package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's Annot, which this project lacks: an annotation handle returned by
 * PDFViewCtrl's hit tests, or an annotation of a page as read from the file (subtype and Rect).
 */
public class Annot {
    private static long nextHandle = 1L << 32;

    /** Native handle. */
    public final long handle;
    public final Object ref;
    /** Subtype without the slash ("Redact", "Widget", ...) and Rect, for an annotation read from a file. */
    public final String subtype;
    public final double[] rect;
    final int objNum;

    public Annot(long handle, Object ref) {
        this.handle = handle;
        this.ref = ref;
        this.subtype = null;
        this.rect = null;
        this.objNum = 0;
    }

    Annot(int objNum, String subtype, double[] rect) {
        synchronized (Annot.class) {
            this.handle = nextHandle++;
        }
        this.ref = null;
        this.subtype = subtype;
        this.rect = rect;
        this.objNum = objNum;
    }

    /** The same annotation under another type (Redaction, ...). */
    protected Annot(Annot other) {
        this.handle = other.handle;
        this.ref = other.ref;
        this.subtype = other.subtype;
        this.rect = other.rect;
        this.objNum = other.objNum;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Annot && ((Annot) o).handle == handle;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(handle);
    }
}
