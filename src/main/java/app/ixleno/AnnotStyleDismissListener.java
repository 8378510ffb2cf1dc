/*
 * Forwards a dialog's dismissal to its owner's onAnnotStyleDismissed, passing the style dialog,
 * page number and annotation id captured at construction. The DialogInterface argument is ignored;
 * the owner always receives the stored fragment.
 */
package app.ixleno;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.soldebex.pdf.controls.AnnotStyleDialogFragment;

public final class AnnotStyleDismissListener implements DialogInterface.OnDismissListener {
  @NonNull
  public final IxleNo owner;
  @NonNull
  public final AnnotStyleDialogFragment dialog;
  public final int pageNumber;
  public final String annotId;

  public AnnotStyleDismissListener(
      @NonNull IxleNo owner,
      @NonNull AnnotStyleDialogFragment dialog,
      int pageNumber,
      String annotId
  ) {
    this.owner = owner;
    this.dialog = dialog;
    this.pageNumber = pageNumber;
    this.annotId = annotId;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    this.owner.onAnnotStyleDismissed(this.dialog, this.pageNumber, this.annotId);
  }
}
