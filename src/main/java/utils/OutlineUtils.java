package utils;

import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.PDFDoc;

import java.util.ArrayList;
import java.util.List;

public final class OutlineUtils {
    private OutlineUtils() {
    }

    /** Every outline entry under the parent (the whole outline for null), in tree order. */
    public static List<Bookmark> getEntries(PDFDoc doc, Bookmark parent) {
        List<Bookmark> entries = new ArrayList<>();
        if (doc != null) {
            add(parent != null ? parent.getChildren() : doc.getOutline(), entries);
        }
        return entries;
    }

    private static void add(List<Bookmark> level, List<Bookmark> into) {
        for (Bookmark b : level) {
            into.add(b);
            add(b.getChildren(), into);
        }
    }
}
