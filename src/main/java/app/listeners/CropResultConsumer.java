package app.listeners;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.controls.ViewerTabFragment;
import com.soldebex.pdf.controls.ViewerHostFragment;
import com.soldebex.pdf.controls.NoCropBoxSaveListener;
import com.soldebex.pdf.tools.R;

import io.reactivex.functions.Consumer;

/**
 * Handles the outcome of the crop check: dismisses the progress dialog,
 * refreshes the view and either saves a cropped copy of the document or
 * warns that there is no crop box.
 */
public final class CropResultConsumer implements Consumer {
  public final ViewerHostFragment strings;
  public final ProgressDialog progressDialog;
  public final PDFViewCtrl pdfViewCtrl;
  public final ViewerTabFragment fragment;
  public final FragmentActivity context;

  @Override
  public final void accept(Object t) {
    // A null result only dismisses the dialog and requests rendering; it neither saves a copy nor shows
    // the warning.
    Boolean success = (Boolean) t;
    progressDialog.dismiss();
    pdfViewCtrl.requestRendering();
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (success != null) {
      if (success) {
        // isContentUri() picks what saveCopy receives: getExternalDocument() as an ExternalDocument or getFile() as a File, with the
        // other argument always null.
        if (fragment.isContentUri()) {
          fragment.saveCopy(null, fragment.getExternalDocument(), "Cropped", 4, null);
        } else {
          fragment.saveCopy(fragment.getFile(), null, "Cropped", 4, null);
        }
      } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable, so pressing back closes the warning without running either button's
        // listener.
        builder.setMessage(strings.getString(R.string.save_crop_no_cropbox_warning_msg)).setCancelable(true);
        builder.setPositiveButton(R.string.save_crop_no_cropbox_warning_positive,
            new NoCropBoxSaveListener(this)).setNegativeButton(R.string.cancel, new DismissDialogListener()).create().show();
      }
    }
  }

  public CropResultConsumer(ViewerHostFragment strings, ProgressDialog progressDialog,
                            PDFViewCtrl pdfViewCtrl, ViewerTabFragment fragment, FragmentActivity context) {
    this.strings = strings;
    this.progressDialog = progressDialog;
    this.pdfViewCtrl = pdfViewCtrl;
    this.fragment = fragment;
    this.context = context;
  }

}
