package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;

/**
 * Stand-in for the PDF SDK's Rect, which this project lacks: a rectangle in PDF page space.
 */
public class Rect {
    public double x1, y1, x2, y2;
    /** Native handle; the stand-in keeps its values in Java. */
    public long nativePtr;

    public Rect() throws PDFNetException {
    }

    public Rect(long handle) {
        this.nativePtr = handle;
    }

    public Rect(double x1, double y1, double x2, double y2) throws PDFNetException {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public void set(double x1, double y1, double x2, double y2) throws PDFNetException {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public double getX1() { return x1; }

    public double getY1() { return y1; }

    public double getX2() { return x2; }

    public double getY2() { return y2; }

    public double getWidth() {
        return Math.abs(x2 - x1);
    }

    public double getHeight() {
        return Math.abs(y2 - y1);
    }

    /** Rectangles with the same corners are equal. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rect)) return false;
        Rect r = (Rect) o;
        return r.x1 == x1 && r.y1 == y1 && r.x2 == x2 && r.y2 == y2;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] {x1, y1, x2, y2});
    }
}
