package com.soldebex.pdf;

import android.graphics.Bitmap;

/**
 * Stand-in for the viewer's annotation painter, which this project lacks: an annotation's bitmap
 * or vector buffer with its bounds, as the engine's annotation callback builds it.
 */
public class AnnotPainter {
    public final Bitmap bitmap;
    public final int[] buffer;
    public android.graphics.Rect bounds;
    public boolean multiplyBlend;

    public AnnotPainter(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.buffer = null;
    }

    public AnnotPainter(int[] buffer) {
        this.bitmap = null;
        this.buffer = buffer;
    }

    public void setMultiplyBlend(boolean multiply) {
        this.multiplyBlend = multiply;
    }

    /** A copy sharing the pixels, or null for null. */
    public static AnnotPainter copy(AnnotPainter painter) {
        if (painter == null) {
            return null;
        }
        AnnotPainter copy = painter.bitmap != null ? new AnnotPainter(painter.bitmap) : new AnnotPainter(painter.buffer);
        copy.bounds = painter.bounds == null ? null : new android.graphics.Rect(painter.bounds);
        copy.multiplyBlend = painter.multiplyBlend;
        return copy;
    }
}
