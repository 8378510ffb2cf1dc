package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's ColorPt, which this project lacks: a color with its native handle.
 */
public class ColorPt {
    public long handle;
}
