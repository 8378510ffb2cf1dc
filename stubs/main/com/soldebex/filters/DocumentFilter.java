package com.soldebex.filters;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the PDF SDK's filter over a content URI, which this project lacks: PDFViewCtrl
 * opens a content URI through it and destroys it when the conversion ends.
 */
public class DocumentFilter extends Filter {
    public final Uri uri;

    public DocumentFilter(Context context, Uri uri, int mode) {
        this.uri = uri;
    }

    public void destroy() {
        a = 0;
    }
}
