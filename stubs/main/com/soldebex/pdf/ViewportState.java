package com.soldebex.pdf;

/**
 * Stand-in for the viewer's viewport state, which this project lacks: reset when the canvas size
 * changes.
 */
public class ViewportState {
    public void reset() {
    }
}
