package com.soldebex.filters;

import android.content.Context;
import android.net.Uri;
import java.io.Closeable;

/**
 * Stand-in for the PDF SDK's read-only filter over a content URI, which this project lacks: a
 * document is read from it (PDFDoc(Filter)); closing it releases it.
 */
public class SecondaryFileFilter extends DocumentFilter implements Closeable {
    public SecondaryFileFilter(Context context, Uri uri) {
        super(context, uri, 0);
        if (context == null || uri == null) {
            throw new IllegalArgumentException("no context or uri");
        }
    }

    @Override
    public void close() {
        destroy();
    }
}
