package model;

import android.net.Uri;

/**
 * Stand-in for the PDF SDK's external document, which this project lacks: a document the viewer
 * opened from another app's content URI.
 */
public class ExternalDocument {
    public final Uri uri;

    public ExternalDocument(Uri uri) {
        this.uri = uri;
    }
}
