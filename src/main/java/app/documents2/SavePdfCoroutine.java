/*
 * Converts the file at DocumentUtils.selectedFilePath into a new PDFDoc, saves it to outputPath,
 * and then dismisses the progress dialog held in AppUtils.dialog. ConvertFileListener launches it
 * on the IO dispatcher. create and invoke each build a new instance carrying the same outputPath,
 * and invokeSuspend does all the work in one pass with no suspension point.
 */
package app.documents2;

import android.app.Dialog;
import android.util.Log;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Convert;
import com.soldebex.pdf.PDFDoc;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.obrino.file.opener.pptx.view.ppt.file.viewer.utils.Constants$Companion$performPdfCoroutine$1", f = "Constants.kt", l = {}, m = "invokeSuspend")
public final class SavePdfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // This is the full destination path built by ConvertFileListener, including the ".pdf" suffix.
    public final String outputPath;

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation completion = (Continuation) completionArg;
        SavePdfCoroutine coroutine = new SavePdfCoroutine(outputPath, completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The source path is read when the coroutine runs, so a later Save that runs first would
        // change the file converted here.
        String selectedFilePath = DocumentUtils.selectedFilePath;

        // A null path throws before the try block, so the finally block does not run for this case
        // and the dialog is not dismissed here.
        if (selectedFilePath != null) {
            try {
                PDFDoc pdfDoc = new PDFDoc();
                // Only PDFNetException is caught and logged, in which case nothing is saved. Any
                // other exception passes through after the finally block has run.
                Convert.FileToPdf(pdfDoc.handle, selectedFilePath);
                Log.d("pdfDoc", Intrinsics.stringPlus(":: ", Integer.valueOf(pdfDoc.getPageCount())));
                PDFDoc.Save(pdfDoc.handle, outputPath, 16L, null);
            } catch (PDFNetException e) {
                Log.d("pdfDoc", Intrinsics.stringPlus("exception", e));
                e.printStackTrace();
            } finally {
                Dialog dialog = AppUtils.dialog;
                // The dialog is dismissed when the conversion ends, saved or failed; it is not
                // cancelable, so nothing else would close it.
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("selectedfilepath");
            throw null;
        }

        return Unit.INSTANCE;
    }

    public SavePdfCoroutine(String outputPath, Continuation<? super SavePdfCoroutine> completion) {
        super(2, (Continuation) completion);
        this.outputPath = outputPath;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SavePdfCoroutine(this.outputPath, (Continuation) completion);
    }


}
