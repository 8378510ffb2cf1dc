package utils;

import com.soldebex.pdf.PDFDoc;

public final class DocUtils {
    private DocUtils() {
    }

    /** Releases the document's write lock, ignoring a failure. */
    public static void unlockQuietly(PDFDoc doc) {
        if (doc == null) {
            return;
        }
        try {
            doc.unlock();
        } catch (Exception ignored) {
        }
    }
}
