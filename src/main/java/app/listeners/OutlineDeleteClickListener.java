package app.listeners;

import android.content.DialogInterface;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.controls.OutlinePanel;

import java.util.Collections;
import java.util.Comparator;

import outline.BookmarkItem;
import outline.TreeNode;
import utils.DocUtils;
import tortevan.Logger;

public final class OutlineDeleteClickListener implements DialogInterface.OnClickListener {
    public final OutlinePanel controls;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // outlineChanged is set before any deletion, even when nothing is selected.
        this.controls.outlineChanged = true;

        // Ascending by adapter.rowOf ids, so the backward walk below handles the highest ids first.
        Collections.sort(this.controls.selected, new Comparator() {

            @Override
            public final int compare(Object o1, Object o2) {
                TreeNode node1 = (TreeNode) o1;
                TreeNode node2 = (TreeNode) o2;

				Integer id1 = controls.adapter.rowOf(node1);
				Integer id2 = controls.adapter.rowOf(node2);
				return id1.compareTo(id2);
            }
        });

        /* walk from the back of the list; a node whose parent is also selected is skipped */
        for (int i = this.controls.selected.size() - 1; i >= 0; i--) {
            TreeNode node = (TreeNode) this.controls.selected.get(i);
            TreeNode parentNode = node.parent;
            if (parentNode == null || !this.controls.selected.contains(parentNode)) {
                // remove(node) still runs for entries with no doc or link; only the document step is
                // skipped.
                BookmarkItem bookmarkItem = (BookmarkItem) node.content;
                PDFDoc doc = bookmarkItem.doc;
                if (doc != null && bookmarkItem.link != null) {
                    boolean locked = false;
                    try {
                        doc.lock();
                        // locked is set only after lock() returns; a PDFNetException from delete() is
                        // reported and the loop moves on.
                        locked = true;
                        bookmarkItem.link.delete();
                    } catch (PDFNetException e) {
                        Logger.getInstance().reportException(e);
                    } finally {
                        if (locked) {
                            DocUtils.unlockQuietly(bookmarkItem.doc);
                        }
                    }
                }
                this.controls.adapter.remove(node);
            }
        }
        // clearSelection and adapter.notifyDataSetChanged run once, after all removals.
        this.controls.clearSelection();

        this.controls.adapter.notifyDataSetChanged();
    }

    public OutlineDeleteClickListener(OutlinePanel controls) {
        this.controls = controls;
    }
}
