package app.ixleno;

import android.content.Context;

import androidx.annotation.NonNull;

import com.soldebex.pdf.controls.AnnotStyleDialogFragment;

import styles.AnnotStyle;

/**
 * The preset bar's controller: keeps the presets of the tool in use through its view model.
 */
public class IxleNo {
    @NonNull
    public final AnnotStyleViewModel viewModel;

    public IxleNo(@NonNull AnnotStyleViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** The picked stamp (or signature) becomes the data of the slot's preset. */
    public static void createAnnot(IxleNo owner, Context context, int annotType, String data, String annotId, int pageNumber) {
        owner.viewModel.createAndSaveAnnot(context, annotType, data, annotId, pageNumber);
    }

    /** The style edited in the dialog becomes the preset of the slot. */
    public void onAnnotStyleDismissed(AnnotStyleDialogFragment dialog, int pageNumber, String annotId) {
        AnnotStyle style = dialog.getAnnotStyle();
        if (style != null) {
            viewModel.saveAnnot(style, style.data, annotId, pageNumber);
        }
    }
}
