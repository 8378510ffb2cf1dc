package com.soldebex.filters;

import android.content.Context;
import android.net.Uri;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the PDF SDK's filter over a content URI, which this project lacks: PDFViewCtrl
 * opens a content URI through it and destroys it when the conversion ends; a document is read
 * from its stream.
 */
public class DocumentFilter extends Filter {
    public final Uri uri;
    final Context context;

    public DocumentFilter(Context context, Uri uri, int mode) {
        this.context = context;
        this.uri = uri;
    }

    /** The URI's data, through the content resolver. */
    public InputStream openStream() throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

    public void destroy() {
        a = 0;
    }
}
