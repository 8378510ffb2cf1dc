/*
 * On dialog dismissal, loads the type 12 style for the stored page and annotation id and saves it
 * again through the owner's view model. The style's data is parsed as JSON, and its "index"
 * selects a custom stamp bitmap path. If no file exists at that path, the key of the first
 * standard stamp is saved instead of the JSON. Data that is not valid JSON, or any other exception
 * inside the try, ends the method without saving.
 */
package app.ixleno;

import android.content.Context;

import androidx.annotation.NonNull;

import com.soldebex.pdf.tools.RubberStampCreate;
import com.soldebex.pdf.tools.ToolManager;

import java.io.File;

import org.json.JSONObject;

import app.toolmode.ToolModeHelper;
import callbacks.DialogDismissCallback;
import styles.AnnotStyle;
import model.CustomStamp;
import styles.StandardStamp;

public final class CustomStampDismissListener implements DialogDismissCallback {
  @NonNull
  public final IxleNo owner;
  @NonNull
  public final ToolManager toolManager;
  public final String annotId;
  public final int pageNumber;


  public CustomStampDismissListener(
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

    // recreate the stamp annotation with the latest selected stamp
    AnnotStyle newAnnot = ToolModeHelper.getInstance().getAnnotStyle(context, 12, this.pageNumber, this.annotId);
    String data = newAnnot.data;
    try {
      // this could throw an exception
      JSONObject customStampJson = new JSONObject(data);
      // optInt falls back to 0 when there is no "index" key
      String bitmapPath = CustomStamp.getCustomStampBitmapPath(context, customStampJson.optInt("index"));

      // check if the new preview file exists
      File file = new File(bitmapPath);

      if (!file.exists()) {
        StandardStamp[] standardStamps = RubberStampCreate.sStandardStampPreviewAppearance;
        // Example: data with index 3 whose bitmap file is absent is replaced by the first standard
        // stamp's key before saving.
        data = standardStamps[0].key;
      }
      viewModel.createAndSaveAnnot(context, 12, data, this.annotId, this.pageNumber);
    } catch (Exception ex) {
      // A JSON parse failure lands here, so the save is skipped.
      return;
    }
  }
}
