/*
 * Reuses released Rects last-in first-out, creating one when none remain.
 */
package com.soldebex.pdf;

import java.util.ArrayDeque;

/**
 * Stand-in for the viewer's shared pool of android.graphics.Rect objects, which this project lacks.
 */
public class RectPool {
    public static class Holder {
        public static final RectPool INSTANCE = new RectPool();
    }

    private final ArrayDeque<android.graphics.Rect> free = new ArrayDeque<>();
    public int size;

    public synchronized void release(android.graphics.Rect rect) {
        free.push(rect);
        size = free.size();
    }

    public synchronized android.graphics.Rect acquire() {
        android.graphics.Rect rect = free.isEmpty() ? new android.graphics.Rect() : free.pop();
        size = free.size();
        return rect;
    }
}
