package com.soldebex.filters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the PDF SDK's filter over a content URI, which this project lacks: PDFViewCtrl
 * opens a content URI through it and destroys it when the conversion ends; a document is read
 * from its stream, an office file converted under its name.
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

    /** The URI's file name: the name its provider gives, or its last path segment. */
    public String name() {
        try (Cursor c = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) return c.getString(0);
        }
        return uri.getLastPathSegment();
    }

    public void destroy() {
        handle = 0;
    }
}
