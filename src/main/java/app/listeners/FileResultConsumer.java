/*
 * Handles the path returned by an asynchronous save. It dismisses the progress dialog and, for a
 * non-empty path, opens the result in the viewer when the file type of fragment.savedCopyName
 * allows it, or otherwise shares it with another app. Whichever of file or document is set decides
 * how the path is read: as a File path or as a parsed Uri.
 */
package app.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;

import tortevan.DeviceUtils;

import com.soldebex.pdf.controls.ViewerTabFragment;

import io.reactivex.functions.Consumer;
import model.ExternalDocument;

import java.io.File;

/**
 * Dispatches the result of an asynchronous file save based on whether the
 * result requires opening in the viewer or delivering through another app.
 */
public final class FileResultConsumer implements Consumer {
  public final ViewerTabFragment fragment;
  public final ProgressDialog progressDialog;
  public final File file;
  public final ExternalDocument document;
  public final Uri uri;
  public final Activity activity;

  @Override
  public final void accept(Object t) {
    String path = (String) t;
    progressDialog.dismiss();
    // A null or empty path skips opening and sharing; savedCopyName is still cleared below.
    if (!DeviceUtils.isNullOrEmpty(path)) {
      // savedCopyName is read here, before it is cleared at the end of this method.
      if (DeviceUtils.canOpenInViewer(DeviceUtils.toFileType(fragment.savedCopyName))) {
        // The file branch wins over the document branch when both are set.
        if (file != null) {
          File saved = new File(path);
          fragment.openFile(saved);
        } else if (document != null) {
          Uri savedUri = Uri.parse(path);
          fragment.openUri(savedUri);
        } else if (uri != null) {
          fragment.openUri(uri);
        }
      } else if (file != null) {
        File saved = new File(path);
        // getUriForFile may return null, and then nothing is shared.
        Uri savedUri = DeviceUtils.getUriForFile(activity, saved);
        if (savedUri != null) {
          DeviceUtils.shareUri(activity, savedUri);
        }
      } else if (document != null) {
        Uri savedUri = Uri.parse(path);
        DeviceUtils.shareUri(activity, savedUri);
      } else if (uri != null) {
        DeviceUtils.shareUri(activity, uri);
      }
    }

    // Cleared on every call, including an empty path, so a later save never sees this name.
    fragment.savedCopyName = null;
  }

  public FileResultConsumer(ViewerTabFragment fragment, ProgressDialog progressDialog,
      File file,ExternalDocument document, Activity activity) {
    this.fragment = fragment;
    this.progressDialog = progressDialog;
    this.file = file;
    this.document = document;
    this.uri = null;
    this.activity = activity;
  }

}
