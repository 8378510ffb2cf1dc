package com.soldebex.pdf;

import android.graphics.Bitmap;

/**
 * Stand-in for the viewer's tile item, which this project lacks: a rendered bitmap (or an
 * annotation painter) at its place on a page.
 */
public class PageItem {
    public final long id;
    public int x, y, width, height;
    public int bitmapWidth;
    public final Bitmap bitmap;
    public final AnnotPainter painter;

    public PageItem(long id, int x, int y, int width, int height, Bitmap bitmap, AnnotPainter painter) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        this.painter = painter;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PageItem && ((PageItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
