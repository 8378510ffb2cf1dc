package com.soldebex.pdf;

/**
 * Stand-in for the viewer's gesture tracker, which this project lacks: reset when a pinch starts.
 */
public class GestureTracker {
    public void reset() {
    }
}
