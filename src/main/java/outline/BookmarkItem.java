package outline;

import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.PDFDoc;

/** An outline entry shown in the tree: the document and its bookmark (both null for a placeholder). */
public class BookmarkItem {
    public final PDFDoc doc;
    public final Bookmark link;

    public BookmarkItem(PDFDoc doc, Bookmark link) {
        this.doc = doc;
        this.link = link;
    }
}
