/*
 * Turns a chosen rubber stamp into a saved stamp style. Both callback forms pass the stamp string
 * to the owner's createAnnot with type 12, the stored annotation id and page number, and the PDF
 * view's context.
 */
package app.ixleno;

import android.content.Context;

import androidx.annotation.NonNull;

import com.soldebex.pdf.tools.ToolManager;
import com.soldebex.sdf.Obj;

import callbacks.RubberStampCallback;

/**
 * Implementation of Rubber Stamp tool listeners.
 * Listener is used to supply the actions to take after a certain event takes place.
 */
public final class RubberStampSelectListener implements RubberStampCallback {

  @NonNull
  public final IxleNo owner;
  @NonNull
  public final ToolManager toolManager;
  public final String annotId;
  public final int pageNumber;

  public RubberStampSelectListener(
      @NonNull IxleNo owner,
      @NonNull ToolManager toolManager,
      String annotId,
      int pageNumber
  ) {
    this.owner = owner;
    this.toolManager = toolManager;
    this.annotId = annotId;
    this.pageNumber = pageNumber;
  }

  @Override
  public void onRubberStampSelected(String stamp) {
    Context context = toolManager.getPDFViewCtrl().getContext();
    IxleNo.createAnnot(owner, context, 12, stamp, annotId, pageNumber);
  }

  @Override
  public void onRubberStampSelected(String stamp, Obj annot) {
    // This form skips a null stamp and ignores the annotation object, while the single-argument
    // form forwards the stamp even when it is null.
    if (stamp != null) {
      Context context = toolManager.getPDFViewCtrl().getContext();
      IxleNo.createAnnot(owner, context, 12, stamp, annotId, pageNumber);
    }
  }

}
