package com.soldebex.pdf;

import java.util.ArrayDeque;

/**
 * Stand-in for the viewer's shared pool of pixel buffers, which this project lacks.
 */
public class BufferPool {
    public static class Holder {
        public static final BufferPool INSTANCE = new BufferPool();
    }

    private final ArrayDeque<int[]> free = new ArrayDeque<>();

    public synchronized void recycle(int[] buffer) {
        if (buffer != null && free.size() < 16) {
            free.push(buffer);
        }
    }
}
