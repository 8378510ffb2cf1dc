/*
 * Converts a document to PDF when the Save button of the file-name dialog is pressed. onClick
 * checks the typed name and stores it, with the document's path, in DocumentUtils' static fields.
 * It then closes the name dialog, keeps a non-cancelable progress dialog in AppUtils.dialog, and
 * launches SavePdfCoroutine on the IO dispatcher with the output path. The coroutine reads
 * DocumentUtils.selectedFilePath and dismisses AppUtils.dialog, so both statics are set before the
 * launch, in the order used here.
 */
package app.documents2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

import java.io.File;

import app.model.DocumentModel;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Intrinsics;

/**
 * The four fields are captured when showConvertDialog builds the dialog. The EditText is read only
 * when the button is pressed, so the name is whatever is typed at that moment.
 */
public final class ConvertFileListener implements DialogInterface.OnClickListener {

    public final File pdfFolder;
    public final Context context;
    public final DocumentModel documentModel;
    public final EditText input;

    public ConvertFileListener(EditText input, Context context, DocumentModel documentModel, File pdfFolder) {
        this.input = input;
        this.context = context;
        this.documentModel = documentModel;
        this.pdfFolder = pdfFolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText input = this.input;
        Context context = this.context;
        DocumentModel documentModel = this.documentModel;
        File pdfFolder = this.pdfFolder;
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(documentModel, "documentModel");
        Intrinsics.checkNotNullParameter(pdfFolder, "pdfFolder");
        // An empty name stops here with a toast, and nothing is stored or launched. A name made
        // only of spaces is not empty, so it passes.
        if (Intrinsics.areEqual(input.getText().toString(), "")) {
            Toast.makeText(context, "can not convert! enter file name", Toast.LENGTH_SHORT).show();
        } else {
            DocumentUtils.selectedFileName = input.getText().toString();
            DocumentUtils.selectedFilePath = documentModel.path;
            dialogInterface.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.progresslayout);
            builder.setTitle("Please wait!");
            builder.setMessage("Converting");
            AlertDialog progressDialog = builder.create();
            Intrinsics.checkNotNullExpressionValue(progressDialog, "builder.create()");
            // The dialog is kept in a static so that SavePdfCoroutine, which holds no reference to
            // this listener, can dismiss it when the conversion ends.
            AppUtils.dialog = progressDialog;
            progressDialog.setCancelable(false);
            // The output path is the folder, a slash, the typed name and ".pdf". For example, name
            // "report" in folder ".../Converted PDF" gives ".../Converted PDF/report.pdf".
            StringBuilder pathBuilder = new StringBuilder().append(pdfFolder).append('/');
            String fileName = DocumentUtils.selectedFileName;
            if (fileName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("giveFileName");
                throw null;
            }
            String outputPath = pathBuilder.append(fileName).append(".pdf").toString();
            Dialog dialog = AppUtils.dialog;

            if (dialog != null) {
                dialog.show();
                // GlobalScope is not tied to any screen's lifecycle, so the conversion keeps
                // running if the screen goes away. The progress dialog stays up until the
                // coroutine's finally block closes it.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SavePdfCoroutine(outputPath, null));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("dialog");
                throw null;
            }
        }
    }
}
