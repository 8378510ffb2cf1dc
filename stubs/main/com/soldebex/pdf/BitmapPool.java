package com.soldebex.pdf;

import android.graphics.Bitmap;

/**
 * Stand-in for the viewer's bitmap pool, which this project lacks: it keeps no bitmaps, so the
 * render callbacks always create new ones.
 */
public class BitmapPool {
    public static class Holder {
        public static final BitmapPool INSTANCE = new BitmapPool();
    }

    public Bitmap acquire(int width, int height) {
        return null;
    }
}
