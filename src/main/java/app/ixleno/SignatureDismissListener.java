/*
 * On dialog dismissal, checks whether the type 1002 style for the stored page and id still points
 * at an existing file. If its data names a path whose file is gone, the first file from signature
 * storage becomes the new data and is saved through the view model. With no stored files, a new
 * page image is published instead. Empty data, or a path that exists, leaves everything as it was.
 */
package app.ixleno;

import android.content.Context;

import androidx.annotation.NonNull;

import com.soldebex.pdf.tools.ToolManager;

import java.io.File;

import tortevan.DeviceUtils;
import tortevan.SignatureStorage;
import app.pages.PageImage;
import app.toolmode.ToolModeHelper;
import callbacks.DialogDismissCallback;
import styles.AnnotStyle;

public final class SignatureDismissListener implements DialogDismissCallback {
  @NonNull
  public final IxleNo owner;
  @NonNull
  public final ToolManager toolManager;
  public final String annotId;
  public final int pageNumber;

  public SignatureDismissListener(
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
  public void onDialogDismiss() {
    AnnotStyleViewModel viewModel = this.owner.viewModel;
    Context context = toolManager.getPDFViewCtrl().getContext();

    // fall back to the first stored signature when the selected signature file no longer exists
    AnnotStyle newAnnot = ToolModeHelper.getInstance().getAnnotStyle(context, 1002, pageNumber, annotId);
    String data = newAnnot.data;
    // Example: a path whose file was deleted sets the flag, while null or empty data never does,
    // so there is nothing to replace.
    boolean isFileMissing = !DeviceUtils.isNullOrEmpty(data) && !new File(data).exists();
    if (isFileMissing) {
      File[] files = SignatureStorage.Store.INSTANCE.getFiles(context);

      if (files != null && files.length > 0) {
        viewModel.createAndSaveAnnot(context, 1002, files[0].getAbsolutePath(), annotId, pageNumber);
      } else {
        viewModel.eventLiveData.setValue(new PageImage());
      }
    }
  }
}
