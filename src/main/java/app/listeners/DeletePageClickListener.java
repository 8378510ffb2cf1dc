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
        // Without g1 or h1 nothing is deleted, but the dialog is still dismissed.
        if (this.viewer.g1 != null && this.viewer.h1 != null) {
            int currentPageNumber = 0;
            // These flags let the finally block release only what was acquired, and skip s2 after
            // a failed deletion.
            boolean docLocked = false;
            boolean deleted = false;
            PDFDoc doc = this.viewer.g1.getDoc();
            try {
                this.viewer.g1.docLock(true);
                docLocked = true;
                currentPageNumber = this.viewer.g1.getCurrentPage();
                PDFNetIterator currentItr = doc.getPageIterator(currentPageNumber);
                PDFDoc.PageRemove(doc.handle, currentItr.u);
                this.viewer.G1 = doc.getPageCount();
                this.viewer.w3();

                ArrayList<Integer> pages = new ArrayList<>(1);
                pages.add(currentPageNumber);
                // The removed page is reported as a one-element list only after removal succeeded.
                this.viewer.h1.raisePagesDeleted(pages);
                deleted = true;
            } catch (Exception ex) {
                Logger.getInstance().logException(ex);
            } finally {
                if (docLocked) {
                    this.viewer.g1.unlockDoc();
                }
                // u2 runs even when deletion failed. If getCurrentPage was never reached, it
                // receives 0.
                this.viewer.u2(currentPageNumber, true);
                boolean readLocked = false;
                // Guarded on its own, so an exception here is logged and dismissal still happens.
                try {
                    this.viewer.g1.docLockRead();
                    readLocked = true;
                    this.viewer.g1.updatePageLayout();
                } catch (Exception ex) {
                    Logger.getInstance().logException(ex);
                } finally {
                    if (readLocked) {
                        this.viewer.g1.unlockDocRead();
                    }
                }
            }
            if (deleted) {
                this.viewer.s2();
            }
        }
        dialog.dismiss();
    }
}
