// Stand-in for the PDF SDK's annotation style dialog, which this project lacks: it holds the style
// being edited and tells its dismiss listener when it closes.
package com.soldebex.pdf.controls;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import styles.AnnotStyle;

public class AnnotStyleDialogFragment extends DialogFragment {
    private AnnotStyle annotStyle;
    private DialogInterface.OnDismissListener dismissListener;

    public AnnotStyleDialogFragment() {
    }

    public AnnotStyleDialogFragment(AnnotStyle annotStyle) {
        this.annotStyle = annotStyle;
    }

    public AnnotStyle getAnnotStyle() {
        return annotStyle;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
