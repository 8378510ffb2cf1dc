package app.documents2;

import android.app.Dialog;
import android.util.Log;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Convert;
import com.soldebex.pdf.PDFDoc;

import of.x_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Converts DocumentUtils.selectedFilePath to a PDF at outputPath, then dismisses the progress
 * dialog.
 */
@af.e(c = "com.obrino.file.opener.pptx.view.ppt.file.viewer.utils.Constants$Companion$performPdfCoroutine$1", f = "Constants.kt", l = {}, m = "invokeSuspend")
public final class SavePdfCoroutine extends af.h implements ff.p_2 {

    public final String outputPath;

    @Override
    public final Object h(Object scopeArg, Object completionArg) {
        x_2 scope = (x_2) scopeArg;
        ye.d_2 completion = (ye.d_2) completionArg;
        // Each start runs a fresh instance bound to completion, carrying the same outputPath.
        SavePdfCoroutine coroutine = new SavePdfCoroutine(outputPath, completion);
        ve.k_2 unit = ve.k_2.a;
        coroutine.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object dataBuffer) {
        g2.a_2.h(dataBuffer);
        DocumentUtils.DocumentActions documentActions = DocumentUtils.instance;
        String dst = outputPath;
        // Read when the body runs, not when it is launched, so a later Save in between changes the
        // source.
        String selectedFilePath = DocumentUtils.selectedFilePath;

        if (selectedFilePath != null) {
            try {
                PDFDoc pdfDoc = new PDFDoc();
                Convert.FileToPdf(pdfDoc.a(), selectedFilePath);
                Log.d("pdfDoc", Intrinsics.stringPlus(":: ", Integer.valueOf(pdfDoc.g())));
                PDFDoc.Save(pdfDoc.a, dst, 16L, null);
                Dialog dialog = AppUtils.progressDialog;
                // The dialog is dismissed only after a successful save. On PDFNetException the
                // error is only logged and the dialog is not dismissed here.
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
            } catch (PDFNetException e1) {
                Log.d("pdfDoc", Intrinsics.stringPlus("exception", e1));
                e1.printStackTrace();
            }
        } else {
            // A null source path ends with an exception instead of a conversion.
            Intrinsics.throwUninitializedPropertyAccessException("selectedfilepath");
            throw null;
        }

        return ve.k_2.a;
    }

    public SavePdfCoroutine(String str, ye.d_2<? super SavePdfCoroutine> completion) {
        super(completion);
        this.outputPath = str;
    }

    @Override
    public final ye.d_2<ve.k_2> a(Object obj, ye.d_2<?> completion) {
        return (ye.d_2<ve.k_2>) (ye.d_2) new SavePdfCoroutine(this.outputPath, (ye.d_2) completion);
    }


}
