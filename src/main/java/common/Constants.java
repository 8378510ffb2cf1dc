package common;

/** Shared constants of the viewer's tools. */
public final class Constants {
    public static final String TAG = "PdfViewerTools";

    private Constants() {
    }
}
