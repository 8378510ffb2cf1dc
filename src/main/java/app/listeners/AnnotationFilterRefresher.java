package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.controls.AnnotationList;
import com.soldebex.pdf.tools.R;

import java.util.HashSet;

import filterstate.AnnotDocState;
import io.reactivex.functions.Action;
import status.SignatureStatusUtil;
import widgets.ActionButton;

/**
 * Refreshes the filter indicator text, each item's state in the viewer, and the action button and
 * empty-state views from the current state of controls.
 */
public final class AnnotationFilterRefresher implements Action {
    public final AnnotationList controls;

    @Override
    public final void run() {
        {
            AnnotationList controls2 = this.controls;
            if (controls2.V0 != null) {
                TextView view = controls2.V0;
                AnnotationList controls3 = this.controls;
                // The hidden text is used only when M0 is set and S0.getItemCount() is 0; every other
                // combination shows the indicator text.
                view.setText(controls3.M0 && controls3.S0.getItemCount() == 0 ? this.controls.getResources().getText(R.string.annotation_filter_hidden) : this.controls.getResources().getText(R.string.annotation_filter_indicator));
            }
            this.controls.L0 = false;
            this.controls.a1.setVisibility(8);
            AnnotationList controls4 = this.controls;
            PDFViewCtrl pdfViewCtrl = controls4.W0;
            if (pdfViewCtrl != null) {
                // only unlock when the read lock was taken
                boolean shouldUnlock = false;
                // shouldUnlock is set only after docLockRead() returns, so if docLockRead() throws, unlockDocRead() is not
                // called in finally.
                try {
                    pdfViewCtrl.docLockRead();
                    shouldUnlock = true;
                    {
                        AnnotDocState annotDocState = controls4.c1.annotDocSource.getValue();
                        for (final AnnotationList.h outlineItem2 : controls4.R0) {
                            boolean isSigned = false;

                            Annot annot = outlineItem2.e;
                            HashSet<Annot> signedWidgets = controls4.c1.signedWidgets.getValue();
                            if (signedWidgets != null && signedWidgets.contains(annot)) {
                                isSigned = true;
                            }

                            // A signed item goes to a1 only when document state exists and lacks
                            // status 4; unsigned items, missing state or status 4 all go to h2.
                            if (isSigned && annotDocState != null && !SignatureStatusUtil.hasStatus(annotDocState.status, 4)) {
                                controls4.W0.hideAnnotation(outlineItem2.e);
                            } else {
                                controls4.W0.showAnnotation(outlineItem2.e);
                            }
                        }
                        // Called once after the loop, not once per item.
                        controls4.W0.refreshDoc(true);
                    }
                } catch (PDFNetException ex) {
                    ex.printStackTrace();
                } finally {
                    if (shouldUnlock) {
                        controls4.W0.unlockDocRead();
                    }
                }
            }
            {
                ActionButton fab2 = this.controls.Y0;
                if (fab2 != null) {
                    // Shown only when S0.getItemCount() is positive; J0 then forces it hidden either way.
                    boolean shouldHaveFab = this.controls.S0.getItemCount() > 0;
                    fab2.setVisibility(shouldHaveFab ? View.VISIBLE : View.GONE);
                    if (this.controls.J0) {
                        this.controls.Y0.setVisibility(View.GONE);
                    }
                    this.controls.U0.setText(R.string.controls_annotation_dialog_empty);
                    if (this.controls.S0.getItemCount() == 0) {
                        this.controls.T0.setVisibility(View.GONE);
                    } else {
                        this.controls.T0.setVisibility(View.VISIBLE);
                    }
                    this.controls.U0.setVisibility(this.controls.M0 ? View.GONE : View.VISIBLE);
                    this.controls.a1.setVisibility(View.GONE);
                }
            }
        }
    }

    public AnnotationFilterRefresher(AnnotationList controls) {
        this.controls = controls;
    }
}
