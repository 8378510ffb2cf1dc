package com.soldebex.pdf;

import android.graphics.RectF;
import android.util.SparseArray;

/**
 * Stand-in for the viewer's page animator, which this project lacks: the state of a page
 * animation (0 idle, 1 running, 2 just ended) and the page rectangles it draws. Nothing starts an
 * animation here, so it stays idle.
 */
public class PageAnimator {
    public final int duration;
    public boolean done = true;
    private final SparseArray<RectF> rects = new SparseArray<>();

    public PageAnimator(int duration) {
        this.duration = duration;
    }

    public int getState() {
        return 0;
    }

    public SparseArray<RectF> getPageRects() {
        return rects;
    }
}
