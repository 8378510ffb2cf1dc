package app.listeners;

import android.view.View;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.controls.AnnotationList;
import com.soldebex.pdf.tools.R;

import java.util.HashSet;

import filterstate.AnnotDocState;
import io.reactivex.functions.Action;
import status.SignatureStatusUtil;

/**
 * Refreshes the filter indicator text, each item's state in the viewer, and the action button and
 * empty-state views from the current state of controls.
 */
public final class AnnotationFilterRefresher implements Action {
    public final AnnotationList controls;

    @Override
    public final void run() {
        if (controls.filterIndicator != null) {
            // The hidden text is used only when hasAnnotations is set and adapter.getItemCount() is 0; every other
            // combination shows the indicator text.
            controls.filterIndicator.setText(controls.hasAnnotations && controls.adapter.getItemCount() == 0 ? this.controls.getResources().getText(R.string.annotation_filter_hidden) : this.controls.getResources().getText(R.string.annotation_filter_indicator));
        }
        this.controls.loading = false;
        this.controls.progressBar.setVisibility(View.GONE);
        PDFViewCtrl pdfViewCtrl = controls.pdfViewCtrl;
        if (pdfViewCtrl != null) {
            // only unlock when the read lock was taken
            boolean shouldUnlock = false;
            // shouldUnlock is set only after docLockRead() returns, so if docLockRead() throws, unlockDocRead() is not
            // called in finally.
            try {
                pdfViewCtrl.docLockRead();
                shouldUnlock = true;
                AnnotDocState annotDocState = controls.viewModel.annotDocSource.getValue();
                for (final AnnotationList.Row outlineItem : controls.rows) {
                    boolean isSigned = false;

                    Annot annot = outlineItem.annot;
                    HashSet<Annot> signedWidgets = controls.viewModel.signedWidgets.getValue();
                    if (signedWidgets != null && signedWidgets.contains(annot)) {
                        isSigned = true;
                    }

                    // A signed item is hidden only when document state exists and lacks
                    // status 4; unsigned items, missing state or status 4 are all shown.
                    if (isSigned && annotDocState != null && !SignatureStatusUtil.hasStatus(annotDocState.status, 4)) {
                        controls.pdfViewCtrl.hideAnnotation(outlineItem.annot);
                    } else {
                        controls.pdfViewCtrl.showAnnotation(outlineItem.annot);
                    }
                }
                // Called once after the loop, not once per item.
                controls.pdfViewCtrl.refreshDoc(true);
            } catch (PDFNetException ex) {
                ex.printStackTrace();
            } finally {
                if (shouldUnlock) {
                    controls.pdfViewCtrl.unlockDocRead();
                }
            }
        }
        if (this.controls.actionButton != null) {
            // Shown only when adapter.getItemCount() is positive; readOnly then forces it hidden either way.
            boolean shouldHaveFab = this.controls.adapter.getItemCount() > 0;
            this.controls.actionButton.setVisibility(shouldHaveFab ? View.VISIBLE : View.GONE);
            if (this.controls.readOnly) {
                this.controls.actionButton.setVisibility(View.GONE);
            }
            this.controls.emptyText.setText(R.string.controls_annotation_dialog_empty);
            if (this.controls.adapter.getItemCount() == 0) {
                this.controls.listView.setVisibility(View.GONE);
            } else {
                this.controls.listView.setVisibility(View.VISIBLE);
            }
            this.controls.emptyText.setVisibility(this.controls.hasAnnotations ? View.GONE : View.VISIBLE);
            this.controls.progressBar.setVisibility(View.GONE);
        }
    }

    public AnnotationFilterRefresher(AnnotationList controls) {
        this.controls = controls;
    }
}
