/*
 * Deletes the page currently shown when a dialog button is pressed. Under a write lock it removes
 * the page, refreshes the page count and indicator, and reports the page number to the tool
 * manager. Afterwards it always navigates to that page number and redoes the layout under a read
 * lock. It marks the document changed only if every deletion step succeeded.
 */
package app.listeners;

import android.content.DialogInterface;

import tortevan.Logger;

import com.soldebex.common.PDFNetIterator;
import com.soldebex.pdf.PDFDoc;

import java.util.ArrayList;

public final class DeletePageClickListener implements DialogInterface.OnClickListener {

    public final com.soldebex.pdf.controls.ViewerTabFragment viewer;

    public DeletePageClickListener(com.soldebex.pdf.controls.ViewerTabFragment viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without pdfViewCtrl or toolManager nothing is deleted, but the dialog is still dismissed.
        if (this.viewer.pdfViewCtrl != null && this.viewer.toolManager != null) {
            int currentPageNumber = 0;
            // These flags let the finally block release only what was acquired, and skip markChanged after
            // a failed deletion.
            boolean docLocked = false;
            boolean deleted = false;
            PDFDoc doc = this.viewer.pdfViewCtrl.getDoc();
            try {
                this.viewer.pdfViewCtrl.docLock(true);
                docLocked = true;
                // The page number is read inside the write lock, so the same number is removed,
                // reported and later navigated to.
                currentPageNumber = this.viewer.pdfViewCtrl.getCurrentPage();
                PDFNetIterator currentItr = doc.getPageIterator(currentPageNumber);
                // Removal works on the native handles of the doc and the iterator. The page count
                // is read back afterwards, so pageCount reflects the removal.
                PDFDoc.PageRemove(doc.handle, currentItr.handle);
                this.viewer.pageCount = doc.getPageCount();
                this.viewer.updatePageIndicator();

                ArrayList<Integer> pages = new ArrayList<>(1);
                pages.add(currentPageNumber);
                // Listeners get a one-element list holding the removed page's number, which was
                // captured before the removal.
                this.viewer.toolManager.raisePagesDeleted(pages);
                deleted = true;
            } catch (Exception ex) {
                Logger.getInstance().logException(ex);
            } finally {
                if (docLocked) {
                    this.viewer.pdfViewCtrl.unlockDoc();
                }
                // goToPage runs even when deletion failed. If getCurrentPage was never reached, it
                // receives 0.
                this.viewer.goToPage(currentPageNumber, true);
                boolean readLocked = false;
                try {
                    // The read lock is taken only after the write lock has been released. A
                    // failure in updatePageLayout is logged and does not stop markChanged or the
                    // dialog dismissal.
                    this.viewer.pdfViewCtrl.docLockRead();
                    readLocked = true;
                    this.viewer.pdfViewCtrl.updatePageLayout();
                } catch (Exception ex) {
                    Logger.getInstance().logException(ex);
                } finally {
                    if (readLocked) {
                        this.viewer.pdfViewCtrl.unlockDocRead();
                    }
                }
            }
            if (deleted) {
                this.viewer.markChanged();
            }
        }
        dialog.dismiss();
    }
}
