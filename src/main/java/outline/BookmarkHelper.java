package outline;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Bookmark;
import com.soldebex.pdf.PDFViewCtrl;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkHelper {
    private BookmarkHelper() {
    }

    /**
     * The tree nodes of the bookmark's children. An open child with children (when not read-only)
     * gets its own children loaded and is expanded; any other child with children gets an empty
     * placeholder child.
     */
    public static List<TreeNode<BookmarkItem>> loadChildNodes(PDFViewCtrl pdfViewCtrl, Bookmark bookmark, boolean readOnly)
            throws PDFNetException {
        List<TreeNode<BookmarkItem>> nodes = new ArrayList<>();
        for (Bookmark child : bookmark.getChildren()) {
            TreeNode<BookmarkItem> node = new TreeNode<>(new BookmarkItem(pdfViewCtrl.getDoc(), child));
            if (child.hasChildren()) {
                if (child.isOpen() && !readOnly) {
                    node.setChildren(loadChildNodes(pdfViewCtrl, child, readOnly));
                    node.expand();
                } else {
                    node.addChild(new TreeNode<>(new BookmarkItem(null, null)));
                }
            }
            nodes.add(node);
        }
        return nodes;
    }
}
