package app.listeners;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Bookmark;

import outline.BookmarkHelper;
import outline.BookmarkItem;
import outline.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the list of {@link TreeNode} objects which represent the given bookmarks in the
 * navigation list.
 * <p>
 * A bookmark that has children either gets its children loaded and expanded, or gets an
 * empty placeholder child.
 */
public final class BookmarkListLoader implements ObservableOnSubscribe<List<TreeNode<BookmarkItem>>> {

    public final com.soldebex.pdf.controls.OutlinePanel viewer;
    public final ArrayList bookmarks;

    public BookmarkListLoader(com.soldebex.pdf.controls.OutlinePanel viewer, ArrayList bookmarks) {
        this.viewer = viewer;
        this.bookmarks = bookmarks;
    }

    @Override
    public void subscribe(ObservableEmitter<List<TreeNode<BookmarkItem>>> e) {
        // If pdfViewCtrl is null the method returns without emitting anything, not even an empty list.
        if (this.viewer.pdfViewCtrl == null) {
            return;
        }
        List<TreeNode<BookmarkItem>> bookmarkList = new ArrayList<>();
        for (Bookmark bookmark : (ArrayList<Bookmark>) bookmarks) {
            // Checked before each bookmark, so a disposed emitter stops the work and gets
            // completed instead of receiving a partial list.
            if (e.isDisposed()) {
                e.onComplete();
                return;
            }

            BookmarkItem bookmarkItem = new BookmarkItem(viewer.pdfViewCtrl.getDoc(), bookmark);
            TreeNode<BookmarkItem> bookmarkNode = new TreeNode<>(bookmarkItem);
            // The flag makes unlockDocRead run only when docLockRead returned normally, so the
            // finally block never calls unlockDocRead without a matching docLockRead.
            boolean locked = false;
            try {
                viewer.pdfViewCtrl.docLockRead();
                locked = true;
                if (bookmark.hasChildren()) {
                    // Children are loaded only when isOpen() is true and readOnly is false. Every other
                    // bookmark with children gets the placeholder.
                    if (bookmark.isOpen() && !viewer.readOnly) {
                        bookmarkNode.setChildren(BookmarkHelper.loadChildNodes(viewer.pdfViewCtrl, bookmark, viewer.readOnly));
                        bookmarkNode.expand();
                    } else {
                        // empty placeholder child
                        bookmarkNode.addChild(new TreeNode<>(new BookmarkItem(null, null)));
                    }
                }
                // Reached only when no PDFNetException was thrown. A bookmark whose calls throw is
                // left out of the emitted list.
                bookmarkList.add(bookmarkNode);
            } catch (PDFNetException ex) {
                // Do nothing
            } finally {
                if (locked) {
                    viewer.pdfViewCtrl.unlockDocRead();
                }
            }
        }

        e.onNext(bookmarkList);
    }
}
