package com.soldebex.pdf;

import android.graphics.Bitmap;

/**
 * Stand-in for the viewer's thumbnail entry, which this project lacks: a page thumbnail with the
 * page's media and crop boxes.
 */
public class ThumbnailData {
    public Bitmap bitmap;
    public Rect mediaBox;
    public Rect cropBox;
    public int[] buffer;
}
