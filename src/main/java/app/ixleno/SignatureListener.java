/*
 * Handles the signature tool's callbacks for one page and annotation id. A created signature path
 * becomes a type 1002 style through the owner's createAnnot. A path that was not saved as a preset
 * is kept in signature storage, and the file's modification time is set to now. An image signature
 * is handed to the tool manager. The created and image callbacks both end by dismissing through
 * the owner's dismissor, even when the created path is null.
 */
package app.ixleno;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.soldebex.pdf.controls.AnnotStyleDialogFragment;
import com.soldebex.pdf.tools.Signature;
import com.soldebex.pdf.tools.ToolManager;

import java.io.File;
import java.util.Calendar;

import tortevan.SignatureStorage;
import callbacks.SignatureCallback;

/*
 Implementation of Signature tool listeners
 Listener is used to supply the actions to take after a certain event takes place.
  */
public final class SignatureListener implements SignatureCallback {

  @NonNull
  public final IxleNo owner;
  @NonNull
  public final ToolManager toolManager;
  public final String annotId;
  public final int pageNumber;
  public final ToolManager.Tool signatureTool;

  public SignatureListener(
      @NonNull IxleNo owner,
      @NonNull ToolManager toolManager,
      String annotId,
      int pageNumber,
      ToolManager.Tool signatureTool
  ) {
    this.owner = owner;
    this.toolManager = toolManager;
    this.annotId = annotId;
    this.pageNumber = pageNumber;
    this.signatureTool = signatureTool;
  }

  @Override
  public void onSignatureCreated(String path, boolean isSavedToPreset) {
    if (path != null) {
      Context context = toolManager.getPDFViewCtrl().getContext();
      IxleNo.createAnnot(owner,context, 1002, path, annotId, pageNumber);

      if (!isSavedToPreset) {
        // keep the path of a signature that was not saved as a preset
        SignatureStorage.Store.INSTANCE.path = path;
      }
      // update the file's timestamp
      File file = new File(path);
      // Milliseconds since the epoch, the unit that setLastModified takes.
      long now = Calendar.getInstance().getTime().getTime();
      if (file.exists()) {
        file.setLastModified(now);
      }
    }
    owner.dismissor.dismiss();
  }

  @Override
  public void onSignatureFromImage(PointF point, int pageNum, Long quadPoints) {
    toolManager.onImageSignatureSelected(point, pageNum, quadPoints);
    owner.dismissor.dismiss();
  }

  @Override
  public void onAnnotStyleDialogFragmentDismissed(AnnotStyleDialogFragment fragment) {
    // The cast throws ClassCastException when the tool given to the constructor is not a
    // Signature.
    Signature tool = ((Signature) this.signatureTool);
    tool.handleAnnotStyleDialogFragmentDismissed(fragment);
  }
}
