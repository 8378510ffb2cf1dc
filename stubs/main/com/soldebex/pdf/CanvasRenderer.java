/*
 * Keeps page thumbnails by page number; adding a new page when full evicts the lowest-numbered
 * page, since SparseArray keeps keys sorted.
 */
package com.soldebex.pdf;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Stand-in for the viewer's thumbnail cache, which this project lacks: page thumbnails by page
 * number, kept up to a capacity.
 */
public class CanvasRenderer {
    public final SparseArray<ThumbnailData> thumbnails = new SparseArray<>();
    private final int capacity;

    public CanvasRenderer(int capacity) {
        this.capacity = capacity;
    }

    public void clear() {
        thumbnails.clear();
    }

    public void setThumbnail(int page, Bitmap bitmap, Rect cropBox, Rect mediaBox) {
        if (thumbnails.get(page) == null && thumbnails.size() >= capacity) {
            thumbnails.removeAt(0);
        }
        ThumbnailData data = new ThumbnailData();
        data.bitmap = bitmap;
        data.cropBox = cropBox;
        data.mediaBox = mediaBox;
        thumbnails.put(page, data);
    }

    public ThumbnailData getThumbnail(int page) {
        return thumbnails.get(page);
    }

    public int[] keys() {
        int[] keys = new int[thumbnails.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = thumbnails.keyAt(i);
        }
        return keys;
    }
}
